/*
 * Static helpers for sign-in and payments. Google sign-in saves the account's email and name in
 * preferences, and getEmail and getName read them back. The number and country-code getters read
 * keys this code never writes. Each payment call builds a JSON body, POSTs it to one path on the
 * payment server through BaseService, and reports success and the parsed reply to a
 * PytServiceResponse. checkIfPurchased also writes the server's answer into the billing flag.
 */
package bolo.codeplay.com.bolo.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.base.BaseModel;
import bolo.codeplay.com.bolo.base.BaseParser;
import bolo.codeplay.com.bolo.base.BaseService;
import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

public class LoginUtility {

    /**
     * loginWithGoogle starts sign-in with this request code, so an activity's onActivityResult
     * should match it before passing the data to handleGoogleLogin.
     */
    public static final int GOOGLE_SIGN_IN_REQ = 121;
    private static final String PAYMENT_URL = "https://payments.api-host.example/api/";
    /**
     * Built by initGoogleSignIn, or lazily by loginWithGoogle when still null.
     */
    private static GoogleSignInClient googleSignInClient;

    /**
     * Every payment call reports through this one callback. isSuccess is true only when a reply
     * arrived and parsed as a JSON object.
     */
    public interface PytServiceResponse {
        void onPytmCheckSum(boolean isSuccess, JSONObject response);
    }

    public interface LoginFeedback {
        void loginFailed();

        void trueCallerLoginFailed();

        void userCancelledVerificationViaTrueCaller();

        void loginSuccesfullyDone();

        void moveToOTPLogin();
    }

    public static String getEmail() {
        return PreferenceUtils.getInstance().getString("login_email");
    }

    public static String getName() {
        return PreferenceUtils.getInstance().getString("login_name");
    }

    public static String getLogedInNumbr() {
        return PreferenceUtils.getInstance().getString("login_number");
    }

    public static String getLoggedInCountryCode() {
        return PreferenceUtils.getInstance().getString("login_country_code");
    }

    public static void initGoogleSignIn(Activity activity) {
        // Only email is requested beyond default sign-in, so the account carries email and display
        // name but no ID token or server auth code.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(activity, options);
    }

    /**
     * True when an account is signed in already; otherwise starts the sign-in screen (request 121).
     */
    public static boolean loginWithGoogle(Activity activity) {
        // A cached account signs in with no screen, and its email and name are saved again each
        // time.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            saveAccount(account);
            return true;
        }
        if (googleSignInClient == null) {
            initGoogleSignIn(activity);
        }
        // The result arrives in the activity's onActivityResult with GOOGLE_SIGN_IN_REQ, and false
        // tells the caller to wait for it.
        activity.startActivityForResult(googleSignInClient.getSignInIntent(), GOOGLE_SIGN_IN_REQ);
        return false;
    }

    public static void handleGoogleLogin(Intent data, LoginFeedback feedback) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // A task built from the result intent is already complete, so a cancelled or failed
        // sign-in reads as not successful and reaches loginFailed.
        if (task.isSuccessful() && task.getResult() != null) {
            saveAccount(task.getResult());
            feedback.loginSuccesfullyDone();
        } else {
            feedback.loginFailed();
        }
    }

    private static void saveAccount(GoogleSignInAccount account) {
        // This overwrites the email and name of any account saved before.
        PreferenceUtils.getInstance().putPreference("login_email", account.getEmail());
        PreferenceUtils.getInstance().putPreference("login_name", account.getDisplayName());
    }

    /**
     * The Paytm app's versionName, or null when it is not installed.
     */
    public static String getPaytmVersion(Context context) {
        try {
            // A missing package makes getPackageInfo throw NameNotFoundException, which is turned
            // into null here.
            return context.getPackageManager().getPackageInfo("net.one97.paytm", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Compares dotted versions part by part: negative, 0 or positive.
     */
    public static int versionCompare(String first, String second) {
        // split takes a regex, hence the escaped dot. Missing parts count as 0, so "1.2" equals
        // "1.2.0". Parts compare as numbers, so "8.10" is greater than "8.9". A part such as "1a"
        // throws NumberFormatException.
        String[] a = first.split("\\."), b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    /**
     * Sends the order id, email, product and amount to the checksum path, and the reply JSON is
     * handed back as it arrives.
     */
    public static void getPytCheckSum(String orderId, String email, String sku, String amount, PytServiceResponse response) {
        JSONObject body = new JSONObject();
        try {
            body.put("orderId", orderId).put("email", email).put("sku", sku).put("amount", amount);
        } catch (Exception ignore) {
        }
        post("paytmChecksum", body, response);
    }

    /**
     * Both order-status calls send only the order id and differ only in the server path.
     */
    public static void updatePaytmResponse(String orderId, PytServiceResponse response) {
        post("paytmOrderStatus", orderBody(orderId), response);
    }

    public static void updateRazorResponse(String orderId, PytServiceResponse response) {
        post("razorOrderStatus", orderBody(orderId), response);
    }

    /**
     * Asks the payment server whether this user has bought premium, and sets the flag it answers.
     */
    public static void checkIfPurchased(boolean fromSync, PytServiceResponse response) {
        JSONObject body = new JSONObject();
        try {
            // Sends whichever email and number the stored preferences hold.
            body.put("email", getEmail()).put("number", getLogedInNumbr());
        } catch (Exception ignore) {
        }
        post("checkPurchase", body, (isSuccess, json) -> {
            // The flag changes only on a successful reply. A reply without a "status" key reads as
            // false through optBoolean, which sets the flag to false.
            if (isSuccess) {
                NewBillingSingleton.getInstance(BoloApplication.getApplication()).setAdsPurchaseByServer(json.optBoolean("status"));
            }
            // Unlike the other payment calls, the caller's callback is optional here, and it runs
            // after the flag is set.
            if (response != null) {
                response.onPytmCheckSum(isSuccess, json);
            }
        });
    }

    /**
     * Shared by both order-status calls.
     */
    private static JSONObject orderBody(String orderId) {
        JSONObject body = new JSONObject();
        try {
            body.put("orderId", orderId);
        } catch (Exception ignore) {
        }
        return body;
    }

    private static void post(String path, JSONObject body, PytServiceResponse response) {
        new BaseService().jsonObjReq(BoloApplication.getApplication(), PAYMENT_URL + path, body, new BaseParser(), (BaseModel model, String raw) -> {
            JSONObject json = null;
            try {
                // A null body gives null. A body that is not a JSON object, for example "[]" or
                // "ok", makes the constructor throw, and json stays null.
                json = raw == null ? null : new JSONObject(raw);
            } catch (Exception ignore) {
            }
            // Success needs both a parsed model and a JSON object. On failure json may be null, so
            // callers must check isSuccess before reading it.
            response.onPytmCheckSum(model != null && json != null, json);
        });
    }
}
