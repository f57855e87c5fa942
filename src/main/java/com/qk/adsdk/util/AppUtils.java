/*
 * Small helpers for the ad SDK: manifest meta-data, the app's label and version, and a request
 * signature. Each catches its own exceptions, logs them through logException and returns ""
 * instead. fetchAdId is the one asynchronous helper: it runs the advertising-id lookup on the
 * shared ThreadPoolManager pool and delivers the result through the AdCallback.
 */
package com.qk.adsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qk.adsdk.callback.AdCallback;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class AppUtils {

    /**
     * Returns the application's manifest meta-data value for key as text, or "" when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf also turns non-text meta-data into text, e.g. an integer 5
                // becomes "5".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            logException(e);
        }
        return "";
    }

    public static void logException(Exception e) {
        Log.e("AdSdk", "exception: " + e, e);
    }

    /**
     * Reads the advertising id on a pool thread (AdIdProvider blocks on IPC) and hands it to the
     * callback on that thread.
     */
    public static void fetchAdId(Activity activity, final AdCallback callback) {
        // Only the application context goes into the pool task, so the task does not hold the
        // activity.
        final Context context = activity.getApplicationContext();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The same callback is handed to AdIdProvider.fetchAdId, and that call's return
                // value is then passed to onAdIdReceived.
                callback.onAdIdReceived(AdIdProvider.fetchAdId(context, callback));
            }
        });
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            logException(e);
        }
        return "";
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            logException(e);
        }
        return "";
    }

    /**
     * The request signature: the lower-case hex MD5 of "k1=v1&k2=v2&...&" in key order followed by
     * AdConfig.appKey.
     */
    public static String sign(Map<String, Object> params) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts keys so that the caller's map order does not change the
        // signature; for example, {b=2, a=1} with appKey K hashes "a=1&b=2&K".
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append(AdConfig.appKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes as two hex digits, so an MD5 digest
                // always gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            logException(e);
        }
        return "";
    }
}
