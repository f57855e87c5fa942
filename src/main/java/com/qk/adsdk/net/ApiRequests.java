package com.qk.adsdk.net;

import java.util.Map;

import org.json.JSONObject;

/**
 * Thin wrappers mapping each server call to its path; each blocks on the network and must run off
 * the main thread.
 */
public class ApiRequests {

    public static JSONObject init(Map<String, String> params) {
        String query = "/v1/api/init";
        return ConnectManager.getInstance().post(query, params);
    }

    public static JSONObject register(Map<String, String> params) {
        // {"sv": "v2", "sign": "xxxxxxxxxxxxxxxxxxx", "data":"xxxxxxxxxxxxxxxxxxxxxxxx"}
        String query = "/v1/user/register";
        return ConnectManager.getInstance().post(query, params);
    }

    public static JSONObject login(Map<String, String> params) {
        String query = "/v1/user/login";
        return ConnectManager.getInstance().post(query, params);
    }

    public static JSONObject updateGameRoleInfo(Map<String, String> params) {
        String query = "/v1/user/updateGameRoleInfo";
        return ConnectManager.getInstance().post(query, params);
    }

    public static JSONObject paySuccess(Map<String, String> params) {
        String query = "/v1/payment/paySuccess";
        return ConnectManager.getInstance().post(query, params);
    }
}
