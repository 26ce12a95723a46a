package com.draratix.mediate;

import android.app.Activity;

import com.google.gson.JsonObject;

/**
 * An ad provider that HyprMediate mediates.
 */
public interface HyprMediateAdapter {
    /**
     * Returns this adapter when it initialized, or null after telling the delegate why it could not.
     */
    HyprMediateAdapter init(Activity activity, JsonObject configuration, String userId, HyprMediateAdapterDelegate delegate);

    /**
     * May answer later. HyprMediate asks the next adapter only after this one answers false.
     */
    void canShowAd(HyprMediate.CanShowAdCallback canShowAdCallback);

    void showAd(Activity activity);

    void setUserId(String userId);

    /**
     * Must equal HyprMediate.ADAPTER_API_VERSION, or the adapter is skipped.
     */
    int requiredAdapterAPIVersion();

    int version();

    String adProviderSdkVersion();

    void onPause(Activity activity);

    void onResume(Activity activity);
}
