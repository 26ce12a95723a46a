/*
 * Stand-in for the Unity Ads SDK's metadata (an ad service): it collects values and, on commit, prints
 * what the SDK would send with its requests.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData {
    private final String category;
    private final Map<String, Object> values = new LinkedHashMap<>();

    MetaData(Context context, String category) {
        this.category = category;
    }

    void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        System.out.println("UnityAds " + category + " metadata committed: " + values);
    }
}
