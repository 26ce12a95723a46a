package com.draratix.mediate;

import android.util.Log;

/**
 * Writes HyprMediate's log lines under one tag.
 */
public class HyprMediateLog {
    private static final String TAG = "HyprMediate";

    /**
     * Info level. Skipped and initialized adapters are logged with it.
     */
    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
