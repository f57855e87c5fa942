/*
 * Each method only writes its name and arguments to the log under the "TapDB" tag. Unlike the
 * TapDB analytics SDK, nothing is recorded or sent, and no state is kept.
 */
package com.tds.tapdb.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * STAND-IN for the TapDB analytics SDK, which no registry here serves: each call that SYActivity
 * makes logs its event and values under the "TapDB" tag and sends nothing.
 */
public class TapDB {
    private static final String TAG = "TapDB";

    public static void init(Context context, String appId, String channel, String gameVersion) {
        Log.i(TAG, "init appId=" + appId + " channel=" + channel + " gameVersion=" + gameVersion);
    }

    public static void setUser(String userId) {
        Log.i(TAG, "setUser userId=" + userId);
    }

    public static void setName(String name) {
        Log.i(TAG, "setName name=" + name);
    }

    public static void setLevel(int level) {
        Log.i(TAG, "setLevel level=" + level);
    }

    public static void setServer(String server) {
        Log.i(TAG, "setServer server=" + server);
    }

    public static void onCharge(String orderId, String product, long amount, String currencyType, String payment) {
        Log.i(TAG, "onCharge orderId=" + orderId + " product=" + product + " amount=" + amount
                + " currencyType=" + currencyType + " payment=" + payment);
    }

    public static void clearUser() {
        Log.i(TAG, "clearUser");
    }

    public static void trackEvent(String eventName, JSONObject properties) {
        Log.i(TAG, "trackEvent eventName=" + eventName + " properties=" + properties);
    }

    public static void deviceInitialize(JSONObject properties) {
        Log.i(TAG, "deviceInitialize properties=" + properties);
    }

    public static void deviceUpdate(JSONObject properties) {
        Log.i(TAG, "deviceUpdate properties=" + properties);
    }

    public static void deviceAdd(JSONObject properties) {
        Log.i(TAG, "deviceAdd properties=" + properties);
    }

    public static void userInitialize(JSONObject properties) {
        Log.i(TAG, "userInitialize properties=" + properties);
    }

    public static void userUpdate(JSONObject properties) {
        Log.i(TAG, "userUpdate properties=" + properties);
    }

    public static void userAdd(JSONObject properties) {
        Log.i(TAG, "userAdd properties=" + properties);
    }
}
