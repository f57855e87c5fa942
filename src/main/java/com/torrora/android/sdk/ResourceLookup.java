package com.torrora.android.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.torrora.android.sdk.config.SdkVariant;
import com.torrora.android.sdk.model.SdkConfig;

/**
 * What the SDK's parts share: the application (for resources looked up by name and preferences),
 * the configuration that init received, and the game's callbacks.
 */
public class ResourceLookup {

    /**
     * True when this build carries the tomato screens.
     */
    public static boolean isTomatoLogin = SdkVariant.getVariant() == 2;

    private Application application;
    private SdkConfig gameConfig;
    private QuickGameManager.QGPaymentCallback payCallback;
    private QuickGameManager.SDKCallback subCallback;

    private static class InstanceHolder {
        private static final ResourceLookup instance = new ResourceLookup();
    }

    public static ResourceLookup getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The id of the application's resource of that name and type, or 0 when there is none.
     */
    public int getResourceId(String name, String defType) {
        // Requires onCreate to have set the application first; otherwise this throws
        // NullPointerException.
        return application.getResources().getIdentifier(name, defType, application.getPackageName());
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The setters are package-private, so only QuickGameManager's package can change what is
     * shared.
     */
    void setApplication(Application application) {
        this.application = application;
    }

    /**
     * The configuration from the server's init answer; null before init has succeeded.
     */
    public SdkConfig getGameConfig() {
        return gameConfig;
    }

    void setGameConfig(SdkConfig gameConfig) {
        this.gameConfig = gameConfig;
    }

    public QuickGameManager.QGPaymentCallback getPayCallback() {
        return payCallback;
    }

    void setPayCallback(QuickGameManager.QGPaymentCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * The game's SDK callback given to init; it also hears of Google Play subscriptions.
     */
    public QuickGameManager.SDKCallback getSubCallback() {
        return subCallback;
    }

    void setSubCallback(QuickGameManager.SDKCallback subCallback) {
        this.subCallback = subCallback;
    }

    /**
     * Sends an Adjust revenue event for a paid order.
     */
    public void trackAdjustEvent(String token, String orderId, String price, String productName, String productId, String currency) {
        AdjustEvent event = new AdjustEvent(token);
        // With an empty price the event is sent without revenue. A price that is not a number
        // throws NumberFormatException before any event is sent. For example, "4.99" with "USD"
        // records 4.99 USD.
        if (!TextUtils.isEmpty(price)) {
            event.setRevenue(Double.parseDouble(price), currency);
        }
        event.setOrderId(orderId);
        event.addCallbackParameter("productName", productName);
        event.addCallbackParameter("productId", productId);
        Adjust.trackEvent(event);
    }
}
