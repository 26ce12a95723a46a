/*
 * Stand-in for the Unity Ads SDK (an ad service): it is ready as soon as it is initialized, and each
 * show plays a whole ad at once, reporting its start and its completion to the listener.
 */
package com.unity3d.ads;

import android.app.Activity;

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

    public static void setDebugMode(boolean debugMode) {
        UnityAds.debugMode = debugMode;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        System.out.println("UnityAds initialized: gameId=" + gameId + ", debugMode=" + debugMode);
        UnityAds.listener = listener;
        listener.onUnityAdsReady(PLACEMENT);
    }

    public static boolean isReady() {
        return listener != null;
    }

    public static void show(Activity activity) {
        listener.onUnityAdsStart(PLACEMENT);
        listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
    }

    public static String getVersion() {
        return "2.0.0-stand-in";
    }
}
