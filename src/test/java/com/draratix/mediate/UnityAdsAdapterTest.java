/*
 * Tests the Unity Ads adapter against the com.unity3d.ads classes on the test classpath. They
 * cover gameID validation, the delegate events a show produces, how each SDK callback maps to
 * delegate events, and the failed display when the SDK is not ready. Each test records events
 * through RecordingDelegate and starts with captured standard output cleared.
 */
package com.draratix.mediate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonParser;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsAdapterTest {
    /**
     * Expected error text, compared whole against RecordingDelegate entries.
     */
    private static final String SHOW_ERROR = "UnityAds: An error occurred attempting to show an ad with Unity Ads";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingDelegate delegate = new RecordingDelegate();

    @Before
    public void clearPrinted() {
        // Clears captured standard output so printed() checks see only this test's lines.
        UnityMessages.clear();
    }

    /**
     * Generic so the anonymous subclass in showWhenNotReadyFailsToDisplay comes back with its own
     * type; returns null when init reports failure.
     */
    private <T extends UnityAds_HyprAdapter> T init(T adapter, String configuration) {
        return adapter.init(activity, JsonParser.parseString(configuration).getAsJsonObject(), "player-1", delegate) == null ? null : adapter;
    }

    @Test
    public void gameIdChecks() {
        // Each case pairs a configuration with the message init must report: gameID absent, not a
        // string, and empty.
        String[][] cases = {{"{}", "gameID is a required field"},
                {"{\"gameID\": 7}", "gameID must be a string"},
                {"{\"gameID\": \"\"}", "gameID cannot be empty"}};
        for (String[] configurationAndError : cases) {
            // Cleared per case, so each case must produce exactly one failure event.
            delegate.events.clear();
            assertNull(init(new UnityAds_HyprAdapter(), configurationAndError[0]));
            assertEquals(List.of("failed to initialize: UnityAds_HyprAdapter could not initialize - " + configurationAndError[1]), delegate.events);
        }
    }

    @Test
    public void showsAnAdWithTheUserIdAsServerId() {
        UnityAds_HyprAdapter adapter = new UnityAds_HyprAdapter();
        assertSame(adapter, init(adapter, "{\"gameID\": \"1234567\"}"));
        // Replaces the id given to init; the committed player metadata below must show player-2,
        // not player-1.
        adapter.setUserId("player-2");
        adapter.showAd(activity);

        // The SDK here plays the whole ad inside show, so all three events have arrived before
        // show returns, with reward before finished.
        assertEquals(List.of("started", "reward", "finished"), delegate.events);
        assertTrue(UnityMessages.printed().contains("UnityAds player metadata committed: {server_id=player-2}"));
    }

    @Test
    public void sdkEventsAreMappedToTheDelegate() {
        UnityAds_HyprAdapter adapter = init(new UnityAds_HyprAdapter(), "{\"gameID\": \"1234567\"}");

        // Calls the listener directly. COMPLETED gives reward then finished, SKIPPED only
        // finished, and ERROR an error then finished. onUnityAdsError gives an error whose title
        // and description are both the enum name, without the message.
        adapter.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.COMPLETED);
        assertEquals(List.of("reward", "finished"), delegate.events);
        delegate.events.clear();
        adapter.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        assertEquals(List.of("finished"), delegate.events);
        delegate.events.clear();
        adapter.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.ERROR);
        assertEquals(List.of("error: " + SHOW_ERROR, "finished"), delegate.events);
        delegate.events.clear();
        adapter.onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "could not show");
        assertEquals(List.of("error: SHOW_ERROR: SHOW_ERROR"), delegate.events);
    }

    @Test
    public void showWhenNotReadyFailsToDisplay() {
        // Readiness is forced to false, so showAd must report a display failure and never start an
        // ad.
        UnityAds_HyprAdapter adapter = init(new UnityAds_HyprAdapter() {
            @Override
            protected boolean unityAdsCanShowAd() {
                return false;
            }
        }, "{\"gameID\": \"1234567\"}");
        adapter.showAd(activity);

        assertEquals(List.of("failed to display: " + SHOW_ERROR), delegate.events);
    }
}
