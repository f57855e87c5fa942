package com.torrora.android.sdk.model;

/**
 * The way and the account that the player last logged in with on the login screen.
 */
public class LoginInfo {
    /**
     * Both fields are final, so each new login is recorded as a new LoginInfo.
     */
    private final String openType;
    private final String uid;

    public LoginInfo(String openType, String uid) {
        this.openType = openType;
        this.uid = uid;
    }
}
