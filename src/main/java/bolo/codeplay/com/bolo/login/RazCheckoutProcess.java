/*
 * Checkout activity that posts order details to a web payment page in a WebView. It finishes when
 * the page navigates to a URL containing "pay_response", or when the page calls the bridge's
 * success or close methods. The order id, amount, currency and description come from intent
 * extras. getPostString joins them with the user's name, email and phone. Back presses step
 * through the WebView history before leaving the activity.
 */
package bolo.codeplay.com.bolo.login;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.utils.Utility;

import java.nio.charset.Charset;

public class RazCheckoutProcess extends AppCompatActivity {
    private ProgressBar progressBar;
    private WebView webView;
    private String description = "";
    private String amount;
    private String currency = "INR";
    private String app = "caller";
    /**
     * These initial values are overwritten in onCreate by the intent extras, so a missing extra
     * leaves null rather than the default shown here.
     */
    private String orderId = "order_GMNLLCe6DvNa7e";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payumoney_checkout);

        description = getIntent().getStringExtra("product_desc");
        amount = getIntent().getStringExtra("amount");
        currency = getIntent().getStringExtra("currency");
        orderId = getIntent().getStringExtra("order_id");

        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The bridge name "PaymentInterface" is how the page's script reaches the methods of the
        // inner class.
        webView.addJavascriptInterface(new PaymentInterface(), "PaymentInterface");
        // CustomWebChromeClient silently handles the page's dialogs and window requests instead of
        // showing them.
        webView.setWebChromeClient(new CustomWebChromeClient());

        String paymentUrl = "https://pay.checkout.example/api/py/pay.php";
        webView.postUrl(paymentUrl, getPostString().getBytes(Charset.forName("UTF-8")));
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                // A navigation to a URL containing "pay_response" ends the checkout. The activity
                // closes as soon as that page starts loading.
                if (url.contains("pay_response")) {
                    finish();
                }
            }

            @SuppressLint("WebViewClientOnReceivedSslError")
            public void onReceivedSslError(WebView view, SslErrorHandler handler) {
                Log.e("Error", "Exception caught!");
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On API 24 and above, this request-based variant defers to the default
                // WebViewClient behavior.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }
    class PaymentInterface
    {

        @JavascriptInterface
        public void onRazCloseTapped()
        {
            // A close from the page counts as a failed transaction: a toast is shown and the
            // activity finishes.
            Toast.makeText(BoloApplication.getApplication(),R.string.trans_failed, Toast.LENGTH_LONG).show();
            finish();
        }
        @JavascriptInterface
        public void success()
        {
            Log.e("success","success");
            // Success only logs and closes the activity. No purchase state is updated here.
            finish();
        }
        @JavascriptInterface
        public void error()
        {
            // Unlike the close handler, an error shows a toast but leaves the activity open so the
            // user can retry in the page.
            Toast.makeText(BoloApplication.getApplication(),R.string.trans_failed, Toast.LENGTH_LONG).show();
        }
        @JavascriptInterface
        public void onSuccess() {
            // This method only logs. The activity is not closed.
            Log.e("error","onSuccess");
        }
    }
    private String getPostString() {

        String email = LoginUtility.getEmail() != null ? LoginUtility.getEmail() : "";
        String name = LoginUtility.getName() != null ? LoginUtility.getName().replace(" ", "") : "";
        String phone;
        if ((LoginUtility.getLogedInNumbr() != null && !LoginUtility.getLogedInNumbr().isEmpty()) && (LoginUtility.getLoggedInCountryCode() != null && !LoginUtility.getLoggedInCountryCode().isEmpty())) {
            phone = "+" + LoginUtility.getLoggedInCountryCode() + LoginUtility.getLogedInNumbr();
        } else {
            String phoneNumber = Utility.getPhoneNumber();
            phone = phoneNumber != null && !phoneNumber.isEmpty() ? phoneNumber : "";
        }

        StringBuilder postParams = new StringBuilder();

        // The fields are joined as unencoded key=value pairs separated by '&'. No hash is
        // computed, unlike the other checkout flow.
        postParams.append("amount="+amount +"&");
        postParams.append("name="+name +"&");
        postParams.append("app="+app +"&");
        postParams.append("description="+description +"&");
        postParams.append("order_id="+orderId +"&");
        postParams.append("currency="+currency +"&");
        postParams.append("email="+email +"&");
        postParams.append("phone="+phone);
        Log.e("post",postParams.toString());
        return postParams.toString();
    }

    @Override
    public void onBackPressed() {

        // Back steps through the checkout pages first and closes the activity only when there is
        // no page history left.
        if(webView!=null && webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }
}
