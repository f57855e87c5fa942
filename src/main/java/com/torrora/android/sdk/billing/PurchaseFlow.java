/*
 * Runs one Google Play purchase as a chain of steps across threads. start creates the order on a
 * worker thread. Each BillingListener method that GooglePlayBilling calls then moves the purchase
 * one step on: product query, saved order, purchase, server verification, then consume or
 * acknowledge. Network calls run on fresh threads, and every callback to the game is posted to the
 * main thread through the activity. The orderNum set after order creation is shared by all later
 * steps, and each failure goes through fail.
 */
package com.torrora.android.sdk.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.ResourceLookup;
import com.torrora.android.sdk.api.Api;
import com.torrora.android.sdk.api.ApiClient;
import com.torrora.android.sdk.api.RequestSigner;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.model.SdkConfig;
import com.torrora.android.sdk.service.AccountService;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Drives one purchase for QuickGameManager.pay: the order is created on the server, then Google Play
 * billing is set up, the product queried and bought, the purchase verified by the server and
 * consumed (acknowledged for a subscription). The outcome goes to the game's callback on the main
 * thread.
 */
public class PurchaseFlow implements BillingListener {
    private static final String TAG = "Overseas.GPHelper";

    private final Activity activity;
    private final QGOrderInfo orderInfo;
    private final QGRoleInfo roleInfo;
    private final QuickGameManager.QGPaymentCallback callback;
    /**
     * The shared billing singleton. start points its events at this flow with setListener before
     * setup begins.
     */
    private final GooglePlayBilling billing = GooglePlayBilling.getInstance();
    /**
     * Stays empty until createOrder answers, so a failure before that reports an empty order
     * number. It is written on the worker thread and read later by callbacks on the main thread.
     */
    private String orderNum = "";

