/*
 * Coordinates rewarded-video mediation. initialize stores the activity, user id and listener, then
 * reads a JSON configuration on a new thread from a URL built from a system property. It then
 * posts to the main looper to store the reward and build the adapters the configuration names.
 * checkInventory and showAd post to the main looper and walk the kept adapters in list order
 * through each adapter's asynchronous canShowAd answer, using the first that says true. Adapter
 * events come back through the delegate methods and go on to the listener, and reward events carry
 * the configured reward. A listener must be set before checkInventory or showAd, since their
 * results go only to it.
 */
package com.draratix.mediate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Mediates rewarded video ads: reads the app's configuration from the mediation platform, creates
 * the adapters it names and shows an ad through the first adapter that can show one.
 */
public class HyprMediate implements HyprMediateAdapterDelegate {
    public final static int VERSION = 1;
    /**
     * Adapters whose requiredAdapterAPIVersion differs from this value, higher or lower, are
     * skipped by createAdapters.
     */
    public final static int ADAPTER_API_VERSION = 2;
    /** Setting (system property) holding the base URL of the mediation platform's configurations. */
    public final static String PLATFORM_SETTING = "mediate.platform";

    /**
     * Assigned only in getInstance, on its first call, and never reset.
     */
    private static HyprMediate sharedInstance;

    /**
     * Bound to the main looper, so every task posted through it runs on the UI thread:
     * configuration results, errors from the read, inventory checks and shows.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled by createAdapters in configuration order, which is the order firstAdapterThatCanShow
     * tries them in.
     */
    private final List<HyprMediateAdapter> mAdapters = new ArrayList<>();
    private Activity mActivity;
    private String mUserId;
    private HyprMediateListener mListener;
    /**
     * Null until the posted initialization task sets it, which happens just before createAdapters
     * runs.
     */
    private HyprMediateReward mReward;

    /**
     * Used by firstAdapterThatCanShow as its continuation: the search goes on only when the
     * adapter calls OnResult, so an adapter that never answers ends it there.
     */
    public interface CanShowAdCallback {
        void OnResult(boolean canShowAd);
    }

    /**
     * Receives the chosen adapter, or null when none of the kept adapters can show.
     */
    private interface AdapterCallback {
        void OnResult(HyprMediateAdapter adapter);
    }

