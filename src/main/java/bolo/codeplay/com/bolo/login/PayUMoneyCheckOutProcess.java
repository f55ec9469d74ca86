/*
 * Checkout activity that posts a form-encoded payment request into a WebView and waits for the
 * loaded page to call back through a JavaScript bridge. The intent extras sku and amount feed
 * getPostString, which builds the form body together with a SHA-512 hash over pipe-joined fields.
 * If the bridge reports success, the activity records the ad-free purchase and broadcasts it. If
 * it reports failure, a toast is shown. Both outcomes re-check the purchase state and close the
 * activity.
 */
package bolo.codeplay.com.bolo.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;
import bolo.codeplay.com.bolo.utils.Utility;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PayUMoneyCheckOutProcess extends AppCompatActivity {
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Filled from intent extras in onCreate. sku becomes the productinfo field and amount is sent
     * as given; description is read but not used in the request.
     */
    private String sku;
    private String description;
    private String amount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payumoney_checkout);

        sku = getIntent().getStringExtra("sku");
        description = getIntent().getStringExtra("product_desc");
        amount = getIntent().getStringExtra("amount");

        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The bridge is registered under the name "PayUMoney" before loading, so the payment pages
        // can call its success and failure methods.
        webView.addJavascriptInterface(new PayUJavaScriptInterface(), "PayUMoney");

        String paymentUrl = "https://secure.payu.in/_payment";
        // The form body is sent as UTF-8 bytes in a POST request to the gateway, rather than being
        // loaded as a GET URL.
        webView.postUrl(paymentUrl, getPostString().getBytes(Charset.forName("UTF-8")));
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The spinner is shown on each page start and hidden on each page finish, so it
                // tracks every redirect in the flow.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler) {
                Log.e("Error", "Exception caught!");
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Every navigation is reloaded inside this WebView, and true is returned so the
                // page never leaves for an external browser.
                return true;
            }
        });
    }

    private String getPostString() {

        String email = LoginUtility.getEmail() != null ? LoginUtility.getEmail() : "";
        // The transaction id is the email when one is known. Otherwise it is the country code
        // joined to the number, for example "91" and "9876543210" give "919876543210".
        String txnid = !email.isEmpty() ? email : (LoginUtility.getLoggedInCountryCode() + LoginUtility.getLogedInNumbr());
        // Spaces are stripped from the name, so "first last" is sent as "firstlast".
        String name = LoginUtility.getName() != null ? LoginUtility.getName().replace(" ", "") : "";
        String productinfo = sku;
        String firstname = name;
        String phone;
        // The logged-in country code and number are preferred, giving for example "+919876543210".
        // Otherwise the device number is used, and when neither exists the phone field is empty.
        if ((LoginUtility.getLogedInNumbr() != null && !LoginUtility.getLogedInNumbr().isEmpty())
                && (LoginUtility.getLoggedInCountryCode() != null && !LoginUtility.getLoggedInCountryCode().isEmpty())) {
            phone = "+" + LoginUtility.getLoggedInCountryCode() + LoginUtility.getLogedInNumbr();
        } else {
            String phoneNumber = Utility.getPhoneNumber();
            phone = phoneNumber != null && !phoneNumber.isEmpty() ? phoneNumber : "";
        }
        String surl = "https://www.payumoney.com/mobileapp/payumoney/success.php";
        String furl = "https://www.payumoney.com/mobileapp/payumoney/failure.php";

        StringBuilder passToHashGenerate = null;
        StringBuilder postParams = new StringBuilder();
        String hash = "";
        try {
            // Fields are appended as key=value& pairs in a fixed order, with values inserted as
            // they are.
            postParams.append("key=" + "YOUR_MERCHANT_KEY" + "&");
            postParams.append("txnid=" + txnid + "&");
            postParams.append("amount=" + amount + "&");
            postParams.append("productinfo=" + productinfo + "&");
            postParams.append("firstname=" + firstname + "&");
            postParams.append("email=" + email + "&");
            postParams.append("phone=" + phone + "&");
            postParams.append("surl=" + surl + "&");
            postParams.append("furl=" + furl + "&");
            passToHashGenerate = new StringBuilder();
            // The hash input is key|txnid|amount|productinfo|firstname|email|, followed by a run
            // of empty pipe-separated slots and then the salt. Its fields must match the posted
            // values exactly, or the computed hash will differ.
            passToHashGenerate.append("YOUR_MERCHANT_KEY" + "|");
            passToHashGenerate.append(txnid + "|");
            passToHashGenerate.append(amount + "|");
            passToHashGenerate.append(productinfo + "|");
            passToHashGenerate.append(firstname + "|");
            passToHashGenerate.append(email + "|");
            passToHashGenerate.append("|||||||||||");
            passToHashGenerate.append("YOUR_MERCHANT_SALT");

            // SHA-512 yields 64 bytes, which bytesToHexString turns into 128 lowercase hex
            // characters.
            MessageDigest mdi = MessageDigest.getInstance("SHA-512");
            mdi.update(passToHashGenerate.toString().getBytes());
            hash = bytesToHexString(mdi.digest());
            postParams.append("hash=" + hash + "&");
            Log.i("tag", "SHA result is " + hash);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // This is the last parameter, so it carries no trailing '&'.
        postParams.append("service_provider=" + "payu_paisa");
        return postParams.toString();
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF removes sign extension. Byte -1 becomes 255, giving "ff", and byte
            // 10 gives "a", which the next line pads to "0a".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) sb.append('0');
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * The WebView invokes these methods on a background thread, so each one posts its work to the
     * UI thread before touching UI state or finishing the activity.
     */
    private final class PayUJavaScriptInterface {

        @JavascriptInterface
        public void failure(long id, String error) {
            PayUMoneyCheckOutProcess.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PayUMoneyCheckOutProcess.this, getString(R.string.trans_failed), 8000).show();
                    // Purchase state is re-queried even after a failure, so the app reflects
                    // whatever the backend has recorded.
                    LoginUtility.checkIfPurchased(false, null);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void success(long id, final String paymentId) {
            PayUMoneyCheckOutProcess.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NewBillingSingleton.getInstance(BoloApplication.getApplication()).showPurchaseThankyouToast();
                    // The purchase is marked locally, and OnAdsFreePurchasedBrodcast is then sent
                    // in-process so that registered screens can react at once.
                    NewBillingSingleton.getInstance(BoloApplication.getApplication()).setAdsPurchaseByPayU(true);
                    Intent intentBroadCast = new Intent("OnAdsFreePurchasedBrodcast");
                    LocalBroadcastManager.getInstance(BoloApplication.getApplication()).sendBroadcast(intentBroadCast);
                    LoginUtility.checkIfPurchased(false, null);
                    finish();
                }
            });
        }

    }
}
