package com.torrora.android.sdk.bean;

import org.json.JSONObject;

/**
 * The logged-in user as the server answered it.
 */
public class QGUserData {
    private String uid;
    private String displayUid;
    private String userName;
    private String token;
    private String openType;
    private boolean guest;

    /**
     * Reads the user from the "data" object of a login answer; openType is the login way that was
     * used ("guest", "18" for a tomato account, or the third-party type).
     */
    public static QGUserData fromJson(JSONObject data, String openType) {
        QGUserData userData = new QGUserData();
        // optString gives "" for a missing key, so a missing uid or token becomes an empty string,
        // never null.
        userData.uid = data.optString("uid");
        // When the answer has no displayUid, the uid is shown instead.
        userData.displayUid = data.optString("displayUid", userData.uid);
        userData.userName = data.optString("userName");
        userData.token = data.optString("token");
        // A missing isGuest reads as false.
        userData.guest = data.optBoolean("isGuest");
        userData.openType = openType;
        return userData;
    }

    public String getUid() {
        return uid;
    }

    public String getdisplayUid() {
        return displayUid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getOpenType() {
        return openType;
    }

    public boolean isGuest() {
        return guest;
    }
}
