/*
 * Stand-in for the Unity Ads SDK (an ad service): it is ready as soon as it is initialized, and each
 * show plays a whole ad at once, reporting its start and its completion to the listener. After a show
 * it is not ready until the next ad has loaded, which the main looper's next turn does.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    private static final String PLACEMENT = "rewardedVideo";

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR
    }

    private static boolean debugMode;
    private static IUnityAdsListener listener;
    private static boolean ready;

    public static void setDebugMode(boolean debugMode) {
        UnityAds.debugMode = debugMode;
    }

    /**
     * Reports ready before returning. The real SDK does so later, once an ad has loaded.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        System.out.println("UnityAds initialized: gameId=" + gameId + ", debugMode=" + debugMode);
        UnityAds.listener = listener;
        ready = true;
        listener.onUnityAdsReady(PLACEMENT);
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        listener.onUnityAdsStart(PLACEMENT);
        listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onUnityAdsReady(PLACEMENT);
        });
    }

    public static String getVersion() {
        return "2.0.0-stand-in";
    }
}
