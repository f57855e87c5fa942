/*
 * A process-wide singleton holding the current session and the last login info. The holder class
 * creates the instance lazily and safely on the first getInstance.
 */
package com.torrora.android.sdk.service;

import com.torrora.android.sdk.model.LoginInfo;
import com.torrora.android.sdk.model.QGUserHolder;

/**
 * Holds the logged-in session; null until a login succeeds and again after logout.
 */
public class AccountService {
    /**
     * volatile, so a session set on one thread is seen by worker threads such as PurchaseFlow's.
     */
    private volatile QGUserHolder session;
    private LoginInfo loginInfo;

    private static class InstanceHolder {
        private static final AccountService instance = new AccountService();
    }

    public static AccountService getInstance() {
        return InstanceHolder.instance;
    }

    public QGUserHolder getSession() {
        return session;
    }

    public void setSession(QGUserHolder session) {
        this.session = session;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }
}
