/*
 * Connects the Vungle publisher SDK to the mediation layer. init checks the app ID in the JSON
 * config, starts the shared VunglePub instance and registers an inner event listener; canShowAd
 * and showAd then query and play ads. SDK events come back through VungleListener, which moves
 * onto the main looper and passes start, finish, reward and failure to the stored delegate. init
 * must run first, because it stores the delegate that showAd and the listener call and sets the
 * flag that lets thread assertions throw.
 */
package com.draratix.mediate;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class Vungle_HyprAdapter implements HyprMediateAdapter
{
    static final String AD_PROVIDER                              = "Vungle";
    static final String HYPR_MEDIATE_APP_CONFIG_KEY_VUNGLE_APP_ID = "appID";
    private static final int    REQUIRED_MEDIATION_API_VERSION       = 2;
    private static final int    ADAPTER_VERSION                      = 10;

    private static final String ERROR_NO_AD_AVAILABLE_TO_PLAY        = "No ad available to play";
    private static final String FINISHED_WITH_NO_REWARD              = "Vungle finished with unsuccessful flag";

    /**
     * Shared SDK singleton; every SDK call in this adapter goes through it.
     */
    VunglePub mVunglePub = VunglePub.getInstance();
    VungleListener vungleListener;
    HyprMediateAdapterDelegate mHyprMediateAdapterDelegate;


    /**
     * Stays false until init reads the debuggable flag, so assertions made before init never
     * throw.
     */
    private boolean mCanThrowException = false;


    protected void assertMyLooperIsMainLooper() {
        // Throws only when the current thread's looper is not the main looper and the app is
        // debuggable; in other builds a wrong thread passes silently.
        if (!Looper.getMainLooper().equals(Looper.myLooper()) & mCanThrowException) {
            throw new RuntimeException("Expected to be on the main thread, but" +
                    " something went wrong. If you experience this error, please contact" +
                    " support@mediation.example.");
        }
    }

    @Override
    public HyprMediateAdapter init(Activity activity, JsonObject configuration, String userId,
                                   HyprMediateAdapterDelegate hyprMediateAdapterDelegate)
    {
        // Thread assertions only throw in debuggable builds
        mCanThrowException = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // Runs after the flag is set, so a debuggable build catches an init made off the main
        // thread.
        assertMyLooperIsMainLooper();

        mHyprMediateAdapterDelegate = hyprMediateAdapterDelegate;
        // Each failure path reports to the delegate and returns null instead of this, which is how
        // callers can tell that init failed.
        if(!configuration.has(HYPR_MEDIATE_APP_CONFIG_KEY_VUNGLE_APP_ID)) {
            mHyprMediateAdapterDelegate.mediateAdapterFailedToInitializeWithError(this, "Vungle_HyprAdapter could not initialize - appId is a required field");
            return null;
        }
        JsonElement appIdKeyElement = configuration.get(HYPR_MEDIATE_APP_CONFIG_KEY_VUNGLE_APP_ID);
        // Example: {"appID": 123} is a primitive but not a string, so it goes to the else branch
        // and fails with "must be a string"; an object or array value fails the same way.
        if(appIdKeyElement.isJsonPrimitive() && appIdKeyElement.getAsJsonPrimitive().isString()) {
            String appId = appIdKeyElement.getAsString();

            // Only a zero-length string is rejected here; a string of only whitespace passes this
            // check.
            if(appId.isEmpty())
            {
                hyprMediateAdapterDelegate.mediateAdapterFailedToInitializeWithError(this, "Vungle_HyprAdapter could not initialize - appId cannot be empty");
                return null;
            }
            else
            {
                mVunglePub.init(activity, appId);
                // Registering the listener here is what routes SDK start, end and unavailable
                // events to the delegate stored above.
                vungleListener = new VungleListener();
                mVunglePub.setEventListeners(vungleListener);
                mVunglePub.getGlobalAdConfig().setIncentivizedUserId(userId);
                // Marks ads as incentivized for the given user; setUserId later overwrites that id
                // in the same global config.
                mVunglePub.getGlobalAdConfig().setIncentivized(true);
            }
        }
        else {
            mHyprMediateAdapterDelegate.mediateAdapterFailedToInitializeWithError(this, "Vungle_HyprAdapter could not initialize - appId must be a string");
            return null;
        }

        return this;
    }

    @Override
    public void canShowAd(HyprMediate.CanShowAdCallback canShowAdCallback) {

        // Assert Threading
        assertMyLooperIsMainLooper();

        canShowAdCallback.OnResult(mVunglePub.isAdPlayable());
    }

    @Override
    public void showAd(Activity activity) {

        // Assert Threading
        assertMyLooperIsMainLooper();

        // Playability is checked again because it can change after canShowAd returned true; if no
        // ad is playable, the delegate gets a display failure instead of a playAd call.
        if(mVunglePub.isAdPlayable())
            mVunglePub.playAd();
        else
        {
            String errorMessage = "Vungle stopped having an ad available just before attempting to play an ad.";
            HyprMediateError error = new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, AD_PROVIDER, errorMessage);
            mHyprMediateAdapterDelegate.mediateAdapterFailedToDisplay(this, error);
        }
    }

    @Override
    public void setUserId(String userID) {

        // Assert Threading
        assertMyLooperIsMainLooper();

        mVunglePub.getGlobalAdConfig().setIncentivizedUserId(userID);
    }

    @Override
    public int version() {
        return ADAPTER_VERSION;
    }

    @Override
    public String adProviderSdkVersion() {
        // Fixed string returned as is; it is not read from the SDK at runtime.
        return "VungleDroid/4.0.3";
    }

    @Override
    public int requiredAdapterAPIVersion() {
        return REQUIRED_MEDIATION_API_VERSION;
    }

    @Override
    public void onPause(Activity activity) {

        // Assert Threading
        assertMyLooperIsMainLooper();

        mVunglePub.onPause();
    }

    @Override
    public void onResume(Activity activity) {

        // Assert Threading
        assertMyLooperIsMainLooper();

        mVunglePub.onResume();
    }



    /**
     * An inner class, so its callbacks can reach the adapter's delegate and assertion. Each
     * callback that does work posts a Runnable to the main looper, so the delegate is always
     * called on the main thread.
     */
    public class VungleListener implements EventListener
    {
        @Override
        public void onAdEnd(final boolean wasSuccessfulView, boolean wasCallToActionClicked)
        {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    // Assert Threading
                    assertMyLooperIsMainLooper();

                    // Finished displaying is always reported, and before any reward. An
                    // unsuccessful view only logs and grants nothing.
                    mHyprMediateAdapterDelegate.mediateAdapterFinishedDisplaying(Vungle_HyprAdapter.this);

                    if (wasSuccessfulView) {
                        mHyprMediateAdapterDelegate.mediateAdapterRewardReceived(Vungle_HyprAdapter.this);
                    } else {
                        HyprMediateLog.d(FINISHED_WITH_NO_REWARD);
                    }
                }
            });
        }

        @Override
        public void onAdStart()
        {

            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    // Assert Threading
                    assertMyLooperIsMainLooper();

                    mHyprMediateAdapterDelegate.mediateStartedDisplaying(Vungle_HyprAdapter.this);
                }
            });
        }

        @Override @Deprecated
        public void onVideoView(boolean isCompletedView, int watchedMillis, int intVideoDurationMillis) {
        }

        @Override
        public void onAdUnavailable(final String reason)
        {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    // Assert Threading
                    assertMyLooperIsMainLooper();

                    // The SDK's reason is appended after " : " to the fixed message, so the
                    // delegate's error carries both.
                    String errorMessage = ERROR_NO_AD_AVAILABLE_TO_PLAY + " : " + reason;
                    HyprMediateError error = new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, AD_PROVIDER, errorMessage);
                    mHyprMediateAdapterDelegate.mediateAdapterFailedToDisplay(Vungle_HyprAdapter.this, error);
                }
            });
        }

        /**
         * Playability changes are not forwarded; canShowAd and showAd query isAdPlayable directly
         * instead.
         */
        @Override
        public void onAdPlayableChanged(boolean isAdPlayable)
        {
        }
    }
}
