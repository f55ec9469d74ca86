/*
 * Static helpers with no instance state, grouped by concern: analytics calls that only write to
 * Logcat, reads and writes through the PreferenceUtils singleton, device and telephony facts taken
 * from the application that BoloApplication.getApplication() returns, the default-dialer role,
 * resource and asset lookups, small view and intent helpers, and insertion of ad rows into a call
 * list. getCurrentCountryCode feeds both the analytics user line and phone number formatting, so
 * its fallback chain decides the region used when parsing numbers.
 */
package bolo.codeplay.com.bolo.utils;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

public class Utility {

    /**
     * Log tag shared by the asset, word-list and speech-settings helpers below.
     */
    private static final String TAG = "Utility";
    /**
     * Request code sent with the dialer-role intent; the calling activity matches it in
     * onActivityResult to recognise the answer.
     */
    public static final int DEFAULT_DIALER_REQUEST = 320;

    // analytics: written to Logcat
    public static void logEventNew(String category, String action) {
        // Nothing leaves the device; each event is one info line tagged Analytics, e.g. category
        // call and action open log call: open.
        Log.i("Analytics", category + ": " + action);
    }

    public static void setScreenName(String screenName, Activity activity) {
        Log.i("Analytics", "screen: " + screenName);
    }

    public static void logUserProtiesAndSIMData() {
        // Combines getDeviceName with getCurrentCountryCode into a single line.
        Log.i("Analytics", "user: " + getDeviceName() + ", " + getCurrentCountryCode());
    }

    public static void updateData(String key, long value) {
        // Both overloads write straight into the PreferenceUtils singleton under the caller's key;
        // the value's type picks the overload.
        PreferenceUtils.getInstance().putPreference(key, value);
    }

    public static void updateData(String key, String value) {
        PreferenceUtils.getInstance().putPreference(key, value);
    }

    public static int getAppOpenCount() {
        // Reads the counter stored under app_open_count through PreferenceUtils.
        return PreferenceUtils.getInstance().getInt("app_open_count");
    }

    public static long getDaysOfUse() {
        long installTime = PreferenceUtils.getInstance().getLong("InstallTime");
        // An InstallTime of 0 means none was stored and gives 0; otherwise whole elapsed days,
        // truncated, so 36 hours after install gives 1.
        return installTime == 0 ? 0 : TimeUnit.MILLISECONDS.toDays(new Date().getTime() - installTime);
    }

    public static String getUserName() {
        return PreferenceUtils.getInstance().getString("n");
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersionCode(Context context) {
        try {
            // Gives 0 when the package manager cannot find this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getLanguageCodeForNotification() {
        // Only the language part of the default locale, e.g. en for English (United States).
        return Locale.getDefault().getLanguage();
    }

    /**
     * The SIM's (else the network's, else the locale's) country, lower case, e.g. "in".
     */
    public static String getCurrentCountryCode() {
        // The telephony service can be absent, so tm is null-checked before each use.
        TelephonyManager tm = (TelephonyManager) BoloApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country) && tm != null) {
            country = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            // Locale.getCountry returns an empty string, not null, when the locale has no country,
            // so the result can be empty.
            country = Locale.getDefault().getCountry();
        }
        // Lower-casing with Locale.ROOT keeps the result independent of the device language.
        return country == null ? null : country.toLowerCase(Locale.ROOT);
    }

