/*
 * Holds a single permission-name string constant, C2D_MESSAGE, for use elsewhere.
 */
package com.draratix.mediate;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "example.sampleapp.android.permission.C2D_MESSAGE";
    }
}
