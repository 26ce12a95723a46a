/*
 * Passes HyprMediate events to Unity scripts. Static entry points called from Unity forward to the
 * HyprMediate singleton. Listener methods send string payloads to a Unity object named
 * "HyprMediate" through UnitySendMessage. One lazily created instance serves as the HyprMediate
 * listener.
 */
package com.draratix.mediate;

import android.app.Activity;
import android.util.Log;

import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

public class UnityInterpreter implements HyprMediateListenerWithInit {

    private static UnityInterpreter sharedInterpreter;

    /**
     * Creates and registers the instance on the first call; later calls return the same object.
     */
    public static UnityInterpreter getInstance() {
        if (sharedInterpreter == null) {
            sharedInterpreter = new UnityInterpreter();
            HyprMediate.getInstance().setListener(sharedInterpreter);
        }
        return sharedInterpreter;
    }

    public static void initialize(Activity mainActivity, String mediateAPIKey, String userId, String customInfo) {
        HyprMediateListener interpreter = getInstance();
        // The same shared instance is passed as the listener, so initialization completion reaches
        // it.
        HyprMediate.getInstance().initialize(mainActivity, mediateAPIKey, userId, customInfo, interpreter);
    }

    public static void checkInventory() {
        Log.i("Unity", "Entered public static void canShowAd() method in UnityInterpreter.java");
        // The answer arrives later through hyprMediateCanShowAd rather than as a return value.
        HyprMediate.getInstance().checkInventory();
    }

    public static void showAd() {
        HyprMediate.getInstance().showAd();
    }

    // HyprMediateListenerWithInit implementation
    public void hyprMediateInitializationComplete() {
        UnityPlayer.UnitySendMessage("HyprMediate", "NativeInitializationCompleteCallback", "");
    }

    public void hyprMediateCanShowAd(boolean hasValue) {
        // UnitySendMessage carries only a string, so the boolean is sent as "true" or "false".
        UnityPlayer.UnitySendMessage("HyprMediate", "NativeInventoryCallback", hasValue ? "true" : "false");
    }

    public void hyprMediateRewardDelivered(HyprMediateReward reward) {
        JsonObject json = new JsonObject();
        // The reward is serialized as a JSON object with these two keys.
        json.addProperty("virtualCurrencyAmount", reward.virtualCurrencyAmount());
        json.addProperty("virtualCurrencyName", reward.virtualCurrencyName());

        UnityPlayer.UnitySendMessage("HyprMediate", "NativeRewardCallback", json.toString());
    }

    public void hyprMediateErrorOccurred(HyprMediateError error) {
        JsonObject json = new JsonObject();
        json.addProperty("errorType", error.errorType().toString());
        json.addProperty("errorTitle", error.errorTitle());
        json.addProperty("errorDescription", error.errorDescription());

        UnityPlayer.UnitySendMessage("HyprMediate", "NativeErrorCallback", json.toString());
    }

    public void hyprMediateStartedDisplaying() {
        // The payload is empty; the method name alone signals the event.
        UnityPlayer.UnitySendMessage("HyprMediate", "NativeAdStartedCallback", "");
    }

    public void hyprMediateFinishedDisplaying() {
        UnityPlayer.UnitySendMessage("HyprMediate", "NativeAdFinishedCallback", "");
    }
    // End of HyprMediateListenerWithInit implementation
}
