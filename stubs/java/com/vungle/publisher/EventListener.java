/*
 * Stand-in for the Vungle SDK's event listener interface (an ad service).
 */
package com.vungle.publisher;

public interface EventListener {
    void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onAdStart();

    @Deprecated
    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

    void onAdUnavailable(String reason);

    void onAdPlayableChanged(boolean isAdPlayable);
}
