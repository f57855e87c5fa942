/*
 * Drives one login from start to finish. onCreate picks the fragment from the intent extra. The
 * fragment's listener callbacks all lead to requestLogin, which signs and sends the request off
 * the main thread and then returns to the UI thread. A success goes through loginSucceeded, which
 * stores the session and reports only when the tip is dismissed. Every exit path calls report, and
 * the reported flag lets the first call win, so the cancel from onDestroy is ignored once a
 * success or failure has been reported.
 */
package com.torrora.android.sdk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.ResourceLookup;
import com.torrora.android.sdk.api.Api;
import com.torrora.android.sdk.api.ApiClient;
import com.torrora.android.sdk.api.RequestSigner;
import com.torrora.android.sdk.base.BaseFragment;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.fragment.login.ThirdLoginFragment;
import com.torrora.android.sdk.fragment.login.TipDialogFragment;
import com.torrora.android.sdk.fragment.login.TomatoLoginFragment;
import com.torrora.android.sdk.model.LoginInfo;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.service.AccountService;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's login screen. It hosts the tomato login screen, or with a login type ("facebook",
 * "google", "line", "twitter") the third-party login, logs in with the server, keeps the session,
 * shows the login tip and reports the outcome to the game's SDKCallback exactly once.
 */
public class LoginActivity extends FragmentActivity implements TomatoLoginFragment.TomatoLoginListener,
        ThirdLoginFragment.ThirdLoginListener {
    private static final String TAG = "LoginActivity";
    /**
     * Intent extra naming the third-party login; when it is absent or empty, the tomato screen is
     * shown.
     */
    public static final String EXTRA_LOGIN_TYPE = "loginType";

    /**
     * The hosted fragment; back presses and activity results are forwarded to it.
     */
    private BaseFragment fragment;
    /**
     * Set by the first report call; later calls return at once, so the game hears one outcome.
     */
    private boolean reported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String loginType = getIntent().getStringExtra(EXTRA_LOGIN_TYPE);
        // A screen that the system brings back keeps the fragment it restored, instead of adding a second.
        BaseFragment restored = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (TextUtils.isEmpty(loginType)) {
            // The listener is set on restored and new fragments alike, so a restored fragment
            // reports to this activity instance.
            TomatoLoginFragment tomatoLoginFragment = restored != null ? (TomatoLoginFragment) restored : TomatoLoginFragment.newInstance();
            tomatoLoginFragment.setListener(this);
            fragment = tomatoLoginFragment;
        } else {
            ThirdLoginFragment thirdLoginFragment = restored != null ? (ThirdLoginFragment) restored : ThirdLoginFragment.newInstance(loginType);
            thirdLoginFragment.setListener(this);
            fragment = thirdLoginFragment;
        }
        if (restored == null) {
            // The fragment is added only when nothing was restored; otherwise a second fragment
            // would stack in the content view.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onGuestLogin() {
        // A guest sends no credentials; the openType "guest" that requestLogin adds selects
        // registerVisitor.
        requestLogin("guest", new HashMap<String, Object>());
    }

    @Override
    public void onLogin(String usrID, String accessToken, String accessTokenSecret, String platform) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("openId", usrID);
        params.put("authToken", accessToken);
        params.put("authSecret", accessTokenSecret);
        // The platform string becomes openType, and any value other than "guest" goes to
        // userLoginByOtherSdk.
        requestLogin(platform, params);
    }

    @Override
    public void onSuccess(String authData, String authID, String authType, String usrID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("openId", usrID);
        params.put("authToken", authData);
        params.put("authId", authID);
        requestLogin(authType, params);
    }

    @Override
    public void onError(String errorCode) {
        QGLog.e(TAG, "third login error:" + errorCode);
        // Only the code "cancel" maps to CANCEL; any other code, e.g. "timeout", maps to FAILED.
        report("cancel".equals(errorCode) ? QGUserHolder.CANCEL : QGUserHolder.FAILED, null);
    }

    @Override
    public void onClose() {
        report(QGUserHolder.CANCEL, null);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the fragment's close instead of the default finish.
        fragment.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party sign-in screens are started from this activity, so their results come here.
        if (fragment instanceof ThirdLoginFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen any other way counts as a cancel.
        report(QGUserHolder.CANCEL, null);
    }

    /**
     * Sends the login off the main thread: a guest logs in through registerVisitor with this
     * device's id, every other way through userLoginByOtherSdk.
     */
    private void requestLogin(final String openType, final HashMap<String, Object> params) {
        // openType is added before signing, so it is part of the signed parameters.
        params.put("openType", openType);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> signed = RequestSigner.sign(getApplicationContext(), params);
                final JSONObject response = ApiClient.parseResponse("guest".equals(openType)
                        ? Api.registerVisitor(signed) : Api.userLoginByOtherSdk(signed));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = response.optJSONObject("data");
                        // A true result without a data object counts as a failure, just like a
                        // false result.
                        if (!response.optBoolean("result") || data == null) {
                            QGLog.e(TAG, "login failed: " + response);
                            report(QGUserHolder.FAILED, null);
                            // FAILED is reported before finish, so the cancel from onDestroy is
                            // then ignored.
                            finish();
                            return;
                        }
                        loginSucceeded(QGUserData.fromJson(data, openType));
                    }
                });
            }
        }).start();
    }

    /**
     * Keeps the session and shows the login tip; the game hears of the login when the tip is gone.
     */
    private void loginSucceeded(final QGUserData userData) {
        final QGUserHolder holder = new QGUserHolder(QGUserHolder.SUCCESS, userData);
        // Session and login info are stored before the tip appears.
        AccountService.getInstance().setSession(holder);
        AccountService.getInstance().setLoginInfo(new LoginInfo(userData.getOpenType(), userData.getUid()));
        TipDialogFragment tip = TipDialogFragment.newInstance(1, userData.getUserName());
        tip.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // SUCCESS is reported before finish, so it wins over the cancel that onDestroy
                // sends.
                report(QGUserHolder.SUCCESS, holder);
                finish();
            }
        });
        // The tag "tip" lets others find the dialog; StartExample waits for it under that tag.
        tip.show(getSupportFragmentManager(), "tip");
    }

    private void report(int stateCode, QGUserHolder holder) {
        if (reported) {
            return;
        }
        reported = true;
        QuickGameManager.SDKCallback callback = ResourceLookup.getInstance().getSubCallback();
        // With no callback set, the outcome is dropped, but reported stays true.
        if (callback != null) {
            // Without a holder, one is built from the state code with null user data, so cancels
            // and failures reach onLoginFinished with null userData.
            QGUserHolder userHolder = holder != null ? holder : new QGUserHolder(stateCode, null);
            callback.onLoginFinished(userHolder.getUserData(), userHolder);
        }
    }
}
