/*
 * A plain holder of one order's fields: the game fills it in, and PurchaseFlow sends its values to
 * the server and saves them in the "quickOrder" preferences.
 */
package com.torrora.android.sdk.bean;

/**
 * The game's order: its own order id, the Google Play product and the amount to pay.
 */
public class QGOrderInfo {
    private String productOrderId;
    private String goodsId;
    /**
     * PurchaseFlow sends and saves it as String.valueOf(amount), so 0.99f goes out as "0.99".
     */
    private float amount;
    private String suggestCurrency;
    /**
     * If this equals BillingClient.SkuType.SUBS, PurchaseFlow verifies in subscription mode and
     * acknowledges the purchase. Any other value, null included, is handled as a one-time product
     * that gets consumed.
     */
    private String skuType;

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getSuggestCurrency() {
        return suggestCurrency;
    }

    public void setSuggestCurrency(String suggestCurrency) {
        this.suggestCurrency = suggestCurrency;
    }

    public String getSkuType() {
        return skuType;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }
}
