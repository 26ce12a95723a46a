/*
 * Connects the Unity Ads SDK to the HyprMediate adapter interface. init checks the config's
 * gameID, stores the delegate and user ID, commits mediation metadata and starts the SDK with this
 * object as its listener. showAd checks readiness, sets the player server ID and shows an ad. The
 * SDK callbacks then report start, reward, errors and finish back to the delegate. init must
 * return non-null before showAd or any callback runs, because the delegate field is assigned only
 * on that path.
 */
package com.draratix.mediate;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.ads.metadata.PlayerMetaData;

public class UnityAds_HyprAdapter implements HyprMediateAdapter, IUnityAdsListener {
    public final static String GAME_ID = "gameID";
    public final static String DRARATIX = "DraraTix";
    public final static String ADAPTER_NAME = "UnityAds";
    private final static String UNITYADS_ERROR_ON_SHOW_MESSAGE = "An error occurred attempting to show an ad with Unity Ads";
    private final static String UNITYADS_SKIPPED_VIDEO_MESSAGE = "User skipped video";
    public final static int ADAPTER_VERSION = 11;
    public final static int REQUIRED_MEDIATION_API_VERSION = 2;
    /**
     * Assigned only after init passes validation; every show failure and SDK callback reports
     * through it.
     */
    protected HyprMediateAdapterDelegate mHyprMediateAdapterDelegate;
    /**
     * Starts empty and is replaced by init or setUserId; it is sent as the player server ID at
     * each show.
     */
    private String mUserID = "";
    /**
     * True only for debuggable apps; it gates both the main-thread assertion and Unity Ads debug
     * mode.
     */
    private boolean mCanThrowException = false;

    protected void assertMyLooperIsMainLooper() {
        // Throws only when the app is debuggable and the call is off the main thread; release
        // builds skip the check.
        if (mCanThrowException & !Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new RuntimeException("Expected to be on the main thread, but something went wrong. If you experience this error, please contact contact@adsdk.example.");
        }
    }

    public HyprMediateAdapter init(Activity activity, JsonObject config, String userID, HyprMediateAdapterDelegate delegate) {
        // Tests the FLAG_DEBUGGABLE bit, so any flags value with that bit set yields true.
        mCanThrowException = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        assertMyLooperIsMainLooper();

        UnityAds.setDebugMode(mCanThrowException);

        // The three checks run in order and report through the delegate argument, because the
        // field is still unset; each returns null so the caller can see that init failed.
        if (!config.has(GAME_ID)) {
            delegate.mediateAdapterFailedToInitializeWithError(this, "UnityAds_HyprAdapter could not initialize - " + GAME_ID + " is a required field");
            return null;
        }

        JsonElement gameIdElement = config.get(GAME_ID);
        // Rejects numbers, objects, arrays and JSON null, so a numeric gameID such as 123 fails
        // here.
        if (!gameIdElement.isJsonPrimitive() || !gameIdElement.getAsJsonPrimitive().isString()) {
            delegate.mediateAdapterFailedToInitializeWithError(this, "UnityAds_HyprAdapter could not initialize - " + GAME_ID + " must be a string");
            return null;
        }


        String gameId = gameIdElement.getAsString();
        if (gameId.isEmpty()) {
            delegate.mediateAdapterFailedToInitializeWithError(this, "UnityAds_HyprAdapter could not initialize - " + GAME_ID + " cannot be empty");
            return null;
        }

        HyprMediateLog.i("UnityAds_HyprAdapter initializing with gameId=" + gameId);
        mHyprMediateAdapterDelegate = delegate;
        mUserID = userID;

        // Mediation name and the HyprMediate version, as a decimal string, are committed before
        // UnityAds.initialize runs.
        MediationMetaData mediationMetaData = new MediationMetaData(activity);
        mediationMetaData.setName(DRARATIX);
        mediationMetaData.setVersion(Integer.toString(HyprMediate.getInstance().version()));
        mediationMetaData.commit();

        // Passing this as the listener routes SDK events to the on* methods below.
        UnityAds.initialize(activity, gameId, this);
        return this;
    }

    public void canShowAd(HyprMediate.CanShowAdCallback canShowAdCallback) {
        // Answers at once from the current readiness; nothing is loaded here.
        canShowAdCallback.OnResult(unityAdsCanShowAd());
    }

    public void showAd(Activity activity) {
        // When the SDK is not ready, the delegate gets a display failure instead of an ad.
        if(unityAdsCanShowAd()) {
            unityAdsShowAd(activity);
        } else {
            mHyprMediateAdapterDelegate.mediateAdapterFailedToDisplay(this, new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, ADAPTER_NAME, UNITYADS_ERROR_ON_SHOW_MESSAGE));
        }
    }

    protected void unityAdsShowAd(Activity activity) {
        PlayerMetaData playerMetaData = new PlayerMetaData(activity);
        // Set on every show, so a setUserId change applies from the next ad.
        playerMetaData.setServerId(mUserID);
        playerMetaData.commit();

        UnityAds.show(activity);
    }

    protected boolean unityAdsCanShowAd() {
        return UnityAds.isReady();
    }

    public void setUserId(String userId)
    {
        mUserID = userId;
    }

    public int requiredAdapterAPIVersion() {
        return REQUIRED_MEDIATION_API_VERSION;
    }

    public int version() {
        return ADAPTER_VERSION;
    }

    public String adProviderSdkVersion() {
        return UnityAds.getVersion();
    }

    /**
     * Lifecycle events are not forwarded to the SDK.
     */
    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    // IUnityAdsListener implementation
    public void onUnityAdsReady(final String zoneID)
    {
        // Only logs; readiness is polled through isReady instead.
        HyprMediateLog.d("onUnityAdsReady - " + zoneID);
    }

    public void onUnityAdsStart(String zoneID) {
        HyprMediateLog.d("onUnityAdsStart - " + zoneID);
        mHyprMediateAdapterDelegate.mediateStartedDisplaying(this);
    }


    public void onUnityAdsFinish(String zoneID, UnityAds.FinishState result)
    {
        HyprMediateLog.d("onUnityAdsFinish - " + zoneID);

        // COMPLETED grants the reward, SKIPPED only logs with no reward, and ERROR reports an
        // error.
        switch (result) {
            case COMPLETED:
                mHyprMediateAdapterDelegate.mediateAdapterRewardReceived(this);
                break;

            case SKIPPED:
                HyprMediateLog.d(UNITYADS_SKIPPED_VIDEO_MESSAGE);
                break;

            case ERROR:
                mHyprMediateAdapterDelegate.mediateAdapterErrorOccurred(this, new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, ADAPTER_NAME, UNITYADS_ERROR_ON_SHOW_MESSAGE));
                break;
        }

        // Runs after every outcome, so an ERROR finish sends an error and then finished.
        mHyprMediateAdapterDelegate.mediateAdapterFinishedDisplaying(this);
    }


    public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
    {
        HyprMediateLog.d("onUnityAdsError - " + message + " - " + error.name() + " - " + error.toString());
        // The error title here is the enum's name, unlike the ADAPTER_NAME title used for show
        // failures.
        mHyprMediateAdapterDelegate.mediateAdapterErrorOccurred(this, new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, error.name(), error.toString()));
    }
    // End of IUnityAdsListener
}
