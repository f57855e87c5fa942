/*
 * Public entry points that report SDK events (device init, register, login, role update, payment)
 * to the server. Each builds a field map on a background thread and adds shared fields through
 * addCommonParams. It then hands the map to doRequest, which encodes it with RequestUtils and
 * picks the ApiRequests call by request type. appContext is shared state set by initSdk; until it
 * is set, addCommonParams returns null and doRequest drops the event with an error log. Results
 * are only logged, never passed back to the caller.
 */
package com.qk.adsdk.util;

import android.content.Context;
import android.util.Log;

import com.qk.adsdk.net.ApiRequests;
import com.qk.adsdk.net.RequestUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiUtils {

    /**
     * volatile so the value written on the caller's thread in initSdk is seen by the pool and
     * plain threads that run later tasks.
     */
    private static volatile Context appContext;

    public static void initSdk(final Context context, final String gaid, final String pushToken) {
        // Set before the task is queued, so register and login called right after initSdk have it;
        // the application context is kept, not an Activity.
        if (context != null) {
            ApiUtils.appContext = context.getApplicationContext();
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Log.d("ApiUtils", "it");

                // With a null context the field above was not set either, so register, login and
                // the other events are dropped too.
                if (context == null) {
                    Log.d("ApiUtils", "it context is null error, return");
                    return;
                }

                DeviceInfo deviceInfo = DeviceInfo.getInstance(context);

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("deviceName", deviceInfo.getModel());
                // getSimReady gives "1" or "0", so a device counts as mobile only when its SIM
                // state is ready.
                hashMap.put("ismobiledevice", deviceInfo.getSimReady());
                hashMap.put("isjailbroken", "0");
                hashMap.put("pushToken", pushToken);
                hashMap.put("flashversion", "");
                hashMap.put("countryCode", deviceInfo.getCountryCode());
                hashMap.put("osVersion", deviceInfo.getOsVersion());
                hashMap.put("javasupport", "1");
                hashMap.put("osName", deviceInfo.getOsName());
                hashMap.put("defaultbrowser", "");
                hashMap.put("osLanguage", deviceInfo.getLanguage());
                hashMap.put("dpi", deviceInfo.getDensity());
                hashMap.put("imsi", "");
                hashMap.put("screenHeight", deviceInfo.getScreenHeight());
                hashMap.put("screenWidth", deviceInfo.getScreenWidth());
                hashMap.put("latitude", "0");
                hashMap.put("longitude", "0");
                hashMap.put("netType", "");
                hashMap.put("packageName", context.getPackageName());

                // addCommonParams fills and returns the same map, so map and hashMap are one
                // object here.
                HashMap<String, Object> map = addCommonParams(hashMap);
                doRequest(context, "init", map);
            }
        });
    }

    public static void register(final String uid, final String username) {
        // Unlike the other events, register starts its own thread instead of going through
        // ThreadPoolManager.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("ApiUtils", "rs");
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("uid", uid);
                hashMap.put("username", username);
                HashMap<String, Object> map = addCommonParams(hashMap);
                // appContext is read when the task runs, not when register is called, so an
                // initSdk call made just before still counts.
                doRequest(appContext, "register", map);
            }
        }).start();

    }

    public static void login(final String uid, final String username) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Log.d("ApiUtils", "ls");
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("uid", uid);
                hashMap.put("username", username);
                HashMap<String, Object> map = addCommonParams(hashMap);
                doRequest(appContext, "login", map);
            }
        });

    }

    public static void updateRoleInfo(final Boolean isCreate, final String gameRoleId,
                                      final String gameRoleName, final String gameRoleLevel,
                                      final String gameRoleServerId, final String gameRoleServerName,
                                      final String gameRoleBalance,
                                      final String vipLevel, final String partyName,
                                      final String uid, final String username) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Log.d("ApiUtils", "uri");
                String role = "0";
                // The Boolean is unboxed here; the server gets "1" for a newly created role and
                // "0" otherwise.
                if (isCreate) {
                    role = "1";
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("uid", uid);
                hashMap.put("username", username);
                hashMap.put("isCreate", role);
                hashMap.put("gameRoleId", gameRoleId);
                hashMap.put("gameRoleName", gameRoleName);
                hashMap.put("gameRoleLevel", gameRoleLevel);
                hashMap.put("gameRoleServerId", gameRoleServerId);
                hashMap.put("gameRoleServerName", gameRoleServerName);
                hashMap.put("gameRoleBalance", gameRoleBalance);
                hashMap.put("vipLevel", vipLevel);
                hashMap.put("partyName", partyName);

                HashMap<String, Object> map = addCommonParams(hashMap);
                doRequest(appContext, "updateRoleInfo", map);
            }
        });
    }

    public static void paySuccess(final String orderAmount, final String cpOrderNo,
                                  final String goodsId, final String goodsName,
                                  final String uid, final String username, final String currency,
                                  final String gameRoleId,
                                  final String gameRoleName, final String gameRoleLevel,
                                  final String gameRoleServerId, final String gameRoleServerName) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Log.d("ApiUtils", "ps");
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("uid", uid);
                hashMap.put("username", username);
                hashMap.put("orderAmount", orderAmount);
                hashMap.put("cpOrderNo", cpOrderNo);
                // The server key is "goodsID" with a capital D, unlike the parameter name.
                hashMap.put("goodsID", goodsId);
                hashMap.put("goodsName", goodsName);
                hashMap.put("currency", currency);
                hashMap.put("gameRoleId", gameRoleId);
                hashMap.put("gameRoleName", gameRoleName);
                hashMap.put("gameRoleLevel", gameRoleLevel);
                hashMap.put("gameRoleServerId", gameRoleServerId);
                hashMap.put("gameRoleServerName", gameRoleServerName);

                HashMap<String, Object> map = addCommonParams(hashMap);
                doRequest(appContext, "paySuccess", map);
            }
        });

    }

    /**
     * Dispatch uses contains, so the first matching branch wins; "paySuccess" matches none of the
     * earlier checks and reaches the last one. An unknown reqType sends nothing and logs a null
     * ret.
     */
    public static void doRequest(Context context, String reqType, HashMap<String, Object> mapValue) {
        try {
            // A null map is what addCommonParams returns before initSdk has stored a context.
            if (mapValue == null) {
                Log.e("ApiUtils", "doRequest but mapValue is null");
                return;
            }
            Map<String, String> stringMap = RequestUtils.encodeRequest(mapValue);
            JSONObject ret = null;
            if (reqType.contains("init")) {
                ret = ApiRequests.init(stringMap);
            } else if (reqType.contains("register")) {
                ret = ApiRequests.register(stringMap);
            } else if (reqType.contains("login")) {
                ret = ApiRequests.login(stringMap);
            } else if (reqType.contains("updateRoleInfo")) {
                ret = ApiRequests.updateGameRoleInfo(stringMap);
            } else if (reqType.contains("paySuccess")) {
                ret = ApiRequests.paySuccess(stringMap);
            }

            Log.d("ApiUtils", "doRequest reqType:" + reqType + ", ret:" + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates and returns the given map; shared keys overwrite any caller entries of the same
     * name, e.g. a caller's "time" is replaced by the current epoch milliseconds.
     */
    public static HashMap<String, Object> addCommonParams(HashMap<String, Object> mapValue) {
        if (appContext == null) {
            return null;
        }
        if (mapValue == null) {
            mapValue = new HashMap<>();
        }
        mapValue.put("gameVersionCode", AdConfig.gameVersionCode);
        mapValue.put("gameVersion", AdConfig.gameVersion);
        // The first DeviceInfo.getInstance call builds the singleton, which reads device data and
        // may compute and persist the device ID.
        mapValue.put("deviceId", DeviceInfo.getInstance(appContext).getDeviceId());
        mapValue.put("adId", AdConfig.adId);
        mapValue.put("platform", "1");
        mapValue.put("productCode", AdConfig.productCode);
        mapValue.put("time", System.currentTimeMillis());
        mapValue.put("channelCode", "");
        mapValue.put("adSdkVersion", "1.0.1");
        // The Android ID is cached inside DeviceInfo after its first non-empty read.
        mapValue.put("androidId", DeviceInfo.getInstance(appContext).getAndroidId(appContext));

        return mapValue;
    }
}
