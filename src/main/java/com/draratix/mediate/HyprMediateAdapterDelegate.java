/*
 * Callbacks an adapter uses to report its events. HyprMediate implements them and forwards all but
 * initialization failures to its listener; RecordingDelegate logs each one as a string.
 */
package com.draratix.mediate;

/**
 * Receives an adapter's events.
 */
public interface HyprMediateAdapterDelegate {
    void mediateAdapterFailedToInitializeWithError(HyprMediateAdapter adapter, String errorMessage);

    void mediateAdapterFailedToDisplay(HyprMediateAdapter adapter, HyprMediateError error);

    void mediateAdapterErrorOccurred(HyprMediateAdapter adapter, HyprMediateError error);

    void mediateStartedDisplaying(HyprMediateAdapter adapter);

    void mediateAdapterFinishedDisplaying(HyprMediateAdapter adapter);

    void mediateAdapterRewardReceived(HyprMediateAdapter adapter);
}
