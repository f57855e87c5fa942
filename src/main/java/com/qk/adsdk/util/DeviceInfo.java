/*
 * Collects device facts once into a lazily built singleton: a persistent device ID, model, OS,
 * language, SIM country and state, CPU and memory figures, and screen metrics. The device ID is
 * read from the "qk_ad_sdk" preferences. On first run computeUniqueId builds it as upper-case MD5
 * hex of build fields plus the advertising ID, Android ID and serial number, then saves it so it
 * stays stable across launches. Getters return values captured at construction; getAndroidId and
 * getSerialNo fill their fields on first call.
 */
package com.qk.adsdk.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class DeviceInfo {

    /**
     * Overwritten by every getInstance call; the constructor reads it, so it must be set before
     * the instance is built.
     */
    private static Context appContext;
    private static DeviceInfo instance;

    private String deviceId = "";
    private String model = "";
    private String osName = "";
    private String osVersion = "";
    private String language = "";
    private String countryCode = "";
    private String reserved = "";
    private String androidId = "";

    private String cpuInfo = "";
    private String totalMemory = "";
    private String availMemory = "";
    private String shortDeviceId = "";
    private String serialNo = "";
    private String debugInfo = "";
    private boolean simReady;
    private int screenWidth;
    private int screenHeight;
    private float density;

    /**
     * Only the first call builds the instance; later calls only refresh appContext.
     */
    @SuppressLint("NewApi")
    public static DeviceInfo getInstance(Context context) {
        // The application context, so an Activity passed in is not kept after it is destroyed.
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    private DeviceInfo() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("qk_ad_sdk", Context.MODE_PRIVATE);
        deviceId = sharedPreferences.getString("qk_ad_sdk_device_id", "");
        // A missing or empty stored ID triggers computation; commit writes synchronously, so the
        // ID is on disk before the constructor returns.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = this.computeUniqueId(appContext);
            setDeviceId(deviceId);

            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("qk_ad_sdk_device_id", deviceId);
            edit.commit();
        }

        model = android.os.Build.MODEL;
        osName = "Android";
        osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        language = Locale.getDefault().getLanguage();
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's ISO country code, which can be empty when there is no SIM.
        countryCode = telephonyManager.getSimCountryIso();

        //read cpu info
        cpuInfo = this.readCpuInfo();

        //read memory info
        totalMemory = this.readTotalMemory(appContext);
        availMemory = getAvailableMemory(appContext);

        //sim card valid
        simReady = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        //获取screen宽度、高度、屏密度
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Width and height are in pixels, and density is the scale factor, e.g. 3.0 on a 480 dpi
        // screen.
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static String getAvailableMemory(Context context) {
        long availableMemory = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // Integer division turns bytes into whole megabytes, e.g. 3221225472 bytes gives 3072;
            // on any exception the result stays "0".
            availableMemory = info.availMem / (1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(availableMemory);
    }

    public static String getAdId(Context context) {
        String adId = "";

        try {
            // Calls the Play services client directly, with none of the fallbacks in AdIdProvider;
            // an Exception leaves "".
            adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            Log.d("DeviceInfo", "getADID Exception: " + e.getMessage());
        }
        return adId;
    }

    public String computeUniqueId(Context context) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        // The set of build fields depends on a substring of the base URL. The first branch adds
        // HOST, MODEL's length rather than MODEL itself, and PRODUCT. Changing either branch
        // changes every newly computed ID.
        if (AdConfig.baseUrl.contains("acmegames")) {
            shortDeviceId = Build.BOARD +
                    Build.BRAND +
                    Build.CPU_ABI +
                    Build.DEVICE +
                    Build.DISPLAY +
                    Build.HOST +
                    Build.ID +
                    Build.MANUFACTURER +
                    Build.MODEL.length() +
                    Build.PRODUCT;
        } else {
            shortDeviceId = Build.BOARD +
                    Build.BRAND +
                    Build.CPU_ABI +
                    Build.DEVICE +
                    Build.DISPLAY +
                    Build.ID +
                    Build.MANUFACTURER;
        }

        String adId = getAdId(context);
        String androidId = getAndroidId(context);

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // Reads the ro.serialno system property by reflection on the hidden SystemProperties
            // class, with "unknown" as the default; any failure leaves serialNo as it was.
            serialNo = (String) (get.invoke(c, "ro.serialno", "unknown"));
        } catch (Exception ignored) {
        }

        // Empty parts become the literal "null", e.g. no advertising ID gives shortDeviceId +
        // "null" + androidId + serialNo.
        String uniqueId = shortDeviceId
                + (TextUtils.isEmpty(adId) ? "null" : adId)
                + (TextUtils.isEmpty(androidId) ? "null" : androidId)
                + (TextUtils.isEmpty(serialNo) ? "null" : serialNo);

        Log.d("DeviceInfo", "m_szDevIDShort:" + shortDeviceId);
        Log.d("DeviceInfo", "androidId:" + androidId);
        Log.d("DeviceInfo", "deviceId:" + adId);
        Log.d("DeviceInfo", "serialnum:" + serialNo);
        debugInfo = "m_szDevIDShort:" + shortDeviceId + "&&" + "androidId:" + androidId + "&&" + "adid" + adId + "&&" + "serialnum" + serialNo;
        messageDigest.update(uniqueId.getBytes(), 0, uniqueId.length());
        byte uniqueIdMD5[] = messageDigest.digest();
        // upper-case hex of the MD5 digest
        StringBuffer uniqueIdMD5String = new StringBuffer();
        for (int i = 0; i < uniqueIdMD5.length; i++) {
            // Masking with 0xff maps the signed byte to 0..255, and values up to 0x0f get a
            // leading zero. Each byte thus yields two hex digits (0x0a gives "0a"), and the
            // 16-byte digest always becomes 32 characters.
            int currentNum = uniqueIdMD5[i] & 0xff;
            if (currentNum <= 0x0f) {
                uniqueIdMD5String.append("0");
            }
            uniqueIdMD5String.append(Integer.toHexString(currentNum));
        }
        // Locale.ENGLISH keeps the upper-casing independent of the device locale.
        String uid = uniqueIdMD5String.toString().toUpperCase(Locale.ENGLISH);
        Log.d("DeviceInfo", "uniqueId:" + uid);
        return uid;
    }


    /**
     * Takes the first line of /proc/cpuinfo, splits it on whitespace and keeps the tokens from the
     * third on, joined by single spaces. E.g. "Processor : AArch64 Processor rev 4" gives "AArch64
     * Processor rev 4"; an IOException gives "".
     */
    public String readCpuInfo() {
        String result = "";
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"), 8192);
            String firstLine = reader.readLine();
            String[] parts = firstLine.split("\\s+");
            for (int i = 2; i < parts.length; i++) {
                result = result + parts[i];
                if (i < parts.length - 1) {
                    result = result + " ";
                }
            }
            reader.close();
        } catch (IOException e) {
        }

        return result;
    }

    /**
     * Reads the first line of /proc/meminfo, normally "MemTotal: N kB", and returns the text
     * between ':' and the first 'k' divided by 1024. E.g. "MemTotal: 3844564 kB" gives 3754; any
     * parse failure gives "0".
     */
    private String readTotalMemory(Context context) {
        String memLine = "";
        long memTotal = 0;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            String line = reader.readLine();
            if (line != null) {
                memLine = line;
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
        } catch (IOException e) {
            e.printStackTrace();
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
        }
        try {
            memTotal = Integer.parseInt(memLine.substring(memLine.indexOf(':') + 1, memLine.indexOf('k')).trim()) / 1024;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(memTotal);
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModel() {
        return this.model;
    }

    public String getOsName() {
        return this.osName;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Returned as the string the init request sends under "ismobiledevice".
     */
    public String getSimReady() {
        if (simReady) {
            return "1";
        } else {
            return "0";
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public float getDensity() {
        return density;
    }

    /**
     * Keeps the first non-empty ANDROID_ID; an empty result is fetched again on the next call, and
     * an exception returns "" without caching.
     */
    public String getAndroidId(Context context) {
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }
            return androidId;
        } catch (Exception ignored) {
        }
        return "";
    }

    public String getShortDeviceId() {
        return shortDeviceId;
    }

    /**
     * If computeUniqueId ran in this process it already filled serialNo, and "unknown" also counts
     * as filled, so this returns the stored value without reflection.
     */
    public String getSerialNo() {
        try {
            if (TextUtils.isEmpty(serialNo)) {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class, String.class);
                serialNo = (String) (get.invoke(c, "ro.serialno", "unknown"));
            }
            return serialNo;
        } catch (Exception ignored) {
        }
        return "";
    }
}
