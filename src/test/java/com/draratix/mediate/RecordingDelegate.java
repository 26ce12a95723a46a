/*
 * Test delegate that turns each adapter event into one string in events. Tests can then compare a
 * whole sequence with a single equals against a list such as started, reward, finished.
 */
package com.draratix.mediate;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the events an adapter reports, in order.
 */
final class RecordingDelegate implements HyprMediateAdapterDelegate {
    /**
     * Mutable list read directly by tests, which clear it between cases.
     */
    final List<String> events = new ArrayList<>();

    public void mediateAdapterFailedToInitializeWithError(HyprMediateAdapter adapter, String errorMessage) {
        events.add("failed to initialize: " + errorMessage);
    }

    public void mediateAdapterFailedToDisplay(HyprMediateAdapter adapter, HyprMediateError error) {
        // Title and description are joined by ": ", the form the expected strings in the tests are
        // built in.
        events.add("failed to display: " + error.errorTitle() + ": " + error.errorDescription());
    }

    public void mediateAdapterErrorOccurred(HyprMediateAdapter adapter, HyprMediateError error) {
        events.add("error: " + error.errorTitle() + ": " + error.errorDescription());
    }

    public void mediateStartedDisplaying(HyprMediateAdapter adapter) {
        events.add("started");
    }

    public void mediateAdapterFinishedDisplaying(HyprMediateAdapter adapter) {
        events.add("finished");
    }

    public void mediateAdapterRewardReceived(HyprMediateAdapter adapter) {
        events.add("reward");
    }
}
