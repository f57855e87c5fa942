/*
 * Wraps AppsFlyer attribution and a separate reporting backend (ApiUtils) behind one lazily
 * created singleton that the game calls for setup, account, role, purchase and custom events.
 * initWithChannel must run first: it stores the Activity that later AppsFlyer calls use and sets
 * afEnabled from the DEV_KEY manifest metadata. When fetchAdId delivers the advertising id, it
 * fills AdConfig and starts ApiUtils. Each tracking method sends to AppsFlyer only while afEnabled
 * is true, and most also report to ApiUtils in a separate try block, so a failure on one side does
 * not stop the other. Register and login save the user in the static AdConfig fields, which the
 * role and payment reports read later.
 */
package com.qk.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.qk.adsdk.callback.AdCallback;
import com.qk.adsdk.util.AdConfig;
import com.qk.adsdk.util.ApiUtils;
import com.qk.adsdk.util.AppUtils;
import com.qk.adsdk.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class AdSdk {
    /**
     * volatile is needed for double-checked locking, so a thread that skips the lock never sees a
     * reference to a partly built object.
     */
    private volatile static AdSdk instance;
    /**
     * Set only by initWithChannel. Every AppsFlyer logEvent and validation call below passes it as
     * its context, so initialisation has to happen before any tracking call.
     */
    private Activity activity = null;
    /**
     * Static and false until initWithChannel reads a non-empty DEV_KEY. Every AppsFlyer call in
     * the tracking methods checks this flag first.
     */
    private static boolean afEnabled;

    private AdSdk() {}

    public static AdSdk getInstance() {
        // The first check avoids taking the lock once the instance exists. The second check,
        // inside the lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (AdSdk.class) {
                if (instance == null) {
                    instance = new AdSdk();
                }
            }
        }
        return instance;
    }

    public void init(final Activity activity, final String appKey) {
        // Passes an empty channel, which travels unchanged to ApiUtils.initSdk.
        initWithChannel(activity, appKey, "");
    }

    public void initWithChannel(final Activity activity, final String appKey, final String channel) {
        Log.d("AdSdk", "init");
        this.activity = activity;

        // The AppsFlyer setup has its own try block, so an exception while reading metadata or
        // starting the library still lets the advertising-id step below run.
        try {
            String devKey = AppUtils.getMetaData(activity, "DEV_KEY");
            // TextUtils.isEmpty treats null and "" the same way, so a missing DEV_KEY entry and an
            // empty one both turn off AppsFlyer for every later tracking call.
            if (TextUtils.isEmpty(devKey)) {
                Log.d("AdSdk", "init...AF DEV_KEY is empty");
                afEnabled = false;
            } else {
                afEnabled = true;
                // Each attribution callback only writes to the log. Nothing here stores the
                // conversion data or passes it on.
                AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> conversionData) {
                        for (String attrName : conversionData.keySet())
                            Log.d("AdSdk", "attribute: " + attrName + " = " + conversionData.get(attrName));
                    }

                    @Override
                    public void onConversionDataFail(String errorMessage) {
                        Log.d("AdSdk", "onInstallConversionFailure: " + errorMessage);
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> attributionData) {
                        for (String attrName : attributionData.keySet())
                            Log.d("AdSdk", "attribute: " + attrName + " = " + attributionData.get(attrName));
                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        Log.d("AdSdk", "onAttributionFailure: " + errorMessage);
                    }
                };
                // Order matters: init registers the key and listener with the Application, start
                // begins tracking, and only then is the session logged against this Activity.
                AppsFlyerLib.getInstance().init(devKey, conversionDataListener, activity.getApplication());
                AppsFlyerLib.getInstance().start(activity.getApplication());
                AppsFlyerLib.getInstance().logSession(activity);

                // Receives the outcome of validateAndLogInAppPurchase from trackPayWithPurchase.
                // Both branches only write to the log.
                AppsFlyerLib.getInstance().registerValidatorListener(activity, new AppsFlyerInAppPurchaseValidatorListener() {
                    @Override
                    public void onValidateInApp() {
                        Log.d("AdSdk", "Purchase validated successfully");
                    }

                    @Override
                    public void onValidateInAppFailure(String error) {
                        Log.d("AdSdk", "onValidateInAppFailure called: " + error);
                    }
                });
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }


        try {
            // The AdConfig fields and ApiUtils.initSdk are set only inside this callback. Until it
            // fires, AdConfig keeps its previous values, and backend calls made before then read
            // those values.
            AppUtils.fetchAdId(activity, new AdCallback() {
                @Override
                public void onAdIdReceived(String advertisingId) {
                    Log.d("AdSdk", "init adid:" + advertisingId);
                    // use advertisingId
                    AdConfig.adId = advertisingId;
                    // appKey and channel are the final parameters of the enclosing call, captured
                    // by the anonymous callback.
                    AdConfig.appKey = appKey;
                    AdConfig.appName = AppUtils.getAppName(activity);
                    AdConfig.appVersion = AppUtils.getAppVersion(activity);

                    ApiUtils.initSdk(activity, appKey, channel);
                }
            });
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void trackRegister(String userId, String userName) {
        Log.d("AdSdk", "registerSuccess");

        try {
            if (afEnabled) {
                Map<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put("af_customer_user_id", userId);
                eventValues.put("af_customer_username", userName);
                AppsFlyerLib.getInstance().logEvent(activity, "af_complete_registration", eventValues);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        try {
            // The fallback applies only to the backend report and AdConfig. AppsFlyer has already
            // received the original name. For example, ("42", "") sends username "" to AppsFlyer
            // but "42" to ApiUtils and AdConfig.
            if (TextUtils.isEmpty(userName)) {
                userName = userId;
            }

            ApiUtils.register(userId, userName);

            // Stored only after ApiUtils.register returns. If register throws, AdConfig keeps the
            // previous user, and later role and payment reports use that user.
            AdConfig.userId = userId;
            AdConfig.userName = userName;
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void trackLogin(String userId, String userName) {
        Log.d("AdSdk", "loginSuccess");

        try {
            if (afEnabled) {
                // Unlike trackRegister, login also sets the AppsFlyer customer user id, so later
                // AppsFlyer events carry it.
                AppsFlyerLib.getInstance().setCustomerUserId(userId);
                Map<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put("af_customer_user_id", userId);
                eventValues.put("af_customer_username", userName);
                AppsFlyerLib.getInstance().logEvent(activity, "af_login", eventValues);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        try {
            if (TextUtils.isEmpty(userName)) {
                userName = userId;
            }

            ApiUtils.login(userId, userName);

            AdConfig.userId = userId;
            AdConfig.userName = userName;
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Reports only to AppsFlyer; nothing is sent to ApiUtils. When afEnabled is false the call
     * does nothing except log.
     */
    public void trackTutorialCompletion(boolean isCompleted) {
        Log.d("AdSdk", "completeTutorial");

        try {
            if (afEnabled) {
                HashMap<String, Object> tutorialProgressParameters = new HashMap<>();
                tutorialProgressParameters.put("af_success", isCompleted);
                AppsFlyerLib.getInstance().logEvent(activity, "af_tutorial_completion", tutorialProgressParameters);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void trackEvent(String eventName, Map<String, Object> eventData) {
        Log.d("AdSdk", "appsFlyerEvent");

        try {
            if (afEnabled) {
                // The event name and map go to AppsFlyer exactly as the caller passed them, with
                // no af_ keys added.
                AppsFlyerLib.getInstance().logEvent(activity, eventName, eventData);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void trackRoleInfo(Boolean isCreateRole, String roleId, String roleName, String roleLevel,
                             String serverId, String serverName, String roleBalance, String vipLevel, String partyName) {
        Log.d("AdSdk", "updateRoleInfo");

        try {
            if (afEnabled) {
                Map<String, Object> roleInfo = new HashMap<>();
                roleInfo.put("af_isCreateRole", isCreateRole);
                roleInfo.put("af_roleId", roleId);
                roleInfo.put("af_roleName", roleName);
                roleInfo.put("af_roleLevel", roleLevel);
                roleInfo.put("af_roleServerId", serverId);
                roleInfo.put("af_roleServerName", serverName);
                roleInfo.put("af_roleBalance", roleBalance);
                roleInfo.put("af_roleVipLevel", vipLevel);
                roleInfo.put("af_rolePartyName", partyName);
                AppsFlyerLib.getInstance().logEvent(activity, "af_updateRoleInfo", roleInfo);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        try {
            // The user id and name come from the last trackRegister or trackLogin. If neither has
            // run, they are whatever AdConfig held before.
            ApiUtils.updateRoleInfo(
                    isCreateRole,
                    roleId,
                    roleName,
                    roleLevel,
                    serverId,
                    serverName,
                    roleBalance,
                    vipLevel,
                    partyName,
                    AdConfig.userId,
                    AdConfig.userName
            );
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void trackPay(String revenue, String orderId, String productId, String productName, String currency,
                        String serverId, String roleId, String roleName, String serverName, String extra)
    {
        Log.d("AdSdk", "paySuccess");

        try {
            if (afEnabled) {
                Map<String, Object> purchaseInfo = new HashMap<>();
                // Revenue and the other values stay strings, as the caller supplied them; nothing
                // here converts or checks them.
                purchaseInfo.put("af_revenue", revenue);
                purchaseInfo.put("af_content_type", productName);
                purchaseInfo.put("af_content_id", productId);
                purchaseInfo.put("af_currency", currency);
                purchaseInfo.put("af_order_id", orderId);
                AppsFlyerLib.getInstance().logEvent(activity, "af_purchase", purchaseInfo);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        try {
            // Reports the payment to the backend whether or not the AppsFlyer event above
            // succeeded, again using the user saved in AdConfig.
            ApiUtils.paySuccess(revenue, orderId, productId, productName, AdConfig.userId, AdConfig.userName, currency,
                    serverId, roleId, roleName, serverName, extra);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void trackPayWithPurchase(String revenue, String orderId, String productId, String productName, String currency,
                        String serverId, String roleId, String roleName, String serverName, String extra, Purchase purchase, String publicKey)
    {
        Log.d("AdSdk", "paySuccessValidatePurchase");

        try {
            if (afEnabled) {
                Log.d("AdSdk", "paySuccessValidatePurchase successful!");

                // A Map<String, String> here, unlike the Object map in trackPay, because the
                // validation call's extra-parameters argument takes string values.
                Map<String, String> purchaseInfo = new HashMap<>();
                purchaseInfo.put("af_revenue", revenue);
                purchaseInfo.put("af_content_type", productName);
                purchaseInfo.put("af_content_id", productId);
                purchaseInfo.put("af_currency", currency);
                purchaseInfo.put("af_order_id", orderId);
                // Sends the Play Billing purchase's signature and original JSON with the caller's
                // public key. The result comes back to the validator listener registered during
                // init. A null purchase throws here and is caught below.
                AppsFlyerLib.getInstance().validateAndLogInAppPurchase(activity, publicKey, purchase.getSignature(), purchase.getOriginalJson(),
                        revenue, currency, purchaseInfo);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        try {
            // The backend gets the same report as in trackPay, whether or not the AppsFlyer
            // validation ran.
            ApiUtils.paySuccess(revenue, orderId, productId, productName, AdConfig.userId, AdConfig.userName, currency,
                    serverId, roleId, roleName, serverName, extra);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Returns "" for a null context, and also when DeviceInfo throws, because the empty catch
     * leaves result unchanged.
     */
    public String getDeviceId(final Context context){
        String result = "";

        if (context == null) {
            Log.e("AdSdk", "getDeviceId but context is null error");
            return result;
        }

        try {
            result = DeviceInfo.getInstance(context).getDeviceId();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Same contract as getDeviceId: "" for a null context or any exception, otherwise DeviceInfo's
     * short id.
     */
    public String getDevShortId(final Context context) {
        String result = "";

        if (context == null) {
            Log.e("AdSdk", "getDevShortId but context is null error");
            return result;
        }

        try {
            result = DeviceInfo.getInstance(context).getShortDeviceId();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Same contract again: "" for a null context or any exception, otherwise DeviceInfo's serial
     * number.
     */
    public String getSerialNum(final Context context) {
        String result = "";

        if (context == null) {
            Log.e("AdSdk", "getSerialNum but context is null error");
            return result;
        }

        try {
            result = DeviceInfo.getInstance(context).getSerialNo();
        } catch (Exception e) {
        }

        return result;
    }
}
