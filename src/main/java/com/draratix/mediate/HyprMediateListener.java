/*
 * Results of HyprMediate's calls, delivered from its main-looper tasks or forwarded from adapter
 * events through its delegate methods.
 */
package com.draratix.mediate;

/**
 * Receives the results of HyprMediate's calls.
 */
public interface HyprMediateListener {
    void hyprMediateCanShowAd(boolean canShowAd);

    void hyprMediateRewardDelivered(HyprMediateReward reward);

    void hyprMediateErrorOccurred(HyprMediateError error);

    void hyprMediateStartedDisplaying();

    void hyprMediateFinishedDisplaying();
}
