package com.draratix.mediate;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the Unity script's part: initializes HyprMediate through UnityInterpreter, checks the
 * inventory and shows an ad. The UnitySendMessage lines it prints are its result.
 * Start it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void runAsUnityScript() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UnityInterpreter.initialize(activity, "demo-app", "player-42", "level=3");
        // Matches the first message to any method starting with "Native". Each await gives up
        // after about five seconds without failing.
        UnityMessages.await("Native");
        UnityInterpreter.checkInventory();
        UnityMessages.await("NativeInventoryCallback");
        UnityInterpreter.showAd();
        UnityMessages.await("NativeAdFinishedCallback");
    }
}
