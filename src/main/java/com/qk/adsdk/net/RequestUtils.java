/*
 * Turns a parameter map into the three-field request body: the map as JSON text in Base64 under
 * "data", a signature of the same map from AppUtils.sign under "sign", and the fixed tag "v2"
 * under "sv".
 */
package com.qk.adsdk.net;

import android.util.Base64;
import android.util.Log;

import com.qk.adsdk.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestUtils {

    public static Map<String, String> encodeRequest(HashMap<String, Object> map) {

        //data to json
        JSONObject object = new JSONObject();

        try {
            // A null map becomes an empty one, so an empty JSON object is still encoded and
            // signed.
            if (map == null) {
                map = new HashMap<String, Object>();
            }
            for (String key : map.keySet()) {
                object.put(key, map.get(key));
            }

            Log.d("HttpRequestUtils", "cr data:" + object.toString());

            //data base64
            String data = Base64.encodeToString(object.toString().getBytes(), Base64.DEFAULT);
            //sign
            String sign = AppUtils.sign(map);

            Map<String, String> params = new HashMap<>();
            params.put("sv", "v2");
            params.put("data", data);
            params.put("sign", sign);
            return params;
        } catch (Exception exception) {

        }
        // Any exception during JSON building, encoding or signing gives null rather than a partial
        // map.
        return null;
    }
}
