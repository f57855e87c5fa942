/*
 * Wraps the Google Play Billing client for a game SDK: it connects to Play, looks up product
 * details, launches the purchase flow, and consumes or acknowledges purchases. It also recovers
 * purchases left unfinished: on connect and on resume it sends owned purchases to a backend for
 * verification on a background thread, then consumes one-time items or acknowledges subscriptions.
 * State is shared through one billingClient, a SkuDetails cache and a single listener, all on the
 * singleton instance. initBilling or startSetup must run first so billingClient exists, and
 * querySku must cache a product's details before startPurchase can use them. Outcomes reach the
 * listener, or callbacks held by ResourceLookup for recovered orders.
 */
package com.torrora.android.sdk.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.qk.ads.AdSdk;
import com.torrora.android.sdk.ResourceLookup;
import com.torrora.android.sdk.api.Api;
import com.torrora.android.sdk.api.ApiClient;
import com.torrora.android.sdk.api.RequestSigner;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.SdkConfig;
import com.torrora.android.sdk.service.AccountService;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements PurchasesUpdatedListener because it is registered with each client it builds, so
 * every purchase-flow result arrives in onPurchasesUpdated below.
 */
public class GooglePlayBilling implements PurchasesUpdatedListener {
    /**
     * Only one listener is held, and setListener replaces it. Every callback site checks it for
     * null, so with no listener, results are only logged.
     */
    private BillingListener listener = null;
    /**
     * Null until initBilling or startSetup builds it. startPurchase, querySku, consumeCurrent,
     * consumeHistory and acknowledgePurchase use it without a null check, so setup must come
     * first.
     */
    private BillingClient billingClient = null;
    /**
     * Keyed by product id. Entries are added by querySku's async callback and read by
     * startPurchase, and none are removed here.
     */
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Reassigned at each use, so it may point at the "quickOrder" file or the "preRegistration"
     * file, depending on which method ran last.
     */
    private SharedPreferences orderPrefs;
    private SharedPreferences.Editor orderPrefsEditor;
    /**
     * Stays false unless initBilling finds a game config. It decides the verification type
     * resumeQuery sends for in-app purchases.
     */
    private boolean singlePlayer;

    /**
     * The holder class is loaded only on the first getInstance call, so the singleton is created
     * lazily, and JVM class initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final GooglePlayBilling instance = new GooglePlayBilling();
    }

    public static GooglePlayBilling getInstance() {
        return InstanceHolder.instance;
    }


    public void startPurchase(Activity activity, String productId, String orderNum) {
        QGUserData userData = AccountService.getInstance().getSession().getUserData();
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetailsMap.get(productId))
                .setObfuscatedAccountId(userData.getUid())
                .setObfuscatedProfileId(orderNum)
                .build();
        // The result only says whether the flow started. The purchase outcome arrives later in
        // onPurchasesUpdated. A non-OK start shows a toast but does not notify the listener.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Toast.makeText(activity, "Payment failed:" + billingResult.getResponseCode() + " messge:" + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Used for purchases from the current flow; success ends in listener.onPaySuccess through
     * consumePurchase.
     */
    public void consumeCurrent(Purchase purchase) {
        QGLog.d("Overseas.GPHelper", "consumeCurrentAsync");
        consumePurchase(purchase);
    }

