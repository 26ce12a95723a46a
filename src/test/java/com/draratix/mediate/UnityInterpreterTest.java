/*
 * End-to-end tests through UnityInterpreter. The messages it sends are read from captured standard
 * output by UnityMessages.await, which also runs the main looper. Tests using demo-app rely on the
 * platform setting present when the test starts. The others point the setting at a temporary
 * folder, and restorePlatform puts the setting back.
 */
package com.draratix.mediate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityInterpreterTest {
    /**
     * Initialization-complete message: method name, comma, and an empty argument.
     */
    private static final String INIT_COMPLETE = "NativeInitializationCompleteCallback, ";

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Read when each test instance is created, before any test changes it, so restorePlatform can
     * put it back.
     */
    private final String platform = System.getProperty(HyprMediate.PLATFORM_SETTING);

    @Before
    public void clearMessages() {
        UnityMessages.clear();
    }

    @After
    public void restorePlatform() {
        // Undoes initializeWithConfiguration's override so later tests read the original platform.
        System.setProperty(HyprMediate.PLATFORM_SETTING, platform);
    }

    /** Serves the configuration for API key "test-app" from a temporary platform folder. */
    private void initializeWithConfiguration(String configuration) throws IOException {
        File folder = temporaryFolder.newFolder();
        Files.writeString(new File(folder, "test-app.json").toPath(), configuration);
        // A file: URL makes readConfiguration open test-app.json in this folder; customInfo is
        // passed empty.
        System.setProperty(HyprMediate.PLATFORM_SETTING, "file:" + folder.getAbsolutePath());
        UnityInterpreter.initialize(activity, "test-app", "player-1", "");
    }

    @Test
    public void initializesChecksInventoryAndShowsAnAd() throws InterruptedException {
        UnityInterpreter.initialize(activity, "demo-app", "player-42", "level=3");
        // await returns every message so far, so this also checks that nothing else was sent
        // during initialization.
        assertEquals(List.of(INIT_COMPLETE), UnityMessages.await("NativeInitializationCompleteCallback"));

        UnityInterpreter.checkInventory();
        // Both calls only post to the main looper, and await runs those tasks in order, so the
        // inventory check completes before the show starts.
        UnityInterpreter.showAd();
        // The reward values come from the demo-app configuration on the platform.
        assertEquals(List.of(INIT_COMPLETE,
                "NativeInventoryCallback, true",
                "NativeAdStartedCallback, ",
                "NativeRewardCallback, {\"virtualCurrencyAmount\":25,\"virtualCurrencyName\":\"Coins\"}",
                "NativeAdFinishedCallback, "), UnityMessages.await("NativeAdFinishedCallback"));
    }

    @Test
    public void unknownApiKeySendsAnError() throws InterruptedException {
        // There is no no-such-app.json, so the read fails and the only message is the error built
        // in initialize.
        UnityInterpreter.initialize(activity, "no-such-app", "player-42", "");
        List<String> messages = UnityMessages.await("NativeErrorCallback");

        assertEquals(1, messages.size());
        JsonObject error = JsonParser.parseString(messages.get(0).substring("NativeErrorCallback, ".length())).getAsJsonObject();
        assertEquals("AD_ERROR", error.get("errorType").getAsString());
        assertTrue(error.get("errorTitle").getAsString().contains("no-such-app"));
        // The description is the read exception's text, which names the missing file.
        assertTrue(error.get("errorDescription").getAsString().contains("no-such-app.json"));
    }

    @Test
    public void nextProviderServesWhenTheFirstCannot() throws Exception {
        UnityInterpreter.initialize(activity, "demo-app", "player-42", "");
        UnityMessages.await("NativeInitializationCompleteCallback");
        // Unity Ads has no ad ready right after a show, so Vungle serves the second.
        UnityInterpreter.showAd();
        // Both shows are queued before the looper runs. The task that makes Unity Ads ready again
        // is queued behind the second show, so the second search still finds it not ready.
        UnityInterpreter.showAd();

        String reward = "NativeRewardCallback, {\"virtualCurrencyAmount\":25,\"virtualCurrencyName\":\"Coins\"}";
        assertEquals(List.of(INIT_COMPLETE,
                "NativeAdStartedCallback, ", reward, "NativeAdFinishedCallback, ",
                // Vungle, unlike Unity Ads, reports finished before the reward.
                "NativeAdStartedCallback, ", "NativeAdFinishedCallback, ", reward),
                UnityMessages.await("NativeRewardCallback"));
    }

    @Test
    public void withNoAdapterKeptInventoryIsFalseAndShowAdSendsAnError() throws Exception {
        // Each adapter entry fails a different gate: Unknown has no adapter, UnityAds has a
        // non-string gameID, and Vungle has no appID. mAdapters therefore ends empty.
        initializeWithConfiguration("{\"reward\": {\"virtualCurrencyName\": \"Gems\", \"virtualCurrencyAmount\": 3},"
                + " \"adapters\": {\"Unknown\": {}, \"UnityAds\": {\"gameID\": 7}, \"Vungle\": {}}}");
        UnityMessages.await("NativeInitializationCompleteCallback");
        UnityInterpreter.checkInventory();
        UnityInterpreter.showAd();

        List<String> messages = UnityMessages.await("NativeErrorCallback");
        // With no adapter kept, the search ends at once: inventory is false and showAd sends an
        // error. Only the start of the error message is compared.
        assertEquals(List.of(INIT_COMPLETE, "NativeInventoryCallback, false"), messages.subList(0, 2));
        assertTrue(messages.get(2).startsWith("NativeErrorCallback, {\"errorType\":\"AD_ERROR\""));
    }
}
