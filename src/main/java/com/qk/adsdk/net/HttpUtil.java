/*
 * Sends one form-encoded POST and turns the answer into a JSONObject. Every failure is logged and
 * becomes null, so callers need only a null check. Keys and values are URL-encoded as UTF-8, null
 * values become empty strings, and an opened connection is disconnected in finally.
 */
package com.qk.adsdk.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtil {

    /**
     * Posts params form-encoded to url and returns the JSON object that the server answered, or
     * null on any failure (no answer, a status other than 200, or a body that is not JSON).
     */
    public static JSONObject post(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // A null map sends an empty body rather than failing.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // The ampersand goes before every pair but the first; for example, {a=1, b=x
                    // y} gives "a=1&b=x+y", in the map's iteration order.
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            }
            byte[] body = form.toString().getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Connecting and reading each time out after 10 seconds, which ends in the catch below
            // and a null result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            // Any status but 200, including other 2xx codes, counts as failure, and the body is
            // not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("HttpUtil", "post " + url + " code:" + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                answer.write(buffer, 0, read);
            }
            in.close();
            // An empty body, or one that is not a JSON object, throws here and is caught below, so
            // the method returns null.
            return new JSONObject(answer.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("HttpUtil", "post " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