    /**
     * Used for recovered purchases after the backend verifies them. Success is reported through
     * reportPaySuccess (ad tracking and the SDK pay callback) rather than listener.onPaySuccess.
     * Only failure goes to the listener.
     */
    public void consumeHistory(Purchase purchase) {
        QGLog.d("Overseas.GPHelper", "consumeHistoryAsync");
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //验证消耗成功
                    QGLog.d("Overseas.GPHelper", "历史消耗成功");
                    // Must run before the clear below, because it reads the stored order fields
                    // from the same "quickOrder" file.
                    reportPaySuccess();
                    orderPrefs = ResourceLookup.getInstance().getApplication().getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
                    orderPrefsEditor =   orderPrefs.edit();
                    // clear drops every key in "quickOrder", not just this purchase's, and commit
                    // writes synchronously before the callback returns.
                    orderPrefsEditor.clear();
                    orderPrefsEditor.commit();

                } else {
                    //消耗支付
                    QGLog.e("Overseas.GPHelper", "历史消耗失败&&msg：" + billingResult.getResponseCode() + billingResult.getDebugMessage());
                    if (listener != null) {
                        // Code and message are joined with no separator, so code 8 with message
                        // "Item not owned" becomes "8Item not owned".
                        listener.onHistoryConsumeFailed(billingResult.getResponseCode() + billingResult.getDebugMessage());
                    }
                }
            }
        });
    }

    /**
     * Shared by consumeCurrent and by resumeQuery for pre-registration items. Success clears
     * "quickOrder" and calls onPaySuccess with the purchase. Failure passes only the debug
     * message, without the code.
     */
    private void consumePurchase(final Purchase purchase) {
        Log.e("Overseas.GPHelper", "");
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //验证消耗成功
                    QGLog.d("Overseas.GPHelper", "消耗成功");
                    orderPrefs = ResourceLookup.getInstance().getApplication().getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
                    orderPrefsEditor =   orderPrefs.edit();
                    orderPrefsEditor.clear();
                    orderPrefsEditor.commit();
                    if (listener != null) {
                        listener.onPaySuccess(purchase);
                    }
                } else {
                    //消耗支付
                    QGLog.e("Overseas.GPHelper", "消耗失败&&msg：" + billingResult.getResponseCode() + billingResult.getDebugMessage());
                    if (listener != null) {
                        listener.onPayFailed(billingResult.getDebugMessage());
                    }
                }
            }
        });
    }


    /**
     * Reached from verifyGooglePlay for subscriptions. Acknowledging, unlike consuming, leaves the
     * subscription owned. Both outcomes go to the listener, with the code and message joined on
     * failure.
     */
    public void acknowledgePurchase(final Purchase purchase) {
        QGLog.d("Overseas.GPHelper", "handlePurchase&&DeveloperPayload=" + purchase.getAccountIdentifiers().getObfuscatedProfileId());
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    QGLog.d("Overseas.GPHelper", "ackPurchase success");
                    if (listener != null) {
                        listener.onPaySuccess(purchase);
                    }
                } else {
                    QGLog.d("Overseas.GPHelper", "ackPurchase failed");
                    if (listener != null) {
                        listener.onPayFailed(billingResult.getResponseCode() + billingResult.getDebugMessage());
                    }
                }
            }
        });
    }

    /**
     * Reads the order details stored in "quickOrder"; a missing key yields an empty string rather
     * than failing. It forwards them to AdSdk.trackPay, an Adjust event and the SDK pay callback.
     * Any exception is printed and swallowed, so consumeHistory still clears the prefs afterwards.
     */
    private void reportPaySuccess() {
        try {
            orderPrefs = ResourceLookup.getInstance().getApplication().getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
            String quickOrderId = orderPrefs.getString("quickNum", "");
            String price = orderPrefs.getString("amount", "");
            String originalSdkOrderId = orderPrefs.getString("productOrderId", "");
            String productId = orderPrefs.getString("sku", "");
            String productName = orderPrefs.getString("orderSubject", "");
            String currency = orderPrefs.getString("suggestCurrency", "");
            String extras = orderPrefs.getString("extrasParams", "");

            String roleId = orderPrefs.getString("roleId", "");
            String roleName = orderPrefs.getString("roleName", "");
            String roleLevel = orderPrefs.getString("roleLevel", "");
            String serverId = orderPrefs.getString("serverId", "");
            String serverName = orderPrefs.getString("serverName", "");

            AdSdk.getInstance().trackPay(price, originalSdkOrderId, productId, productName, currency, roleId, roleName, roleLevel, serverId, serverName);
            ResourceLookup.getInstance().trackAdjustEvent("adj_purchase_token", originalSdkOrderId, price, productName, productId, currency);

            // The callback may be unset, in which case only the tracking calls above take effect.
            if (ResourceLookup.getInstance().getPayCallback() != null) {
                ResourceLookup.getInstance().getPayCallback().onPaySuccess(originalSdkOrderId, quickOrderId, productId, extras);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setListener(BillingListener listener) {
        this.listener = listener;
    }

    /**
     *  支付初始化，连接成功后恢复异常单。
     */
    public void initBilling(Activity activity) {

        Log.i("Overseas.GPHelper", "initBilling");
        // If the config is null, singlePlayer keeps its earlier value, false on first use.
        SdkConfig sdkConfig =ResourceLookup.getInstance().getGameConfig();
          if (sdkConfig != null) {
              singlePlayer = sdkConfig.getSettings().isSinglePlayer();
          }

        // Always builds a new client from the application context, unlike startSetup, which reuses
        // an existing client.
        billingClient = BillingClient.newBuilder(activity.getApplicationContext()).setListener(this).enablePendingPurchases().build();
        // On OK, resumeQuery recovers unfinished in-app purchases. A setup failure or disconnect
        // is only logged: the listener is not told, and no reconnect is tried here.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    QGLog.d("Overseas.GPHelper", "onBillingSetupFinished The BillingClient is ready");
                    resumeQuery();
                } else {
                    QGLog.e("Overseas.GPHelper", "The BillingClient failed" + billingResult.getResponseCode() + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                QGLog.e("Overseas.GPHelper", "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Reports connection state to the listener, which initBilling does not.
     */
    public void startSetup(Activity activity) {
        QGLog.i("Overseas.GPHelper", "startSetup");

        if (billingClient == null) {
            // Built only when initBilling has not already created a client, and from the activity
            // itself rather than its application context.
            billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        }

        // 启动一个连接，并向Google Play注册。
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    QGLog.d("Overseas.GPHelper", "SetupFinished The BillingClient is ready");
                    if (listener != null) {
                        listener.onSetupSuccess();
                    }
                } else {
                    QGLog.e("Overseas.GPHelper", "SetupFinished The BillingClient failed" + billingResult.getDebugMessage());
                    if (listener != null) {
                        listener.onSetupFailed("code" + billingResult.getResponseCode() + billingResult.getDebugMessage());
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (listener != null) {
                    // A disconnect is reported as a setup failure with an empty message, which
                    // callers cannot tell apart from other failures by text.
                    listener.onSetupFailed("");
                }
            }
        });
    }

    /**
     * Three stages: if any in-app purchase is still owned, it is handed to onHistoryPurchase and
     * nothing else happens. Otherwise cached details give an immediate onSkuReady, and failing
     * that an async details query fills the cache.
     */
    public void querySku(final String sku, String productType) {
        // Only the exact SUBS value means subscription. "subs" gives inApp false, while "inapp" or
        // any other string is treated as in-app.
        boolean inApp = !productType.equals(BillingClient.SkuType.SUBS);
        Log.d("Overseas.GPHelper", "queryPurchases && productId:" + sku + "&inApp:" + inApp);

        // queryPurchases returns synchronously from the client's local data, so this runs on the
        // caller's thread.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(inApp ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS);

        if (inApp && purchasesResult.getPurchasesList() != null && !purchasesResult.getPurchasesList().isEmpty()) {
            Log.e("Overseas.GPHelper", "PurchasesList is not null");
            // Only the first non-null purchase is reported, and the return exits querySku
            // entirely, so no product lookup happens while an unconsumed in-app purchase exists.
            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                if (purchase != null) {
                    if (listener != null){
                        listener.onHistoryPurchase(purchase);
                    }
                    // get(0) assumes each purchase carries at least one sku.
                    QGLog.d("Overseas.GPHelper", "历史：OriginalJson：" + purchase.getOriginalJson() + "&&sku:" + purchase.getSkus().get(0));
                    return;
                }
            }
        }

        //获取缓存的skuDetail
        if (skuDetailsMap.get(sku) != null && sku.equals(skuDetailsMap.get(sku).getSku())) {
            // A cache hit requires the stored entry's own sku to match the key. Here onSkuReady
            // fires synchronously, before querySku returns.
            QGLog.d("Overseas.GPHelper", "querySku already exist");
            if (listener != null) {
                listener.onSkuReady();
            }
            return;
        }
        // Only the one requested sku is queried, with the type matching the purchase check above.
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(inApp ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                QGLog.d("Overseas.GPHelper", "result code:" + billingResult.getResponseCode());
                // An OK result with a null or empty list counts as a failure and is reported
                // through onQueryFailed.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.getSku();
                        // Caches each returned detail for startPurchase. onSkuReady fires once per
                        // detail, so once when the single requested sku comes back.
                        skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                        if (listener != null) {
                            listener.onSkuReady();
                        }
                        QGLog.d("Overseas.GPHelper", "sku" + sku);
                        QGLog.d("Overseas.GPHelper", "skuDetails:" + skuDetails.toString());
                    }
                } else {
                    QGLog.e("Overseas.GPHelper", "query failed");
                    if (listener != null) {
                        listener.onQueryFailed("query failed " + billingResult.getResponseCode() + billingResult.getDebugMessage());
                    }
                }
            }
        });

    }

    // 支付结果回调
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Results are dropped when no listener is set. The listener, not this class, must then
        // consume or acknowledge each purchase it receives through onPurchase.
        QGLog.d("Overseas.GPHelper", "onPurchasesUpdated && responseCode:" + billingResult.getResponseCode() + "&&purchase:" + purchases);
        if (listener == null) {
            return;
        }
        // OK with a null list does not match here and falls to the last branch, producing
        // "code:0".
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            QGLog.d("Overseas.GPHelper", "onPurchasesUpdated");
            for (Purchase purchase : purchases) {
                QGLog.e("Overseas.GPHelper", "purchase：" + purchase.toString() + "&&sku:" + purchase.getSkus().get(0));
                QGLog.e("Overseas.GPHelper", "orderNum：" + purchase.getAccountIdentifiers().getObfuscatedProfileId());
                if (listener != null) {
                    listener.onPurchase(purchase, purchase.getAccountIdentifiers().getObfuscatedProfileId());
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            QGLog.d("Overseas.GPHelper", "user pay cancel");
            if (listener != null) {
                listener.onPayCancel();
            }
        } else {
            // For example, response code 7 gives "code:7"; the debug message is not included.
            String msg = "code:" + billingResult.getResponseCode();
            QGLog.d("Overseas.GPHelper", "user pay failed:" + msg);
            if (listener != null) {
                listener.onPurchaseFailed(msg);
            }
        }
    }

    /**
     * 恢复异常单
     */
    private void resumeQuery() {
        // Needs a ready client. Each owned in-app purchase is either consumed at once, when it has
        // neither an order id nor a profile id, or sent to the backend for verification.
        Log.d("Overseas.GPHelper", "resumeQuery");
        if (billingClient == null || !billingClient.isReady()) {
            return;
        }
        Log.d("Overseas.GPHelper", "The BillingClient is ready");
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getPurchasesList() != null) {
            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                String sdkOrderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                String productId = purchase.getSkus().get(0);
                QGLog.d("Overseas.GPHelper", "历史GP订单 sdkOrderId ：" + sdkOrderId + "&&商品id：" + productId);
                // Both ids must be empty. A purchase missing only one of them still goes to
                // verification.
                if (TextUtils.isEmpty(purchase.getOrderId()) && TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
                    Log.d("Overseas.GPHelper", "检查到有兑换 预注册的订单，直接消耗purchases：" + purchase + "&&num：" + sdkOrderId + "&&sku：" + productId);
                    // Its outcome reaches the listener through consumePurchase, not through
                    // reportPaySuccess.
                    consumePurchase(purchase);

                    // A separate prefs file. The flag is set as soon as the consume is started,
                    // before its result is known, and apply writes it asynchronously.
                    orderPrefs = ResourceLookup.getInstance().getApplication().getSharedPreferences("preRegistration", Context.MODE_PRIVATE);
                    orderPrefsEditor = orderPrefs.edit();
                    //检测到预注册了商品，记录标识
                    orderPrefsEditor.putBoolean("preRegistration", true);
                    orderPrefsEditor.apply();
                    // Returning here skips every remaining purchase in the list until the next
                    // resume or connect.
                    return;
                }
                // Only in-app purchases use these two types; subscriptions get theirs in onResume.
                String type =  singlePlayer ? "SINGLEPLAYERGAME-V3" : "SIGNATURE-V3";
                verifyGooglePlay(purchase, type);
            }
        }
    }

    /**
     * Does nothing until a client exists. It first re-runs in-app recovery, then reports each
     * owned subscription to the SDK callback and sends it for verification.
     */
    public void onResume(Activity activity) {
        QGLog.d("Overseas.GPHelper", "onResume");
        if (null == billingClient) {
            Log.d("Overseas.GPHelper", "onResume billingClient is null");
            return;
        }
        resumeQuery();

        // 查询订阅的历史信息
        Purchase.PurchasesResult subPurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        // A non-OK query or a null list ends the method, so no subscription is reported or
        // verified.
        if (subPurchasesResult.getResponseCode() != BillingClient.BillingResponseCode.OK || subPurchasesResult.getPurchasesList() == null) {
            return;
        }
        for (Purchase purchase : subPurchasesResult.getPurchasesList()) {
            QGLog.d("Overseas.GPHelper", "缓存的订阅purchase：" + purchase.toString());
            if (ResourceLookup.getInstance().getSubCallback() != null) {
                // Passes the first sku, the stored order number and the renew and acknowledge
                // flags.
                ResourceLookup.getInstance().getSubCallback().onGooglePlaySub(purchase.getSkus().get(0), purchase.getAccountIdentifiers().getObfuscatedProfileId(), purchase.isAutoRenewing(), purchase.isAcknowledged());
            }
            // Sent on every resume, whatever the acknowledge flag above says.
            verifyGooglePlay(purchase, "SUBSCRIPTIONS-V3");
        }
    }

    /**
     * Skipped when no user is logged in. Otherwise the network call runs on a new thread, and a
     * successful reply leads to acknowledgePurchase for subscriptions or consumeHistory for
     * anything else. Failures are only logged, so the same purchase is retried on a later resume
     * or connect.
     */
    private void verifyGooglePlay(Purchase purchase, String type) {
        Log.d("Overseas.GPHelper", "resumeQuery verifyGooglePlay");
        if (AccountService.getInstance().getSession() == null || AccountService.getInstance().getSession().getUserData() == null) {
            Log.d("Overseas.GPHelper", "resumeQuery verifyGooglePlay user no login");
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> paramMap = new HashMap<>();
                    paramMap.put("signature", type);
                    // The purchase JSON goes out with developerPayload added from the profile id.
                    paramMap.put("purchaseData", addDeveloperPayload(purchase.getOriginalJson()));
                    paramMap.put("orderNum", purchase.getAccountIdentifiers().getObfuscatedProfileId());

                    // The blocking network call happens here, off the calling thread.
                    JSONObject response = ApiClient.parseResponse(Api.postGooglePlayVerify(RequestSigner.sign(ResourceLookup.getInstance().getApplication().getApplicationContext(), paramMap)));
                    // A result field that is present but not a boolean makes getBoolean throw,
                    // which the outer catch prints.
                    if (response.has("result") && response.getBoolean("result")) {
                        try {
                            JSONObject dataObject = response.getJSONObject("data");
                            String message = dataObject.getString("message");
                            // Success is detected by substring, so any message containing
                            // "AsyRequestSuccess" counts.
                            if (message.contains("AsyRequestSuccess")) {
                                //验证消耗成功
                                if ("SUBSCRIPTIONS-V3".equals(type)) {
                                    QGLog.d("Overseas.GPHelper", "验证历史订阅");
                                    acknowledgePurchase(purchase);
                                } else {
                                    consumeHistory(purchase);
                                }
                            } else {
                                QGLog.e("Overseas.GPHelper", "验证历史订单失败&& msg:" + response.toString());
                            }
                        } catch (Exception e) {
                            QGLog.e("Overseas.GPHelper", "verify history google play order Exception." + e.getMessage());
                        }
                    } else {
                        QGLog.e("Overseas.GPHelper", "verify history google play order Exception." + response.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Each call starts its own thread, so a resume with several purchases runs several
        // verifications at once.
        new Thread(runnable).start();
    }

    public static String addDeveloperPayload(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String obfuscatedProfileId = jsonObject.getString("obfuscatedProfileId");
            jsonObject.put("developerPayload", obfuscatedProfileId);
            return jsonObject.toString();
        } catch (Exception e) {
            Log.e("Overseas.GPHelper", "addDeveloperPayload exception " + e.getMessage());
            return json;
        }
    }
}
