/*
 * Singleton facade between the game and the SDK's parts. onCreate stores the application in
 * ResourceLookup, and getChannelId and submitRoleInfo read it from there, so onCreate must come
 * first. init stores the game's SDKCallback before its request, and logout and LoginActivity later
 * read it from ResourceLookup. init and submitRoleInfo run their requests on new threads, and init
 * switches back to the UI thread to start billing and report. Of the lifecycle hooks, onResume
 * also forwards to GooglePlayBilling; the others only log.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Intent;

import com.qk.ads.AdSdk;
import com.qk.adsdk.util.AppUtils;
import com.torrora.android.sdk.activity.LoginActivity;
import com.torrora.android.sdk.api.Api;
import com.torrora.android.sdk.api.ApiClient;
import com.torrora.android.sdk.api.RequestSigner;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.billing.GooglePlayBilling;
import com.torrora.android.sdk.billing.PurchaseFlow;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.model.SdkConfig;
import com.torrora.android.sdk.service.AccountService;
import com.torrora.android.sdk.utils.ResourceIds;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The game SDK's entry point: the game calls it from its activity for init, login, logout, pay and
 * role reports, and passes its lifecycle on to it.
 */
public class QuickGameManager {
    private static final String TAG = "QuickGameManager";

    /**
     * Set by the latest init call; before init, getProductCode returns "".
     */
    private String productCode = "";

    /**
     * init reports through runOnUiThread and LoginActivity from its UI callbacks, so these methods
     * are reached on the main thread along those paths.
     */
    public interface SDKCallback {
        void onInitFinished(boolean success);

        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onLogout();

        void onGooglePlaySub(String productId, String sdkOrder, boolean isSubscription, boolean isAcknowledged);
    }

    /**
     * pay both stores this callback in ResourceLookup and hands it to PurchaseFlow.
     */
    public interface QGPaymentCallback {
        void onPaySuccess(String qgOrderNumber, String openId, String orderInfo, String autoJsonStr);

        void onPayCancel(String qgOrderNumber, String openId, String orderInfo);

        void onPayFailed(String qgOrderNumber, String openId, String orderInfo);
    }

    private static class InstanceHolder {
        private static final QuickGameManager instance = new QuickGameManager();
    }

    public static QuickGameManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Keeps the application for resource lookups and resolves the SDK's resource ids.
     */
    public void onCreate(Activity activity) {
        QGLog.d(TAG, "onCreate");
        ResourceLookup.getInstance().setApplication(activity.getApplication());
        ResourceIds.init(activity.getApplicationContext());
    }

    /**
     * Sends the init request off the main thread, keeps the configuration that the server answers,
     * starts billing and reports the outcome on the main thread.
     */
    public void init(final Activity activity, final String productCode, final SDKCallback callback) {
        this.productCode = productCode;
        // Stored before the thread starts, so logout and the login screen can reach the callback
        // even if the init request later fails.
        ResourceLookup.getInstance().setSubCallback(callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The signing and the request block, which is why this runs on its own thread;
                // init signs an empty parameter map.
                JSONObject response = ApiClient.parseResponse(Api.init(RequestSigner.sign(activity.getApplicationContext(), new HashMap<String, Object>())));
                final boolean success = response.optBoolean("result");
                if (success) {
                    // The configuration is stored only on success, so after a failed init
                    // getGameConfig keeps its earlier value, which is null if no init has
                    // succeeded.
                    ResourceLookup.getInstance().setGameConfig(new SdkConfig(response.optJSONObject("data")));
                } else {
                    QGLog.e(TAG, "init failed: " + response);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // Billing starts only after a successful init and on the UI thread,
                            // before the game hears onInitFinished(true).
                            GooglePlayBilling.getInstance().initBilling(activity);
                        }
                        callback.onInitFinished(success);
                    }
                });
            }
        }).start();
    }

    public void login(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public void logout(Activity activity) {
        // Session and login info are cleared before onLogout, so the game's callback already sees
        // no player; without an init there is no callback and nothing is reported.
        AccountService.getInstance().setSession(null);
        AccountService.getInstance().setLoginInfo(null);
        SDKCallback callback = ResourceLookup.getInstance().getSubCallback();
        if (callback != null) {
            callback.onLogout();
        }
    }

    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback) {
        // A later pay replaces the stored callback.
        ResourceLookup.getInstance().setPayCallback(callback);
        new PurchaseFlow(activity, orderInfo, roleInfo, callback).start();
    }

    /**
     * Reports the role to the server off the main thread.
     */
    public void submitRoleInfo(final String uid, final QGRoleInfo roleInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("userId", uid);
                params.put("roleId", roleInfo.getRoleId());
                params.put("roleName", roleInfo.getRoleName());
                // Values go in as the role getters return them and are signed together with
                // userId.
                params.put("roleLevel", roleInfo.getRoleLevel());
                params.put("serverId", roleInfo.getServerId());
                params.put("serverName", roleInfo.getServerName());
                params.put("vipLevel", roleInfo.getVipLevel());
                JSONObject response = ApiClient.parseResponse(Api.setGameRoleInfo(
                        RequestSigner.sign(ResourceLookup.getInstance().getApplication(), params)));
                QGLog.d(TAG, "submitRoleInfo ret:" + response);
            }
        }).start();
    }

    public String getDeviceId(Activity activity) {
        return AdSdk.getInstance().getDeviceId(activity);
    }

    /**
     * The channel that the manifest's QG_CHANNEL_ID meta-data names.
     */
    public String getChannelId() {
        // Reads through the application that onCreate stored; the result is "" when the meta-data
        // is absent.
        return AppUtils.getMetaData(ResourceLookup.getInstance().getApplication(), "QG_CHANNEL_ID");
    }

    public String getProductCode() {
        return productCode;
    }

    public void onStart(Activity activity) {
        QGLog.d(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        QGLog.d(TAG, "onResume");
        GooglePlayBilling.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        QGLog.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        QGLog.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        QGLog.d(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QGLog.d(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        QGLog.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode);
    }
}
