package com.draratix.mediate;

/**
 * A listener that is also told when initialization is complete.
 */
public interface HyprMediateListenerWithInit extends HyprMediateListener {
    /**
     * Not called when the configuration could not be read.
     */
    void hyprMediateInitializationComplete();
}
