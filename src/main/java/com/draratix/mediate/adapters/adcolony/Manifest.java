/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time constant.
 */
package com.draratix.mediate.adapters.adcolony;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.worldoffashiongame.android.permission.C2D_MESSAGE";
  }
}
