/*
 * Stand-in for the Vungle SDK (an ad service): ads are playable once it is initialized, and each
 * playAd plays a whole ad at once, telling every listener of its start and of its successful end.
 */
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();

    private final AdConfig globalAdConfig = new AdConfig();
    private EventListener[] eventListeners = new EventListener[0];
    private boolean initialized;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        System.out.println("VunglePub initialized: appId=" + appId);
        initialized = true;
    }

    public void setEventListeners(EventListener... eventListeners) {
        this.eventListeners = eventListeners;
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    /**
     * True once init runs here; the Vungle SDK reports whether an ad is downloaded.
     */
    public boolean isAdPlayable() {
        return initialized;
    }

    public void playAd() {
        System.out.println("VunglePub playing an ad: incentivized=" + globalAdConfig.incentivized
                + ", userId=" + globalAdConfig.incentivizedUserId);
        for (EventListener eventListener : eventListeners) {
            eventListener.onAdStart();
        }
        for (EventListener eventListener : eventListeners) {
            eventListener.onAdEnd(true, false);
        }
    }

    public void onPause() {
        System.out.println("VunglePub paused");
    }

    public void onResume() {
        System.out.println("VunglePub resumed");
    }
}
