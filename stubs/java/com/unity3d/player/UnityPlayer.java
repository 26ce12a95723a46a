/*
 * Stand-in for the Unity engine's UnityPlayer (no registry serves Unity): it prints each message that
 * the engine would hand to a script's GameObject.
 */
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage(" + gameObject + ", " + methodName + ", " + message + ")");
    }
}
