/*
 * Immutable currency name and amount read from the configuration's reward object and passed
 * unchanged with each reward event.
 */
package com.draratix.mediate;

/**
 * The reward the app's configuration gives for a completed ad.
 */
public class HyprMediateReward {
    private final String mVirtualCurrencyName;
    private final int mVirtualCurrencyAmount;

    /**
     * Package-private, so only code in this package, such as HyprMediate.initialize, can build a
     * reward.
     */
    HyprMediateReward(String virtualCurrencyName, int virtualCurrencyAmount) {
        mVirtualCurrencyName = virtualCurrencyName;
        mVirtualCurrencyAmount = virtualCurrencyAmount;
    }

    public int virtualCurrencyAmount() {
        return mVirtualCurrencyAmount;
    }

    public String virtualCurrencyName() {
        return mVirtualCurrencyName;
    }
}