    public static String getPhoneNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) BoloApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            // Without the needed phone permission this throws SecurityException and null is
            // returned.
            return tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The number in E.164 form (with its ISD code) for the current country; unchanged when it
     * cannot be parsed.
     */
    public static String updatePhoneNumberWithISDCode(Context context, String number) {
        try {
            PhoneNumberUtil util = PhoneNumberUtil.createInstance(context);
            // The country is upper-cased into the region form the parser takes, e.g. in becomes
            // IN; a null country throws here and the catch returns the number unchanged.
            Phonenumber.PhoneNumber phoneNumber = util.parse(number, getCurrentCountryCode().toUpperCase(Locale.ROOT));
            // E.164 is the + form with no spaces, e.g. a local number parsed with region IN comes
            // back starting +91.
            return util.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (Exception e) {
            return number;
        }
    }

    public static boolean isConnected(boolean showToast) {
        ConnectivityManager cm = (ConnectivityManager) BoloApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null and therefore false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isInternetEnabled(Context context) {
        return isConnected(false);
    }

    public static boolean checkAppIsInstalledOrNot(String packageName) {
        // Uses the application context for callers that have none.
        return checkAppIsInstalledOrNot(BoloApplication.getApplication(), packageName);
    }

    public static boolean checkAppIsInstalledOrNot(Context context, String packageName) {
        try {
            // Only existence matters; flags 0 requests no extra details, and a missing package
            // throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasWhatsappInstalled(Context context) {
        // True when either of the two package names is installed.
        return checkAppIsInstalledOrNot(context, "com.whatsapp") || checkAppIsInstalledOrNot(context, "com.whatsapp.w4b");
    }

    public static boolean isAppDefaultSet(Context context) {
        // Android 10 (Q) and later track the default dialer as a role in RoleManager; older
        // versions report its package name through TelecomManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = context.getSystemService(RoleManager.class);
            return roleManager != null && roleManager.isRoleHeld(RoleManager.ROLE_DIALER);
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        // Calling equals on this app's own package name means a null default dialer simply gives
        // false.
        return context.getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }

    /**
     * Asks to make the app the default dialer (request code 320).
     */
    public static void openDefaultAppDialog(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Q and later ask through a role request intent; earlier versions use the
            // change-default-dialer action with this package as its extra.
            intent = activity.getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_DIALER);
        } else {
            intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                    .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.getPackageName());
        }
        activity.startActivityForResult(intent, DEFAULT_DIALER_REQUEST);
    }

    public static int getResourceByName(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getStringFromStringFile(Context context, String name) {
        int id = getResourceByName(context, name, "string");
        // An unknown name falls back to itself, e.g. a missing key greeting_text returns
        // greeting_text.
        return id == 0 ? name : context.getString(id);
    }

    public static String loadJSONFromAsset(Context context, String fileName) {
        // try-with-resources closes the stream on every path; any failure is logged and gives
        // null.
        try (InputStream is = context.getAssets().open(fileName)) {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "asset " + fileName, e);
            return null;
        }
    }

    public static Typeface getNormalAppFont(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getMediumAppFont(Context context) {
        // Medium weight comes from the sans-serif-medium system family.
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getBoldAppFont(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static void makeTextGradient(TextView textView) {
        // The gradient spans the text's width as measured now, so it must be applied again after
        // the text or size changes.
        float width = textView.getPaint().measureText(textView.getText().toString());
        // Runs diagonally from the top-left to (text width, text size), colorPrimary to
        // colorAccent; CLAMP repeats the end colours beyond those points.
        Shader shader = new LinearGradient(0, 0, width, textView.getTextSize(),
                textView.getContext().getResources().getColor(R.color.colorPrimary),
                textView.getContext().getResources().getColor(R.color.colorAccent), Shader.TileMode.CLAMP);
        textView.getPaint().setShader(shader);
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) return;
        // The window token comes from the focused view; with nothing focused, nothing is done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openContacts(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
    }

    /**
     * The name a theme file is stored under: the last part of its url.
     */
    public static String createThemeName(String url) {
        // lastIndexOf returns -1 when there is no slash, so the whole string is kept;
        // themes/blue.mp4 gives blue.mp4, and a trailing slash gives an empty name.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static String seprateListAsString(List<String> list) {
        // Joins with bare commas, e.g. [add, five] becomes add,five; an empty list gives an empty
        // string.
        String text = TextUtils.join(",", list);
        Log.d(TAG, "words: " + text);
        return text;
    }

    /**
     * Opens the screen where offline speech recognition languages are installed.
     */
    public static void showInstallOfflineVoiceFiles(Context context) {
        try {
            // A missing handler throws and lands in the catch, so the only trace is the log line.
            context.startActivity(new Intent("com.google.android.speech.embedded.MAKE_AVAILABLE_LANGUAGES").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Log.e(TAG, "no offline speech settings", e);
        }
    }

    /**
     * Puts an ad row after every 5 call rows counted from index (none when ads are purchased),
     * e.g. a page of 10 gets one at position index + 5.
     */
    public static void addAdIndexInCallLogModelList(List<bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models.CallLogModel> list, int index) {
        // Once ads are purchased the list is left untouched.
        if (bolo.codeplay.com.bolo.newBilling.NewBillingSingleton.getInstance(BoloApplication.getApplication()).isAdsPurchased()) {
            return;
        }
        // The stride of 6 covers 5 call rows plus the ad just added, and list.size() grows with
        // each insert: index 0 with 20 rows puts ads at 5, 11 and 17, ending at size 23. The i <
        // size test means an ad is never appended after the last row.
        for (int i = index + 5; i < list.size(); i += 6) {
            bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models.CallLogModel ad = new bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models.CallLogModel();
            // An ad row is an empty model marked only by its ad flag.
            ad.setAd(true);
            list.add(i, ad);
        }
    }
}
