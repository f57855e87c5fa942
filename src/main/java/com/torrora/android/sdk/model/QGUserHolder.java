package com.torrora.android.sdk.model;

import com.torrora.android.sdk.bean.QGUserData;

/**
 * The outcome of a login: its state code and, on success, the user. A successful holder is also
 * the session that AccountService keeps.
 */
public class QGUserHolder {
    /**
     * Session readers check getUserData() for null, and a holder without user data counts as not
     * logged in.
     */
    public static final int SUCCESS = 1;
    public static final int CANCEL = 2;
    public static final int FAILED = 3;

    private final int stateCode;
    private final QGUserData userData;

    public QGUserHolder(int stateCode, QGUserData userData) {
        this.stateCode = stateCode;
        this.userData = userData;
    }

    public int getStateCode() {
        return stateCode;
    }

    public QGUserData getUserData() {
        return userData;
    }
}
