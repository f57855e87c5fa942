package com.qk.adsdk.util;

/**
 * Process-wide settings of the ad SDK. AdSdk fills the app and user fields; the game sets baseUrl,
 * productCode, gameVersion and gameVersionCode before init. While baseUrl is empty ConnectManager
 * sends nothing.
 */
public class AdConfig {
    public static String adId = "";
    public static String appKey = "";
    public static String appName = "";
    public static String appVersion = "";
    public static String userId = "";
    public static String userName = "";

    /**
     * These are plain statics with no synchronization, so set them before init.
     */
    public static String baseUrl = "";
    public static String productCode = "";
    public static String gameVersion = "";
    public static String gameVersionCode = "";
}
