/*
 * Thin static wrappers that each post an already encoded parameter map to one fixed server path
 * through the shared ConnectManager. They return its JSON reply, or an object holding "result":
 * false when the base URL is unset or every attempt failed.
 */
package com.qk.adsdk.net;

import java.util.Map;

import org.json.JSONObject;

public class ApiRequests {

    /**
     * Sends the device report built by ApiUtils.initSdk; the params come from
     * RequestUtils.encodeRequest.
     */
    public static JSONObject init(Map<String, String> params) {
        return ConnectManager.getInstance().post("/v1/api/init", params);
    }

    public static JSONObject register(Map<String, String> params) {
        // {"sv": "v2", "sign": "xxxxxxxxxxxxxxxxxxx", "data":"xxxxxxxxxxxxxxxxxxxxxxxx"}
        return ConnectManager.getInstance().post("/v1/user/register", params);
    }

    public static JSONObject login(Map<String, String> params) {
        return ConnectManager.getInstance().post("/v1/user/login", params);
    }

    public static JSONObject updateGameRoleInfo(Map<String, String> params) {
        return ConnectManager.getInstance().post("/v1/user/updateGameRoleInfo", params);
    }

    public static JSONObject paySuccess(Map<String, String> params) {
        return ConnectManager.getInstance().post("/v1/payment/paySuccess", params);
    }
}
