/*
 * Opens the two web checkout activities with the same purchase extras and drives the hooks their
 * WebViews register. The PayUMoney test calls the bridge's success method by reflection and drains
 * the main looper. It then checks that the billing singleton reports ads purchased and that the
 * activity is finishing. The Razorpay test checks that the bridge and chrome client are installed
 * and that a pay_response page start closes the activity.
 */
package bolo.codeplay.com.bolo.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * Both checkout activities receive the same extras: a sku, a description, the amount as a
     * string, a currency and an order id.
     */
    private final Intent checkout = new Intent().putExtra("sku", "bolo_ads_free").putExtra("product_desc", "Lifetime")
            .putExtra("amount", "569.05").putExtra("currency", "INR").putExtra("order_id", "order_1");

    @Test
    public void payUMoneyLoadsCheckoutAndItsBridgeMarksPaid() throws Exception {
        PayUMoneyCheckOutProcess activity = Robolectric.buildActivity(PayUMoneyCheckOutProcess.class, checkout).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        Object bridge = shadowOf(webView).getJavascriptInterface("PayUMoney");
        assertNotNull(bridge);
        // The lookup needs the exact parameter types (long, String), so a change to the bridge
        // method's signature makes this throw NoSuchMethodException. setAccessible lets the call
        // go through even if the method is not public.
        Method success = bridge.getClass().getDeclaredMethod("success", long.class, String.class);
        success.setAccessible(true);
        success.invoke(bridge, 1L, "pay_1");
        // Idling runs anything the bridge posted to the main looper before the assertions read the
        // purchase state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NewBillingSingleton.getInstance(RuntimeEnvironment.getApplication()).isAdsPurchased());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void razorpayLoadsCheckoutAndClosesOnResponse() {
        RazCheckoutProcess activity = Robolectric.buildActivity(RazCheckoutProcess.class, checkout).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertNotNull(shadowOf(webView).getJavascriptInterface("PaymentInterface"));
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof CustomWebChromeClient);
        // Only a page start is simulated, with no finished load. A URL ending in pay_response is
        // enough to finish the activity.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://pay.checkout.example/pay_response", null);
        assertTrue(activity.isFinishing());
    }
}
