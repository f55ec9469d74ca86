// Stand-in for the Play Billing client (com.android.billingclient:billing), SkuDetails (the older
// product type; only GoPremium's getDescriptionForSku names it).
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