    /**
     * Lazily created, without synchronization, as UnityInterpreter.getInstance is.
     */
    public static HyprMediate getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new HyprMediate();
        }
        return sharedInstance;
    }

    public int version() {
        return VERSION;
    }

    public void setListener(HyprMediateListener listener) {
        mListener = listener;
    }

    /**
     * Returns at once. The outcome arrives later on the main looper: either the built adapters
     * (plus hyprMediateInitializationComplete for a HyprMediateListenerWithInit) or
     * hyprMediateErrorOccurred. The fields set here are read later by createAdapters and the
     * delegate methods.
     */
    public void initialize(Activity activity, final String mediateAPIKey, final String userId, final String customInfo, HyprMediateListener listener) {
        mActivity = activity;
        mUserId = userId;
        mListener = listener;

        // The configuration is read off the main thread; the adapters are made on it.
        new Thread(() -> {
            try {
                JsonObject configuration = readConfiguration(mediateAPIKey, userId, customInfo);
                JsonObject reward = configuration.getAsJsonObject("reward");
                // A missing key or wrong type throws here, and the catch below reports it like a
                // failed read. For example, a reward without virtualCurrencyAmount makes get
                // return null and getAsInt throw a NullPointerException.
                HyprMediateReward hyprMediateReward = new HyprMediateReward(reward.get("virtualCurrencyName").getAsString(), reward.get("virtualCurrencyAmount").getAsInt());
                JsonObject adapters = configuration.getAsJsonObject("adapters");
                mMainHandler.post(() -> {
                    // Assigned in the same task and just before createAdapters, so a kept
                    // adapter's reward event never finds it unset.
                    mReward = hyprMediateReward;
                    createAdapters(adapters);
                });
            } catch (Exception e) {
                // The title names the API key; the description is the exception's text, which for
                // a missing configuration file names the file.
                String errorTitle = "HyprMediate could not read the configuration for " + mediateAPIKey;
                HyprMediateLog.i(errorTitle + ": " + e);
                // Posted so that the listener is called on the main looper, not on this worker
                // thread.
                mMainHandler.post(() -> mListener.hyprMediateErrorOccurred(new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, errorTitle, e.toString())));
            }
        }).start();
    }

    private static JsonObject readConfiguration(String mediateAPIKey, String userId, String customInfo) throws IOException {
        String platform = System.getProperty(PLATFORM_SETTING);
        if (platform == null) {
            // No URL can be built without the setting; initialize catches this IOException and
            // reports it to the listener.
            throw new IOException("the setting " + PLATFORM_SETTING + " is not set");
        }
        // The API key goes in as is and both query values are URL-encoded. For example, platform
        // file:/tmp/p, key test-app, user player-1 and customInfo level=3 give
        // file:/tmp/p/test-app.json?userId=player-1&customInfo=level%3D3.
        URL url = new URL(platform + "/" + mediateAPIKey + ".json?userId=" + URLEncoder.encode(userId, "UTF-8")
                + "&customInfo=" + URLEncoder.encode(customInfo, "UTF-8"));
        // try-with-resources closes the stream even when parsing fails. A body that is not a JSON
        // object makes getAsJsonObject throw, and initialize reports that too.
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Rebuilds mAdapters from an empty list, so a second initialize replaces the earlier set. Each
     * entry must pass three gates in order: a known name, a matching adapter API version, and init
     * returning non-null. An entry failing a gate is dropped. Only the first two gates log here;
     * init failures reach mediateAdapterFailedToInitializeWithError.
     */
    private void createAdapters(JsonObject adapters) {
        mAdapters.clear();
        for (Map.Entry<String, JsonElement> entry : adapters.entrySet()) {
            HyprMediateAdapter adapter = newAdapter(entry.getKey());
            if (adapter == null) {
                HyprMediateLog.i("HyprMediate skips the unknown adapter " + entry.getKey());
            } else if (adapter.requiredAdapterAPIVersion() != ADAPTER_API_VERSION) {
                HyprMediateLog.i("HyprMediate skips " + entry.getKey() + ": it requires adapter API version "
                        + adapter.requiredAdapterAPIVersion() + ", not " + ADAPTER_API_VERSION);
            } else if (adapter.init(mActivity, entry.getValue().getAsJsonObject(), mUserId, this) != null) {
                HyprMediateLog.i("HyprMediate initialized " + entry.getKey() + " adapter version " + adapter.version()
                        + " with SDK " + adapter.adProviderSdkVersion());
                mAdapters.add(adapter);
            }
        }
        // Runs after the loop even when no adapter was kept. A plain HyprMediateListener gets no
        // signal that initialization succeeded.
        if (mListener instanceof HyprMediateListenerWithInit) {
            ((HyprMediateListenerWithInit) mListener).hyprMediateInitializationComplete();
        }
    }

    /**
     * Matches the configuration key exactly, case included; any other key gives null, which
     * createAdapters logs and skips.
     */
    private static HyprMediateAdapter newAdapter(String name) {
        if (UnityAds_HyprAdapter.ADAPTER_NAME.equals(name)) {
            return new UnityAds_HyprAdapter();
        }
        if (Vungle_HyprAdapter.AD_PROVIDER.equals(name)) {
            return new Vungle_HyprAdapter();
        }
        return null;
    }

    public void checkInventory() {
        // The listener hears true if some kept adapter answers yes, and false if all say no or
        // none were kept.
        mMainHandler.post(() -> firstAdapterThatCanShow(0, adapter -> mListener.hyprMediateCanShowAd(adapter != null)));
    }

    public void showAd() {
        // With no adapter able to show, the listener gets an AD_ERROR instead. Otherwise the
        // adapter's display events then arrive through the delegate methods.
        mMainHandler.post(() -> firstAdapterThatCanShow(0, adapter -> {
            if (adapter != null) {
                adapter.showAd(mActivity);
            } else {
                mListener.hyprMediateErrorOccurred(new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, "HyprMediate", "No ad provider can show an ad"));
            }
        }));
    }

    /**
     * Asks the adapters in order from index on, and hands on the first that can show an ad, or null.
     */
    private void firstAdapterThatCanShow(final int index, final AdapterCallback callback) {
        // Past the end means every adapter declined or the list is empty, so the search ends with
        // null.
        if (index >= mAdapters.size()) {
            callback.OnResult(null);
            return;
        }
        final HyprMediateAdapter adapter = mAdapters.get(index);
        // The next adapter is asked only inside this callback, after this one has answered. For
        // example, with [UnityAds, Vungle] and UnityAds saying false, index 1 is tried and Vungle
        // is handed on if it says true.
        adapter.canShowAd(canShowAd -> {
            if (canShowAd) {
                callback.OnResult(adapter);
            } else {
                firstAdapterThatCanShow(index + 1, callback);
            }
        });
    }

    // HyprMediateAdapterDelegate implementation
    public void mediateAdapterFailedToInitializeWithError(HyprMediateAdapter adapter, String errorMessage) {
        // Only logged: createAdapters has already left the failed adapter out of mAdapters, and
        // the listener is not told.
        HyprMediateLog.i(errorMessage);
    }

    public void mediateAdapterFailedToDisplay(HyprMediateAdapter adapter, HyprMediateError error) {
        // Display failures and other adapter errors reach the listener the same way, without the
        // adapter that raised them.
        mListener.hyprMediateErrorOccurred(error);
    }

    public void mediateAdapterErrorOccurred(HyprMediateAdapter adapter, HyprMediateError error) {
        mListener.hyprMediateErrorOccurred(error);
    }

    public void mediateStartedDisplaying(HyprMediateAdapter adapter) {
        mListener.hyprMediateStartedDisplaying();
    }

    public void mediateAdapterFinishedDisplaying(HyprMediateAdapter adapter) {
        mListener.hyprMediateFinishedDisplaying();
    }

    public void mediateAdapterRewardReceived(HyprMediateAdapter adapter) {
        // Attaches the reward from the configuration; the listener is not told which adapter
        // delivered it.
        mListener.hyprMediateRewardDelivered(mReward);
    }
    // End of HyprMediateAdapterDelegate implementation
}