    public PurchaseFlow(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QuickGameManager.QGPaymentCallback callback) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        this.callback = callback;
    }

    /**
     * Creates the order off the main thread, then starts billing's setup on the main thread.
     */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("productOrderId", orderInfo.getProductOrderId());
                params.put("goodsId", orderInfo.getGoodsId());
                params.put("amount", String.valueOf(orderInfo.getAmount()));
                params.put("suggestCurrency", orderInfo.getSuggestCurrency());
                params.put("skuType", orderInfo.getSkuType());
                params.put("roleId", roleInfo.getRoleId());
                params.put("roleName", roleInfo.getRoleName());
                params.put("roleLevel", roleInfo.getRoleLevel());
                params.put("serverId", roleInfo.getServerId());
                params.put("serverName", roleInfo.getServerName());
                JSONObject response = ApiClient.parseResponse(Api.createOrder(RequestSigner.sign(activity.getApplicationContext(), params)));
                JSONObject data = response.optJSONObject("data");
                // Any of three cases counts as failure: result is false (which is also what
                // parseResponse gives when there is no answer), there is no data object, or
                // orderNum is empty. In each case billing is never started.
                if (!response.optBoolean("result") || data == null || TextUtils.isEmpty(data.optString("orderNum"))) {
                    fail("createOrder failed: " + response);
                    return;
                }
                orderNum = data.optString("orderNum");
                QGLog.d(TAG, "createOrder orderNum:" + orderNum);
                // Billing setup starts on the main thread only after orderNum is set, so every
                // later billing callback and report sees the order number.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        billing.setListener(PurchaseFlow.this);
                        billing.startSetup(activity);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onSetupSuccess() {
        // The game's goodsId is used as the Google Play product id, and skuType picks between
        // in-app and subscription.
        billing.querySku(orderInfo.getGoodsId(), orderInfo.getSkuType());
    }

    @Override
    public void onSetupFailed(String msg) {
        fail("setup failed " + msg);
    }

    /**
     * The order is kept in "quickOrder", where reportPaySuccess reads it if the purchase is only
     * finished later, as a history purchase.
     */
    @Override
    public void onSkuReady() {
        SharedPreferences.Editor editor = activity.getApplicationContext()
                .getSharedPreferences("quickOrder", Context.MODE_PRIVATE).edit();
        editor.putString("quickNum", orderNum);
        editor.putString("amount", String.valueOf(orderInfo.getAmount()));
        editor.putString("productOrderId", orderInfo.getProductOrderId());
        editor.putString("sku", orderInfo.getGoodsId());
        editor.putString("suggestCurrency", orderInfo.getSuggestCurrency());
        editor.putString("roleId", roleInfo.getRoleId());
        editor.putString("roleName", roleInfo.getRoleName());
        editor.putString("roleLevel", roleInfo.getRoleLevel());
        editor.putString("serverId", roleInfo.getServerId());
        editor.putString("serverName", roleInfo.getServerName());
        // commit writes synchronously, so the saved order is in place before startPurchase opens
        // the billing screen. Note that the "sku" key holds goodsId and "quickNum" holds orderNum.
        editor.commit();
        billing.startPurchase(activity, orderInfo.getGoodsId(), orderNum);
    }

    @Override
    public void onQueryFailed(String msg) {
        fail(msg);
    }

    /**
     * An unconsumed purchase blocks the new one: it is verified and consumed first, and
     * consumeHistory reports the order it belongs to.
     */
    @Override
    public void onHistoryPurchase(final Purchase purchase) {
        verifyThen(purchase, "history purchase not verified", new Runnable() {
            @Override
            public void run() {
                billing.consumeHistory(purchase);
            }
        });
    }

    @Override
    public void onHistoryConsumeFailed(String msg) {
        fail("history consume failed " + msg);
    }

    /**
     * Verifies the purchase with the server off the main thread; only a verified purchase is
     * consumed, an unverified one stays for resumeQuery to retry.
     */
    @Override
    public void onPurchase(final Purchase purchase, String orderNum) {
        verifyThen(purchase, "purchase not verified", new Runnable() {
            @Override
            public void run() {
                // Subscriptions are only acknowledged. Other products are consumed so they can be
                // bought again.
                if (isSubscription()) {
                    billing.acknowledgePurchase(purchase);
                } else {
                    billing.consumeCurrent(purchase);
                }
            }
        });
    }

    @Override
    public void onPayCancel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // openId is read when the report is made, so it is the uid of the session at that
                // moment, or empty if logged out by then.
                callback.onPayCancel(orderNum, openId(), orderInfo.getProductOrderId());
            }
        });
    }

    @Override
    public void onPurchaseFailed(String msg) {
        fail(msg);
    }

    @Override
    public void onPaySuccess(final Purchase purchase) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The game receives the purchase's raw JSON from Google Play alongside the order
                // numbers.
                callback.onPaySuccess(orderNum, openId(), orderInfo.getProductOrderId(), purchase.getOriginalJson());
            }
        });
    }

    @Override
    public void onPayFailed(String msg) {
        fail(msg);
    }

    private boolean isSubscription() {
        // Only the exact string "subs" counts as a subscription; null or "inapp" are treated as
        // one-time products.
        return BillingClient.SkuType.SUBS.equals(orderInfo.getSkuType());
    }

    /**
     * Verifies the purchase off the main thread, then runs onVerified on the main thread, or fails
     * with failure.
     */
    private void verifyThen(final Purchase purchase, final String failure, final Runnable onVerified) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // verify blocks on the network, which is why it runs on this new thread. Only the
                // continuation step is posted back to the main thread.
                if (verify(purchase)) {
                    activity.runOnUiThread(onVerified);
                } else {
                    fail(failure);
                }
            }
        }).start();
    }

    /**
     * Asks the server to verify the purchase, in the mode that resumeQuery uses for it.
     */
    private boolean verify(Purchase purchase) {
        SdkConfig config = ResourceLookup.getInstance().getGameConfig();
        // Picks the verification mode. For example, skuType "subs" gives SUBSCRIPTIONS-V3 whatever
        // the config says. An in-app product gives SINGLEPLAYERGAME-V3 when the init config has
        // singlePlayer set, and SIGNATURE-V3 otherwise, including when no config has been loaded.
        String type = isSubscription() ? "SUBSCRIPTIONS-V3"
                : (config != null && config.getSettings().isSinglePlayer() ? "SINGLEPLAYERGAME-V3" : "SIGNATURE-V3");
        AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
        HashMap<String, Object> params = new HashMap<>();
        params.put("signature", type);
        params.put("purchaseData", GooglePlayBilling.addDeveloperPayload(purchase.getOriginalJson()));
        params.put("orderNum", identifiers == null ? "" : identifiers.getObfuscatedProfileId());
        JSONObject response = ApiClient.parseResponse(Api.postGooglePlayVerify(RequestSigner.sign(activity.getApplicationContext(), params)));
        JSONObject data = response.optJSONObject("data");
        QGLog.d(TAG, "verify ret:" + response);
        // A purchase counts as verified only if result is true and data.message contains
        // "AsyRequestSuccess". No answer, no data, or any other message means not verified.
        return response.optBoolean("result") && data != null && data.optString("message").contains("AsyRequestSuccess");
    }

    private String openId() {
        QGUserHolder session = AccountService.getInstance().getSession();
        // Returns an empty string when there is no session or no user, so callbacks never receive
        // a null openId.
        return session == null || session.getUserData() == null ? "" : session.getUserData().getUid();
    }

    private void fail(String msg) {
        QGLog.e(TAG, "pay failed: " + msg);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // msg reaches only the log. The game is told just the order numbers and openId,
                // not the reason.
                callback.onPayFailed(orderNum, openId(), orderInfo.getProductOrderId());
            }
        });
    }
}
