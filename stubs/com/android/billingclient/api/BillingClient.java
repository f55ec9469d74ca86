// Stand-in for the Play Billing client (com.android.billingclient:billing), BillingClient.
// No Play store here: the products come from billing-products.properties on the class path
// (stubs/), and every purchase flow ends USER_CANCELED unless a test calls ownNextPurchase().
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Records nothing here, and build() checks neither this nor a listener. The library's
         * build() throws IllegalArgumentException when either is missing.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static boolean ownNextPurchase = false;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: the next billing flow comes back with the product owned (PURCHASED). */
    public static void ownNextPurchase() {
        ownNextPurchase = true;
    }

    /**
     * Always reports OK on the main looper without binding to any service, and never calls
     * onBillingServiceDisconnected.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        final int code;
        Properties products = new Properties();
        InputStream in = BillingClient.class.getClassLoader().getResourceAsStream("billing-products.properties");
        if (in == null) {
            code = BillingResponseCode.ERROR;
            Log.e("BillingClient", "billing-products.properties is not on the class path");
        } else {
            code = BillingResponseCode.OK;
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                products.load(reader);
            } catch (Exception e) {
                Log.e("BillingClient", "billing-products.properties", e);
            }
            for (QueryProductDetailsParams.Product product : params.products) {
                String id = product.productId;
                if (products.getProperty(id + ".title") != null) {
                    found.add(new ProductDetails(id, products.getProperty(id + ".title"),
                            products.getProperty(id + ".description"), products.getProperty(id + ".price"),
                            Long.parseLong(products.getProperty(id + ".micros")), products.getProperty(id + ".currency")));
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onProductDetailsResponse(new BillingResult(code, ""), found);
            }
        });
    }

    /**
     * Ignores the activity and shows no purchase screen. The outcome arrives only through the
     * listener, posted to the main looper.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        final boolean owned = ownNextPurchase;
        ownNextPurchase = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (owned) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                            Collections.singletonList(new Purchase(details.getProductId())));
                } else {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "no Play store here"), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }
}
