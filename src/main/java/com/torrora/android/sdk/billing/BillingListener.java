package com.torrora.android.sdk.billing;

import com.android.billingclient.api.Purchase;

/**
 * The steps of a Google Play purchase as GooglePlayBilling reports them.
 */
public interface BillingListener {
    /**
     * PurchaseFlow answers onSetupSuccess by querying the product. Every failure call ends its
     * flow with onPayFailed.
     */
    void onSetupSuccess();

    void onSetupFailed(String msg);

    void onSkuReady();

    void onQueryFailed(String msg);

    /**
     * An owned in-app purchase that was never consumed, found while querying the product.
     */
    void onHistoryPurchase(Purchase purchase);

    void onHistoryConsumeFailed(String msg);

    void onPurchase(Purchase purchase, String orderNum);

    void onPayCancel();

    void onPurchaseFailed(String msg);

    /**
     * PurchaseFlow hands this purchase's original JSON to the game's onPaySuccess.
     */
    void onPaySuccess(Purchase purchase);

    void onPayFailed(String msg);
}
