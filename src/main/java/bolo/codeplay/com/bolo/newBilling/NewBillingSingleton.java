/*
 * Connects to Play Billing as soon as an instance is built, and on a successful setup queries the
 * details of every ProductType as an in-app product. It caches the details by product id and sends
 * a "PriceFetched" local broadcast once all of them are present. purchaseItem needs those cached
 * details, so it does nothing until the query has succeeded. A completed purchase reported to
 * onPurchasesUpdated sets the Play flag, and isAdsPurchased combines that flag with the server and
 * PayU flags.
 */
package bolo.codeplay.com.bolo.newBilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

/**
 * Play Billing for the three one-time products. Premium (isAdsPurchased) is stored in prefs: set
 * by a Play purchase that comes back PURCHASED, or by the server / PayU flags.
 */
public class NewBillingSingleton implements PurchasesUpdatedListener {

    /**
     * The three preference keys are independent, and isAdsPurchased reports premium when any one
     * is true, so clearing one source leaves the others in force.
     */
    private static final String ADS_PURCHASED_BY_PLAY = "ads_purchased_by_play";
    private static final String ADS_PURCHASED_BY_SERVER = "ads_purchased_by_server";
    private static final String ADS_PURCHASED_BY_PAYU = "ads_purchased_by_payu";

    public enum ProductType {
        AddFree(Constants.LifetimeSku), MonthlyInApp(Constants.MonthSku), SixMonthInApp(Constants.SixMonthSku);

        private final String productId;

        ProductType(String productId) {
            this.productId = productId;
        }

        /**
         * Returns the Play product id, which fetchProducts sends in the query and
         * productDetailsMap uses as its key, so the ids Play returns must equal these constants.
         */
        @Override
        public String toString() {
            return productId;
        }
    }

    private static NewBillingSingleton instance;

    /**
     * Becomes true only after details for every ProductType were cached; a partial response leaves
     * it false.
     */
    public boolean isPriceFetched = false;
    private final Context context;
    private final BillingClient billingClient;
    /**
     * Filled by fetchProducts and keyed by product id; empty until the first OK query, so
     * productDetailOfProduct returns null before that.
     */
    private final Map<String, ProductDetails> productDetailsMap = new HashMap<>();

    public static synchronized NewBillingSingleton getInstance(Context context) {
        // A new instance, with a new billing connection, is built whenever the stored one holds a
        // different application context; otherwise all callers share the same one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new NewBillingSingleton(context.getApplicationContext());
        }
        return instance;
    }

    private NewBillingSingleton(Context context) {
        this.context = context;
        // With pending purchases enabled, a pending purchase can reach onPurchasesUpdated, where
        // it is passed over because only the PURCHASED state counts.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Products are queried only after a successful setup; on any other code nothing is
                // fetched and isPriceFetched stays false.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    fetchProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void fetchProducts() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (ProductType type : ProductType.values()) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(type.toString()).setProductType(BillingClient.ProductType.INAPP).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                for (ProductDetails details : list) {
                    // put replaces details that have the same id, so a repeated query refreshes
                    // entries instead of adding more; if Play returns two of the three products,
                    // the size is 2 and no broadcast is sent.
                    productDetailsMap.put(details.getProductId(), details);
                }
                // GoPremium reads all three once the prices are fetched.
                if (productDetailsMap.size() == ProductType.values().length) {
                    isPriceFetched = true;
                    // Receivers registered for the "PriceFetched" action can then read
                    // productDetailOfProduct for each type.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PriceFetched"));
                }
            }
        });
    }

    public ProductDetails productDetailOfProduct(ProductType productType) {
        return productDetailsMap.get(productType.toString());
    }

    public void purchaseItem(Activity activity, ProductType productType) {
        ProductDetails details = productDetailOfProduct(productType);
        // If the details are not cached yet, or Play never returned this product, the request is
        // dropped and no purchase flow is shown.
        if (details == null) {
            return;
        }
        BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build();
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params)).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow, or a null list, changes no state.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Only the first PURCHASED entry is acted on; because of the return, a callback that
            // lists several completed purchases gives one toast and one
            // "OnAdsFreePurchasedBrodcast" broadcast.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                PreferenceUtils.getInstance().putPreference(ADS_PURCHASED_BY_PLAY, true);
                showPurchaseThankyouToast();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("OnAdsFreePurchasedBrodcast"));
                return;
            }
        }
    }

    public void showPurchaseThankyouToast() {
        Toast.makeText(context, "Thank you for your purchase", Toast.LENGTH_LONG).show();
    }

    public boolean isAdsPurchased() {
        PreferenceUtils preferences = PreferenceUtils.getInstance();
        // Example: Play false, server false, PayU true gives true.
        return preferences.getBoolean(ADS_PURCHASED_BY_PLAY) || preferences.getBoolean(ADS_PURCHASED_BY_SERVER) || preferences.getBoolean(ADS_PURCHASED_BY_PAYU);
    }

    /**
     * Passing false clears only the server flag; the Play or PayU flag can still keep
     * isAdsPurchased true.
     */
    public void setAdsPurchaseByServer(boolean purchased) {
        PreferenceUtils.getInstance().putPreference(ADS_PURCHASED_BY_SERVER, purchased);
    }

    public void setAdsPurchaseByPayU(boolean purchased) {
        PreferenceUtils.getInstance().putPreference(ADS_PURCHASED_BY_PAYU, purchased);
    }
}
