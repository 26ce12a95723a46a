/*
 * Stand-in for the Vungle SDK's ad configuration (an ad service): it holds what the next ad plays with.
 */
package com.vungle.publisher;

public class AdConfig {
    String incentivizedUserId;
    boolean incentivized;

    public void setIncentivizedUserId(String incentivizedUserId) {
        this.incentivizedUserId = incentivizedUserId;
    }

    public void setIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
    }
}
