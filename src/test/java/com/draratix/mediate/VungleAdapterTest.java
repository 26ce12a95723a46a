/*
 * Tests the Vungle adapter: appID validation, an incentivized show with pause and resume, and how
 * listener callbacks reach the delegate. Its listener callbacks reach the delegate only after the
 * main looper runs, so those tests call runMainLooper before checking.
 */
package com.draratix.mediate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VungleAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingDelegate delegate = new RecordingDelegate();

    @Before
    public void clearPrinted() {
        UnityMessages.clear();
    }

    private Vungle_HyprAdapter init(String configuration) {
        Vungle_HyprAdapter adapter = new Vungle_HyprAdapter();
        return adapter.init(activity, JsonParser.parseString(configuration).getAsJsonObject(), "player-1", delegate) == null ? null : adapter;
    }

    private static void runMainLooper() {
        // Runs the tasks queued on the main looper, so events the adapter posted reach the
        // delegate.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appIdChecks() {
        // The key checked is appID; the expected messages cover it absent, not a string, and
        // empty, with one failure event per case.
        String[][] cases = {{"{}", "appId is a required field"},
                {"{\"appID\": 7}", "appId must be a string"},
                {"{\"appID\": \"\"}", "appId cannot be empty"}};
        for (String[] configurationAndError : cases) {
            delegate.events.clear();
            assertNull(init(configurationAndError[0]));
            assertEquals(List.of("failed to initialize: Vungle_HyprAdapter could not initialize - " + configurationAndError[1]), delegate.events);
        }
    }

    @Test
    public void showsAnIncentivizedAdForTheUserAndPausesAndResumes() {
        Vungle_HyprAdapter adapter = init("{\"appID\": \"vungle-app\"}");
        // Replaces the id given to init; the printed play line must show player-2.
        adapter.setUserId("player-2");
        adapter.showAd(activity);
        adapter.onPause(activity);
        adapter.onResume(activity);
        runMainLooper();

        // Here finished comes before reward, the reverse of the Unity Ads adapter.
        assertEquals(List.of("started", "finished", "reward"), delegate.events);
        // Pause and resume must be printed in the order called, right after the play line.
        assertTrue(UnityMessages.printed().contains("VunglePub playing an ad: incentivized=true, userId=player-2\n"
                + "VunglePub paused\nVunglePub resumed"));
    }

    @Test
    public void sdkEventsArriveOnTheMainLooper() {
        // Takes the adapter's vungleListener field so the test can fire its callbacks directly.
        Vungle_HyprAdapter.VungleListener listener = init("{\"appID\": \"vungle-app\"}").vungleListener;

        listener.onAdEnd(true, false);
        // Nothing has arrived yet: the listener posts its work to the main looper instead of
        // calling the delegate directly.
        assertEquals(List.of(), delegate.events);
        runMainLooper();
        // onAdEnd(true, false) gives finished then reward, while onAdEnd(false, false) below gives
        // finished only.
        assertEquals(List.of("finished", "reward"), delegate.events);
        delegate.events.clear();
        listener.onAdEnd(false, false);
        runMainLooper();
        assertEquals(List.of("finished"), delegate.events);
        delegate.events.clear();
        listener.onAdUnavailable("no fill");
        runMainLooper();
        // An unavailable ad becomes a display failure whose description ends with the reason
        // passed in.
        assertEquals(List.of("failed to display: Vungle: No ad available to play : no fill"), delegate.events);
    }
}
