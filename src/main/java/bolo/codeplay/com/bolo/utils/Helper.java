/*
 * Static helpers for a caller-theme app: answering and declining calls through the call handler,
 * opening system, store and social-app screens, keeping theme choices in PreferenceUtils, managing
 * downloaded theme files, syncing device and user details to a feedback service once a day, and a
 * voice-driven outgoing call flow built on SpeechRecognizer. Most methods are stateless and only
 * read or write preference keys such as "theme", "default_theme" and "applied_theme_type". Three
 * static fields carry state between calls: the cached contentIntent, the rebuilt downloadedThemes
 * list and the contactNumber set by a theme lookup. Several methods cast their Context to
 * Activity, so those callers must pass an Activity.
 */
package bolo.codeplay.com.bolo.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.telecom.Call;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.utils.CallLogUtils;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.base.BaseModel;
import bolo.codeplay.com.bolo.base.ResponseInterface;
import bolo.codeplay.com.bolo.callfilter.CallBlockList;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.ContactLoaderBuilder;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.models.ContactModel;
import bolo.codeplay.com.bolo.fcm.MyFirebaseMessagingService;
import bolo.codeplay.com.bolo.home.FeedbackService;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.home.Revamped.FabBottomSheet;
import bolo.codeplay.com.bolo.home.Revamped.Fragments.MultipleContactsFragment;
import bolo.codeplay.com.bolo.home.model.MutlipleContactsModel;
import bolo.codeplay.com.bolo.home.model.ThemeModel;
import bolo.codeplay.com.bolo.flashscreencall.FullScreenView;
import bolo.codeplay.com.bolo.login.LoginUtility;
import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;
import bolo.codeplay.com.bolo.newTheme.CallHandler;
import bolo.codeplay.com.bolo.newTheme.CallOpreationHandler;
import bolo.codeplay.com.bolo.newTheme.ParentCallAcitvity;
import bolo.codeplay.com.bolo.newTheme.VideoCallController;
import bolo.codeplay.com.bolo.service.telephonic.BoloCallHandler;
import bolo.codeplay.com.bolo.service.telephonic.CallManager.AcceptDeclineCallManager;
import bolo.codeplay.com.bolo.service.telephonic.CallManager.CallRingingManager;
import bolo.codeplay.com.bolo.welocme.TranslucentActivity;

import com.android.billingclient.api.ProductDetails;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaiselrahman.hintspinner.HintSpinner;
import com.jaiselrahman.hintspinner.HintSpinnerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and called on the class directly; the static fields below act as
 * process-wide state shared by every caller.
 */
public class Helper {

    /**
     * Preference key that openOverlaySetting sets to true when opening the overlay permission
     * screen throws.
     */
    public static final String OVERLAY_SETTING_NOT_FOUND = "_overlay_not_found";
    /**
     * Cached parent-call pending intent. startParentCallActivity creates it only when it is null,
     * while pendingIntentParentCall replaces it on every call, so whichever ran last decides what
     * a later send() launches.
     */
    public static PendingIntent contentIntent;
    public static boolean isCallScreeiningDone = false;
    private static final String TAG = "Helper";
    /**
     * Reassigned to a fresh list on every getDownloadedTheme call, so a list obtained earlier
     * keeps its old contents and is not updated in place.
     */
    public static ArrayList<String> downloadedThemes;
    /**
     * Set by isThemeAppliedForContact to the first contact whose saved theme matches; a lookup
     * with no match leaves the previous value in place, and it stays null until the first match.
     */
    private static String contactNumber;

    /**
     * Tears down any running call-operation handler, queues one post-answer hook task and then
     * asks AcceptDeclineCallManager to answer. The speaker flag both picks the hook task and is
     * passed on to the answer call.
     */
    public static void acceptCall(CallRingingManager.CallResponseGesture gesture, boolean callSpeaker, Context context, Call call) {
        if (CallHandler.sharedInstance != null) {
            if (CallHandler.sharedInstance.callOpreationHandler != null) {
                CallHandler.sharedInstance.callOpreationHandler.cleanUpEverything();
            }
        }
        // Exactly one of the two hook tasks is added per call, and it is queued before the answer
        // request so it is already registered when the answer is processed.
        if (callSpeaker) {
            BoloCallHandler.getInstance().addCallHookTasks(Constants.PUT_CALL_ON_SPEAKER_TASK);
        } else {
            BoloCallHandler.getInstance().addCallHookTasks(Constants.PUT_CALL_ON_UMUTE_TASK);
        }
        AcceptDeclineCallManager.acceptCall(callSpeaker, context, call);
    }

    /**
     * Opens the contacts app's show-or-create screen for a tel: URI built from the number; the
     * name extra is added only when a name is given. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context such as the application start this screen.
     */
    public static void addToContact(Context context, String number, String name) {
        Intent intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("tel:" + number));
        if (name != null)
            intent.putExtra("name", name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.android.contacts.action.FORCE_CREATE", true);
        context.startActivity(intent);
    }

    /**
     * ACTION_INSERT_OR_EDIT with the contact item type lets the user pick an existing contact or
     * make a new one, with the number prefilled. No FLAG_ACTIVITY_NEW_TASK is set here, unlike
     * addToContact, so pass an Activity context.
     */
    public static void addToContactIfExist(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        context.startActivity(intent);
    }

    /**
     * Stores the theme name under "theme" and removes "default_theme", so only this string key
     * describes the current theme; applyTheme(int) does the reverse. Random theme is switched off
     * without restoring the last applied theme.
     */
    public static void applyTheme(String name) {
        PreferenceUtils.getInstance().putPreference("theme", name);
        PreferenceUtils.getInstance().removePreference("default_theme");
        enableRandomTheme(false, false);
    }

    /**
     * Falls back to the DEFAULT enum's name when no type was ever stored, so callers always get a
     * non-null string.
     */
    public static String getAppliedThemeType() {
        String appliedThemetype = PreferenceUtils.getInstance().getString("applied_theme_type");
        if (appliedThemetype == null)
            appliedThemetype = ThemeModel.THEME_TYPE.DEFAULT.toString();
        return appliedThemetype;
    }

    /**
     * The overlay window needs the overlay permission. The full-screen tutorial stays on screen
     * until it is tapped, which removes it.
     */
    public static void autoStartForSamsung(final Context context) {
        // TYPE_APPLICATION_OVERLAY is the overlay window type required from Android O (API 26);
        // older releases still use TYPE_SYSTEM_ALERT.
        final WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Only FLAG_KEEP_SCREEN_ON is set; with no FLAG_NOT_TOUCHABLE the full-screen overlay
        // receives touches, which is what lets the click listener below remove it.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.gravity = Gravity.CENTER;
        LayoutInflater mInflater = LayoutInflater.from(context);

        final View mView = mInflater.inflate(R.layout.autostart_samsung_tutorial, null, false);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same WindowManager and captured view that were added, so the tutorial
                // goes away on the first tap.
                mWindowManager.removeView(mView);
            }
        });
        mWindowManager.addView(mView, mLayoutParams);
    }

    public static void chatWithUs(Context context) {
        // Starts an ACTION_VIEW for a fixed chat link. There is no try/catch here, unlike followUs
        // and likeUsOnFb, so an ActivityNotFoundException reaches the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.me/exampleapp")));
    }

    /**
     * Runs the daily sync. A stored SyncTime below 100 counts as never synced: install and sync
     * times are stamped with now and token setup starts. Whole days since the last sync are then
     * counted, and only when at least one day has passed is a JSON payload of usage, identity,
     * device, locale, accessibility and purchase details built and sent through FeedbackService,
     * after which SyncTime is stamped again. For example, a last sync 30 hours ago gives 1 day and
     * sends, while 23 hours gives 0 and returns without doing anything.
     */
    public static void checkAndUp() {

        long lastSyncTime = PreferenceUtils.getInstance().getLong("SyncTime");
        // On a first run lastSyncTime becomes now, so the day count below works out to 0 and no
        // payload is sent on that same call.
        if (lastSyncTime < 100) {
            lastSyncTime = new Date().getTime();
            Utility.updateData("SyncTime", lastSyncTime);
            Utility.updateData("InstallTime", new Date().getTime());
            MyFirebaseMessagingService.initToken();
        }
        Calendar calendar = Calendar.getInstance();
        long currenttimemilis = calendar.getTimeInMillis();
        long diffmilis = currenttimemilis - lastSyncTime;
        // toDays truncates toward zero: 47 hours gives 1 and 23 hours 59 minutes gives 0, so a
        // sync needs at least a full 24 hours.
        long days = TimeUnit.MILLISECONDS.toDays(diffmilis);
        if (days > 0) {
            // If any step inside this try throws, the SyncTime stamp at the end is skipped, so the
            // old timestamp stays and the next call tries the whole sync again.
            try {
                LoginUtility.checkIfPurchased(true, null);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("du", Utility.getDaysOfUse());
                String userName = Utility.getUserName();
                // The fallback reads the same "n" key name that openFeedBackForm passes to
                // Utility.updateData along with the name the user typed.
                if (userName == null || userName.isEmpty()) {
                    userName = PreferenceUtils.getInstance().getString("n", "");
                }
                jsonObject.put("n", userName);
                String phoneNumber;
                // The logged-in number is used only when both it and the country code are present
                // and the number is non-empty. For example, code "44" and number "7000000000" give
                // "+447000000000"; otherwise the device number from Utility is used, and a null
                // becomes an empty string.
                if (LoginUtility.getLogedInNumbr() != null && LoginUtility.getLoggedInCountryCode() != null && !LoginUtility.getLogedInNumbr().isEmpty()) {
                    phoneNumber = "+" + LoginUtility.getLoggedInCountryCode() + LoginUtility.getLogedInNumbr();
                } else {
                    phoneNumber = Utility.getPhoneNumber();
                }
                if (phoneNumber == null || phoneNumber.isEmpty()) {
                    phoneNumber = "";
                }
                jsonObject.put("p", phoneNumber);
                // Prefers the login email; otherwise reads the "e" key, which the feedback form
                // also passes to Utility.updateData.
                String email = LoginUtility.getEmail();
                if(email!=null && !email.isEmpty()){
                    jsonObject.put("e", email);
                }else{
                    email = PreferenceUtils.getInstance().getString("e", "");
                    jsonObject.put("e", email);
                }
                jsonObject.put("ft", PreferenceUtils.getInstance().getString("ft", ""));
                jsonObject.put("os", Utility.getOSVersion());
                jsonObject.put("d", Utility.getDeviceName());
                String country = Utility.getCurrentCountryCode();
                if (country == null || country.isEmpty()) {
                    country = "";
                }
                jsonObject.put("c", country);
                jsonObject.put("av", Utility.getVersionCode(BoloApplication.getApplication()));
                jsonObject.put("l", Locale.getDefault().getLanguage());
                // Defaults to 0 and becomes 1 only when touch exploration is enabled. A failure in
                // this lookup is logged and leaves 0 without stopping the rest of the sync.
                jsonObject.put("ib", 0);
                try {
                    AccessibilityManager accessibilityManager =
                            (AccessibilityManager) BoloApplication.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (accessibilityManager.isTouchExplorationEnabled())
                        jsonObject.put("ib", 1);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("e", e.getLocalizedMessage());
                }

                if (NewBillingSingleton.getInstance(BoloApplication.getApplication()).isAdsPurchased()) {
                    jsonObject.put("ip", 1);
                } else {
                    jsonObject.put("ip", 0);
                }

                // A positive stored id means the server already registered this install: the id is
                // added to the payload and sent through ses, whose response is ignored. Otherwise
                // sen is called and its callback saves the id the server returns.
                int id = PreferenceUtils.getInstance().getInt("id");
                if (id > 0) {
                    jsonObject.put("i", id);
                    FeedbackService feedbackService = new FeedbackService();
                    feedbackService.ses(BoloApplication.getApplication(), jsonObject, new ResponseInterface() {
                        @Override
                        public void onResponse(BaseModel baseModel, String response) {
                        }
                    });
                } else {
                    FeedbackService feedbackService = new FeedbackService();
                    feedbackService.sen(BoloApplication.getApplication(), jsonObject, new ResponseInterface() {
                        @Override
                        public void onResponse(BaseModel baseModel, String response) {
                            // store the id assigned by the server for later syncs
                            try {
                                // This local jsonObject shadows the outer payload and holds only
                                // the parsed response. An id of 0 or less is not saved, so the
                                // next daily sync goes through sen again; a malformed response is
                                // logged and recorded.
                                JSONObject jsonObject = new JSONObject(response);
                                int id = jsonObject.getInt("id");
                                if (id > 0) {
                                    PreferenceUtils.getInstance().putPreference("id", id);
                                }
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                Log.e("e", e.getLocalizedMessage());
                            }
                        }
                    });
                }
                // Stamped once ses or sen has been called, whatever the response callback later
                // receives, so the next sync waits another full day.
                Utility.updateData("SyncTime", new Date().getTime());

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("e", e.getLocalizedMessage());
            }
        }

    }

    /**
     * When the invert-pickup preference is set, the two views get swapped icons and tints: the end
     * view shows a red disconnect icon and the pickup view a call icon with a fixed tint. When the
     * preference is false nothing changes and the layout's own images stay.
     */
    public static void checkSwitchCallPickup(ImageView endCallTv, ImageView pickUpCallTv) {
        boolean switchCallPickup = PreferenceUtils.getInstance().getBoolean(Constants.INVERT_CALL_PICK_UP);
        if (switchCallPickup) {
            endCallTv.setImageResource(R.drawable.ic_disconnect_new);
            endCallTv.setColorFilter(Color.parseColor("#ff0000"));
            pickUpCallTv.setImageResource(R.drawable.ic_call_new);
            pickUpCallTv.setColorFilter(Color.parseColor("#85D20C"));
        }
    }

    /**
     * Makes sure Constants.THEME_DIRECTORY exists, parents included. A false result from mkdirs is
     * only logged, and callers such as saveCustomTheme carry on either way.
     */
    public static void createDir() {
        File folder = Constants.THEME_DIRECTORY;

        if (!folder.exists()) {
            boolean result = folder.mkdirs();
            if (result) {
                Log.d("bolo_log", "Directory Created");
            } else {
                Log.d("bolo_log", "Failed To Directory Created");
            }

        } else {
            Log.d("bolo_log", "Directory Exist");
        }
    }

    /**
     * Same check-and-create as createDir but for any folder the caller passes; failure is only
     * logged.
     */
    public static void createDirIfNotExist(File folder) {
        if (!folder.exists()) {
            boolean result = folder.mkdirs();
            if (result) {
                Log.d("bolo_log", "Directory Created");
            } else {
                Log.d("bolo_log", "Failed To Directory Created");
            }

        } else {
            Log.d("bolo_log", "Directory Exist");
        }
    }

    /**
     * Does the same call-operation cleanup as acceptCall, but queues no hook task before handing
     * the call and the optional decline message to AcceptDeclineCallManager.
     */
    public static void declineCall(CallRingingManager.CallResponseGesture gesture, Context applicationContext, Call incomingCall, String message) {
        if (CallHandler.sharedInstance != null) {
            if (CallHandler.sharedInstance.callOpreationHandler != null) {
                CallHandler.sharedInstance.callOpreationHandler.cleanUpEverything();
            }
        }
        AcceptDeclineCallManager.declineCall(applicationContext, incomingCall, message);
    }

    /**
     * Writes first-run defaults. The video-call app choice takes the first installed app in a
     * fixed order (the messaging app checked through Utility, then the package checked by name)
     * and falls back to NONE. Random theme is turned on and both install and sync times are
     * stamped with now through the same Utility.updateData calls checkAndUp uses.
     */
    public static void defaultSetting() {
        PreferenceUtils.getInstance().putPreference("enable_bolo", true);
        PreferenceUtils.getInstance().putPreference("led_flash", false);
        PreferenceUtils.getInstance().putPreference("caller_name_should_speak", false);
        PreferenceUtils.getInstance().putPreference("voice_recog", false);
        PreferenceUtils.getInstance().putPreference(CallBlockList.IS_ENABLE_BLOCKER, true);

        if (Utility.hasWhatsappInstalled(BoloApplication.getApplication())) {
            VideoCallController.Settings.saveApp(VideoCallController.VideoCallApps.WHATSAPP);
        } else if (Utility.checkAppIsInstalledOrNot("com.google.android.apps.tachyon")) {
            VideoCallController.Settings.saveApp(VideoCallController.VideoCallApps.DUO);
        } else {
            VideoCallController.Settings.saveApp(VideoCallController.VideoCallApps.NONE);
        }

        // Turning random theme on here also moves the current theme into the cache through
        // PreferenceUtils.removeCurrentThemeAndSaveInCache.
        enableRandomTheme(true, false);
        PreferenceUtils.getInstance().putPreference(Constants.INVERT_CALL_PICK_UP, false);

        Utility.updateData("InstallTime", new Date().getTime());
        Utility.updateData("SyncTime", new Date().getTime());
    }

    /**
     * Queues a hidden DownloadManager request saved as destFileName under the ".bolo" folder of
     * the app's external files directory, and returns the download id that isValidDownload later
     * checks. VISIBILITY_HIDDEN needs the DOWNLOAD_WITHOUT_NOTIFICATION permission on the
     * platform.
     */
    public static long downloadTheme(Context context, String url, String destFileName) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setVisibleInDownloadsUi(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.allowScanningByMediaScanner();
        request.setDestinationInExternalFilesDir(BoloApplication.getApplication(), ".bolo", destFileName);
        return downloadManager.enqueue(request);
    }

    /**
     * Deletes only the folder's direct children. File.delete does not recurse and its result is
     * ignored here, so a subdirectory is removed only if it is already empty.
     */
    public static void emptyFolder(File mFolder) {

        if (mFolder.exists() && mFolder.isDirectory() && mFolder.listFiles() != null) {

            for (File child : mFolder.listFiles())
                child.delete();
        }
    }

    /**
     * Shows a two-button dialog. Enable hands the same context to openAccessibilitySetting, which
     * casts it to Activity, and Cancel just closes the dialog.
     */
    public static void enableAccessibilityDialog(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Enable Accessibility");
        alertDialog.setMessage("Please allow notification access to bolo");

        alertDialog.setNegativeButton("Cancel", null);

        alertDialog.setPositiveButton("Enable",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Helper.openAccessibilitySetting(context);
                        dialog.dismiss();

                    }
                });


        alertDialog.show();
    }

    /**
     * Always saves the random-theme flag and logs an event. Enabling moves the current theme to
     * the cache. Disabling with showLastApplied copies the last applied ThemeModel back into the
     * model, "theme" and "applied_theme_name", and only when one exists. Disabling without it, as
     * applyTheme(String) does, changes only the flag.
     */
    public static void enableRandomTheme(boolean enable, boolean showLastApplied) {
        PreferenceUtils.getInstance().putPreference(Constants.KEY_RANDOM_THEME, enable);
        if (enable) {
            PreferenceUtils.getInstance().removeCurrentThemeAndSaveInCache();
        } else if (showLastApplied) {
            ThemeModel themeModel = PreferenceUtils.getInstance().getLastAppliedTheme();
            if (themeModel != null) {
                PreferenceUtils.getInstance().setThemeModel(themeModel);
                PreferenceUtils.getInstance().putPreference("theme", themeModel.getThemeImage());
                PreferenceUtils.getInstance().putPreference("applied_theme_name", themeModel.getName());
            }
        }
        Utility.logEventNew(Constants.RandomCategory, "randomTheme : " + enable);
    }

    /**
     * setPackage restricts the intent to the native app; when that app is missing, startActivity
     * throws ActivityNotFoundException and the plain web profile opens in whatever handles it.
     */
    public static void followUs(Context context) {
        String instagramId = "exampleapp";
        Uri uri = Uri.parse("http://instagram.com/_u/" + instagramId);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        likeIng.setPackage("com.instagram.android");
        try {
            context.startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + instagramId)));
        }
    }

    /**
     * Draws an opaque oval that fills the bitmap's bounds, then uses SRC_IN so the source pixels
     * survive only where the oval is. SRC_IN keeps only the destination's alpha, so the red paint
     * colour never shows. A non-square input gives an ellipse, and the input bitmap is recycled,
     * so callers must not use it afterwards.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),  bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so every pixel outside the oval has zero alpha
        // and SRC_IN drops it.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        bitmap.recycle();

        return output;
    }

    /**
     * Collects the absolute paths of the plain files in the theme directory, in the order
     * listFiles returns them, then adds the bundled default video's android.resource URI last. The
     * list is therefore never empty, even when the directory is missing.
     */
    public static List<String> getDownloadedTheme() {
        downloadedThemes = new ArrayList<>();
        File home = Constants.THEME_DIRECTORY;
        if (home.isDirectory()) {
            File[] listFiles = home.listFiles();
            if (listFiles != null)
                for (File file : listFiles) {
                    if (!file.isDirectory())
                        downloadedThemes.add(file.getAbsolutePath());
                }
        }
        downloadedThemes.add("android.resource://" + BoloApplication.getApplication().getPackageName() + "/" + R.raw.m_defalut_vid);

        return downloadedThemes;
    }

    /**
     * Builds an explicit intent on the application context with no task flags;
     * pendingIntentParentCall adds FLAG_ACTIVITY_NEW_TASK and the launcher action itself.
     */
    public static Intent getParentCallIntent(boolean noAnimation) {

        BoloApplication application = BoloApplication.getApplication();
        Intent in = new Intent(application, ParentCallAcitvity.class);
        if (noAnimation) {
            in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        return in;
    }

    /**
     * Turns a content URI into a file path by reading the MediaStore DATA column of the first row.
     * When the resolver returns no cursor, the URI's own path component is returned instead.
     */
    public static String getRealPathFromURI(Context context, String ContentUri) {
        Uri contentUri = Uri.parse(ContentUri);
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(index);
            cursor.close();
            return path;
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the whole back stack, so the dashboard becomes the
     * only activity. overridePendingTransition has to follow startActivity for the fade to apply.
     */
    public static void goToHome(Activity activity) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Hiding slides the toolbar up by its current height and sets it GONE once the animation ends;
     * showing slides it back to 0 and sets it VISIBLE at the end. The height is read when the call
     * is made, so a toolbar not yet laid out has height 0 and does not move.
     */
    public static void hideToolbar(boolean hide, Toolbar toolbar) {
        if (hide) {
            toolbar.animate()
                    .translationY(-toolbar.getHeight())
                    .setInterpolator(new AccelerateInterpolator(2))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            toolbar.setVisibility(View.GONE);
                        }
                    }).start();
        } else {
            toolbar.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            toolbar.setVisibility(View.VISIBLE);
                        }
                    }).start();
        }
    }

    /**
     * Any non-Activity context, such as the application, gives false.
     */
    public static boolean isActivityFinishing(Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing())
                return true;
        }
        return false;
    }

    /**
     * Decided only by the current country code, matched case-insensitively against three codes:
     * for example "IN" becomes "in" and gives true. A null or empty code gives false.
     */
    public static boolean isCallRecordIsSupportedByDevice() {
        String countryCode = Utility.getCurrentCountryCode();
        if (countryCode != null && !countryCode.isEmpty()) {
            countryCode = countryCode.toLowerCase();
            return countryCode.equals("in") || countryCode.equals("bd") || countryCode.equals("pk");
        }
        return false;
    }

    /**
     * A substring test on the saved "theme" value: a saved "abc_theme.mp4" matches a themeName of
     * "abc". It gives false when nothing is saved.
     */
    public static boolean isThemeApplied(String themeName) {
        String savedTheme = PreferenceUtils.getInstance().getString("theme");
        if (savedTheme != null) {
            return savedTheme.contains(themeName);
        }
        return false;

    }

    /**
     * Splits the saved number list on commas and drops the whitespace around them, so "123 , 456"
     * gives "123" and "456". Each number is used as a preference key holding that contact's theme.
     * The first entry whose theme contains themeName is stored in contactNumber and gives true.
     */
    public static boolean isThemeAppliedForContact(String themeName) {
        String savedContacts = FullScreenView.getNumberPrefList();
        if (savedContacts == null)
            return false;
        List<String> myList = Arrays.asList(savedContacts.split("\\s*,\\s*"));
        for (String contact : myList) {
            String savedTheme = PreferenceUtils.getInstance().getString(contact);
            if (savedTheme != null) {
                if (savedTheme.contains(themeName)) {
                    contactNumber = contact;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives true only when a row exists for the id and its status is STATUS_SUCCESSFUL. Pending,
     * running, paused or failed downloads log their status and reason and give false, and an
     * unknown id gives no row and false.
     */
    public static boolean isValidDownload(Context context, long downloadId) {
        Log.d(TAG, "Checking download status for id: " + downloadId);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));

        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                cursor.close();
                return true;
            } else {
                int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                Log.d(TAG, "Download not correct, status [" + status + "] " + "reason [" + reason + "]");
            }
        }
        cursor.close();
        return false;
    }

    /**
     * Tries the native app deep link first; any exception, not only ActivityNotFoundException,
     * falls back to opening the web page.
     */
    public static void likeUsOnFb(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/FACEBOOK_PAGE_ID")));
        } catch (Exception ex) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleapp")));
        }
    }

    /**
     * Splits the millis into whole hours, remaining minutes and seconds, padding minutes and
     * seconds to two digits. For example, 3,725,000 ms is 3725 s, which is 1 h, 2 min and 5 s and
     * gives "1 :02 : 05". 125,000 ms gives "2 : 05" with the minutes unpadded in that branch, and
     * 5,000 ms gives "00 : 05".
     */
    public static String milliSecondToString(long totalMillis) {

        String timeStr;
        long totalSeconds = (totalMillis / 1000);
        long totalHours = (totalSeconds / 3600);
        long remainingMinutes = (totalSeconds / 60) % 60;

        long remainingSeconds = (totalSeconds % 60);
        String minutesStr;
        String secondStr;
        minutesStr = remainingMinutes == 0 ? "00" : remainingMinutes < 10 ? "0" + remainingMinutes : "" + remainingMinutes;
        secondStr = remainingSeconds == 0 ? "00" : remainingSeconds < 10 ? "0" + remainingSeconds : "" + remainingSeconds;
        if (totalHours > 0) {
            timeStr = totalHours + " :" + minutesStr + " : " + secondStr;
        } else if (remainingMinutes > 0) {

            timeStr = remainingMinutes + " : " + secondStr;
        } else {
            timeStr = "00 : " + secondStr;
        }
        return timeStr;
    }

    /**
     * Opens the notification-listener settings for a result with request code 101, then starts
     * TranslucentActivity 50 ms later from the Timer's thread. Any exception, such as a
     * non-Activity context failing the cast or a missing settings screen, logs an event, records a
     * crash report and sets "isAccesbilityPresnt" to false.
     */
    public static void openAccessibilitySetting(final Context context) {
        try {
            ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 101);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    context.startActivity(new Intent(context, TranslucentActivity.class));
                }
            }, 50);
        } catch (Exception e) {
            Utility.logEventNew(Constants.PermissionCategory, "Accessibility_not_found");
            FirebaseCrashlytics.getInstance().recordException(new Throwable("Accessibility Not Found"));
            PreferenceUtils.getInstance().putPreference("isAccesbilityPresnt", false);
        }
    }

    /**
     * Does anything only when Build.MANUFACTURER equals a fixed maker name, ignoring case; it then
     * launches that maker's auto-start screen by explicit component name. On every other device
     * the call does nothing.
     */
    public static void openAutoStartSetting(Context context) {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            context.startActivity(intent);
        }
    }

    /**
     * Shows the feedback dialog. The interest spinner is shown only when the notification language
     * code is "en". Submit needs name, email and comment all non-empty; it then builds the JSON,
     * passes email and name to Utility.updateData, gives the JSON to the listener and closes the
     * dialog. The chosen category goes in as "suggestion", or "NA" when nothing was picked or the
     * spinner is hidden.
     */
    public static void openFeedBackForm(Context ctx, FeedbackListener feedbackListener) {
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        View view = layoutInflater.inflate(R.layout.feedback_form, null, false);

        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setView(view);

        final AlertDialog dialog = alert.create();

        Button button = view.findViewById(R.id.submit);
        // A one-element array lets the anonymous spinner listener change the value, since
        // anonymous classes can only capture effectively final locals.
        final String suggestions[] = {"NA"};

        final EditText name = view.findViewById(R.id.name);
        final EditText email = view.findViewById(R.id.email);
        final EditText comment = view.findViewById(R.id.comment);

        HintSpinner hintSpinner = view.findViewById(R.id.spinner);

        if (Utility.getLanguageCodeForNotification().equals("en")) {
            hintSpinner.setVisibility(View.VISIBLE);
            view.findViewById(R.id.spinnerLayout).setVisibility(View.VISIBLE);
        } else {
            hintSpinner.setVisibility(View.GONE);
            view.findViewById(R.id.spinnerLayout).setVisibility(View.GONE);
        }
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("Games");
        spinnerArray.add("Watching funny, interesting videos");
        spinnerArray.add("E-Commerce Discounts");
        spinnerArray.add("Finance/Insurance related information");
        spinnerArray.add("Others (If any)");
        HintSpinnerAdapter adapter =
                new HintSpinnerAdapter(BoloApplication.getApplication(), spinnerArray, "- Select - ");
        hintSpinner.setAdapter(adapter);

        hintSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("sa", position + "");
                // Position 4 is "Others (If any)", so choosing it moves focus to the comment box.
                if (position == 4)
                    comment.requestFocus();
                suggestions[0] = spinnerArray.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nm = name.getText().toString();
                String em = email.getText().toString();
                String cmmnt = comment.getText().toString();

                // Returning here skips dialog.dismiss below, so the dialog stays open for the user
                // to finish the missing fields.
                if (nm.isEmpty() || em.isEmpty() || cmmnt.isEmpty()) {
                    Toast.makeText(ctx, "Please fill all the field", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("name", nm);
                        jsonObject.put("email", em);
                        jsonObject.put("comment", cmmnt);
                        jsonObject.put("device", Utility.getDeviceName());
                        jsonObject.put("suggestion", suggestions[0]);
                        jsonObject.put("os", Utility.getOSVersion());
                        Utility.updateData("e", em);
                        Utility.updateData("n", nm);
                    } catch (JSONException e) {
                        // A JSONException is only printed, and the listener still gets the object
                        // with whatever fields were added before it.
                        e.printStackTrace();
                    }
                    feedbackListener.onFeebackSubmit(jsonObject);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * With important set, the screen gets the model's default theme key and the DEFAULT type.
     * Otherwise it gets image and thumbnail URLs built by adding the model's file names to a fixed
     * theme server base, with the ONLINE type. No task flag is set, so pass an Activity context.
     */
    public static void openFullScreenView(Context context, ThemeModel themeModel, boolean important) {
        Intent intent = new Intent(context, bolo.codeplay.com.bolo.flashscreencall.FullScreenView.class);
        intent.putExtra("model", themeModel);
        if (important) {
            intent.putExtra("imgkey", themeModel.getDefaultTheme());
            intent.putExtra("theme_type", ThemeModel.THEME_TYPE.DEFAULT.toString());
        } else {
            intent.putExtra("imgkey", "https://theme.app.example/theme/" + themeModel.getThemeImage());
            intent.putExtra("imgthumb", "https://theme.app.example/theme/" + themeModel.getThumbnail());
            intent.putExtra("theme_type", ThemeModel.THEME_TYPE.ONLINE.toString());
        }
        context.startActivity(intent);
    }

    /**
     * Tries the store app's market: link first and falls back to the web store page when nothing
     * handles that scheme.
     */
    public static void openGoogleApp(Context context) {
        try {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.google.android.googlequicksearchbox")));
        } catch (ActivityNotFoundException e) {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")));
        }
    }

    /**
     * Works like openAccessibilitySetting: the overlay permission screen for this package opens
     * with request code 102, and 50 ms later TranslucentActivity starts with the overlay message
     * in its "autostart" extra. Any failure sets OVERLAY_SETTING_NOT_FOUND to true.
     */
    public static void openOverlaySetting(Context context) {
        try {
            Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(i, 102);
            Intent in = new Intent(context, TranslucentActivity.class);
            in.putExtra("autostart", context.getResources().getString(R.string.overlay_msg));
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    context.startActivity(in);
                }
            }, 50);
        } catch (Exception e) {

            PreferenceUtils.getInstance().putPreference(OVERLAY_SETTING_NOT_FOUND, true);
        }
    }

    /**
     * Opens this app's own store listing through the market: scheme, falling back to the web store
     * URL when no store app handles it.
     */
    public static void openPlayStore(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Shows the tutorial alert only when the device name contains a fixed lowercase maker string
     * (a case-sensitive check) and the video app is installed. The positive button opens the
     * tutorial through watchYoutubeVideo, and the cancel handler is empty.
     */
    public static void openVivoInfo(final Context context) {
        String deivceName = Utility.getDeviceName();
        if (deivceName.contains("vivo") && Utility.checkAppIsInstalledOrNot("com.google.android.youtube")) {
            new GameAlertView(context)
                    .setTitleText(BoloApplication.getApplication().getString(R.string.vivo_msg))
                    .setHeaderImage(R.drawable.vivo_tutorial)
                    .setTxtAlgin(Gravity.LEFT)
                    .setCancelButtonText(BoloApplication.getApplication().getString(R.string.later))
                    .setPostiveButtonText(BoloApplication.getApplication().getString(R.string.watch_tutorial))
                    .setOnButtonTapEvent(new GameAlertView.OnButtonTapEvent() {
                        @Override
                        public void onCancelButtonTapped(Button button) {
                        }

                        @Override
                        public void onPositiveButtonTapped(Button button) {
                            Helper.watchYoutubeVideo(context);
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Runs one voice-dialling attempt. A recognizer bound to the activity drives the bottom
     * sheet's "newWord" text and its listening animation, and the first recognised phrase goes to
     * ContactLoaderBuilder.makeACallTo. If exactly one phone number comes back it is dialled
     * directly; several numbers open MultipleContactsFragment. Errors and empty results switch to
     * a tappable retry state that calls this method again with a fresh recognizer. Dismissing the
     * sheet cancels and destroys the recognizer registered in the last call.
     */
    public static void outGoingCallHandler(final FabBottomSheet fabBottomSheet, final AppCompatActivity activity) {
        final SpeechRecognizer speech = SpeechRecognizer.createSpeechRecognizer(activity);
        speech.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                Log.e("ss", "onReadyForSpeech");
                TextView textView = fabBottomSheet.view.findViewById(R.id.newWord);
                // An underline marks the text as the tappable retry link in the error state, so it
                // is cleared while listening.
                textView.setPaintFlags(textView.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                textView.setText(activity.getResources().getString(R.string.listening));
                fabBottomSheet.view.findViewById(R.id.voicevanigifIV).setVisibility(View.VISIBLE);
            }

            @Override
            public void onBeginningOfSpeech() {
                Log.e("ss", "onBeginningOfSpeech");
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
                Log.e("ss", "onError" + error);
                final TextView textView = fabBottomSheet.view.findViewById(R.id.newWord);
                fabBottomSheet.view.findViewById(R.id.voicevanigifIV).setVisibility(View.INVISIBLE);
                // Underlined retry text, with a tap handler that restarts the whole flow with a
                // new recognizer and a new dismiss delegate.
                textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                textView.setText(activity.getResources().getString(R.string.try_again_pop_up));

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        outGoingCallHandler(fabBottomSheet, activity);
                    }
                });
            }

            @Override
            public void onResults(Bundle results) {
                ArrayList<String> matches = results
                        .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                Log.e("ss", matches.toString());

                final TextView textView = fabBottomSheet.view.findViewById(R.id.newWord);
                if (matches.size() > 0) {

                    textView.setPaintFlags(textView.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                    textView.setText(matches.get(0));
                }

                ContactLoaderBuilder contactLoaderBuilder = ContactLoaderBuilder.getInstance(BoloApplication.getApplication(), null);
                List<ContactModel> contactLst = matches.isEmpty() ? new ArrayList<ContactModel>() : contactLoaderBuilder.makeACallTo(matches.get(0));
                // A null contact list only dismisses the sheet. An empty list (no words heard or
                // no contact matched) switches to the retry state.
                if (contactLst == null) {
                    fabBottomSheet.dismiss();
                } else if (contactLst.isEmpty()) {
                    textView.setText(activity.getResources().getString(R.string.try_again_pop_up));
                    fabBottomSheet.view.findViewById(R.id.voicevanigifIV).setVisibility(View.INVISIBLE);
                    textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            outGoingCallHandler(fabBottomSheet, activity);
                        }
                    });

                } else {
                    // The transaction is begun before the sheet is dismissed, but only the
                    // multi-number branch below uses it.
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    fabBottomSheet.dismiss();
                    // Every number of every matched contact becomes its own entry: one contact
                    // with two numbers gives two entries and shows the picker, while one contact
                    // with one number gives one entry and is dialled right away.
                    if (contactLst.size() > 0) {
                        List<MutlipleContactsModel> mutlipleContactsModels = new ArrayList<>();
                        for (ContactModel contactModel : contactLst) {
                            for (String number : contactModel.getNumbers()) {
                                mutlipleContactsModels.add(new MutlipleContactsModel(contactModel.getName(), number));
                            }

                        }
                        if (mutlipleContactsModels.size() == 1) {
                            CallLogUtils.makeCall(BoloApplication.getApplication(), mutlipleContactsModels.get(0).getNumber());
                        } else {
                            MultipleContactsFragment multipleContactsFragment = new MultipleContactsFragment();
                            activity.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                            multipleContactsFragment.setData(mutlipleContactsModels);
                            multipleContactsFragment.show(ft, "contact");
                        }
                    }
                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                // Partial results come in as the user speaks and only update the displayed text;
                // null or empty lists are skipped.
                ArrayList<String> matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (matches != null && !matches.isEmpty()) {
                    final TextView textView = fabBottomSheet.view.findViewById(R.id.newWord);
                    textView.setPaintFlags(textView.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                    textView.setText(matches.get(0));
                }
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.bolo.callertheme");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        // Offline recognition is preferred exactly when Utility.isConnected(true) reports no
        // connection.
        intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, !Utility.isConnected(true));
        speech.startListening(intent);
        // The delegate ties the recognizer's lifetime to the sheet: dismissing cancels any session
        // in progress and destroy releases the recognizer's service connection.
        fabBottomSheet.setFabBottomSheetDelegate(new FabBottomSheet.FabBottomSheetDelegate() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (speech != null) {
                    speech.cancel();
                    speech.destroy();

                }
            }
        });
    }

    /**
     * Adds the launcher action and category and FLAG_ACTIVITY_NEW_TASK to the parent-call intent,
     * and stores the result in contentIntent. Request code 0 with FLAG_UPDATE_CURRENT reuses one
     * PendingIntent and replaces its extras each time, so a call with fromNotification false drops
     * an extra set by an earlier call. Android 12 and later need the mutability flag to be given.
     */
    public static PendingIntent pendingIntentParentCall(boolean noAnimation, boolean fromNotification) {
        Intent intent = Helper.getParentCallIntent(noAnimation);
        if (fromNotification)
            intent.putExtra("fromNotification", true);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

       return  Helper.contentIntent = PendingIntent.getActivity(BoloApplication.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * If "+91" appears anywhere, the first character is dropped: "+919800000000" gives
     * "919800000000". Otherwise a leading "0" is replaced by "91": "09800000000" gives
     * "919800000000". Any other input comes back unchanged.
     */
    public static String removePlusSign(String res) {
        if (res.contains("+91")) {
            return res.substring(1, res.length());
        } else {
            if (res.startsWith("0")) {
                return "91" + res.substring(1, res.length());
            }
            return res;
        }
    }

    /**
     * Makes sure the theme directory exists, resolves the URI to a file path and moves that file
     * to "custom.gif" with renameTo. On success the file is no longer at its old path; renameTo
     * fails across filesystems, and the result is only logged.
     */
    public static void saveCustomTheme(Context context, String url) {
        createDir();
        File f = new File(Constants.THEME_DIRECTORY, "custom.gif");
        File from = new File(getRealPathFromURI(context, url));
        if (from.renameTo(f)) {
            Log.d("bolo_log", "Theme Saved");
        } else {
            Log.d("bolo_log", "Theme Not Saved");
        }

    }

    /**
     * SENDTO with an smsto: URI opens the messaging app's composer with the number filled in. Any
     * exception is swallowed, so on a device with no handler nothing happens.
     */
    public static void sendSms(Context context, String phoneNumber) {
        try {
            Uri sms_uri = Uri.parse("smsto:" + phoneNumber);
            Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
            sms_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(sms_intent);
        } catch (Exception exe) {

        }
    }

    /**
     * Puts the number into ISD form through Utility and builds a send link for the messaging app;
     * the text parameter is added only when a message is given. resolveActivity returns null when
     * that app's package cannot handle the link, and then a toast is shown instead.
     */
    public static void sendWhatsAppMsg(Context context, String phoneNumber, String message) {
        phoneNumber = Utility.updatePhoneNumberWithISDCode(BoloApplication.getApplication(), phoneNumber);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (message != null) {
            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + message));
        } else {
            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + phoneNumber));
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "Whatsapp  not installed in your phone", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only when no theme type has been stored yet: it saves the offline type, the bundled
     * default video file name and its display name, and gives FullScreenView an offline ThemeModel
     * describing the bundled video. Any choice already stored is left alone.
     */
    public static void setDefaultTheme() {
        String appliedThemeType = PreferenceUtils.getInstance().getString("applied_theme_type");

        if (appliedThemeType == null) {
            PreferenceUtils.getInstance().putPreference("applied_theme_type", "offline");
            PreferenceUtils.getInstance().putPreference("theme", "m_defalut_vid.mp4");
            PreferenceUtils.getInstance().putPreference("applied_theme_name", "Dj Dog");
            ThemeModel offlineModel = new ThemeModel();
            offlineModel.setThumbnail("m_default_thumb_vid");
            offlineModel.setThemeImage("m_defalut_vid");
            offlineModel.setFree(true);
            offlineModel.setName("Default_Video");
            offlineModel.setSource("offline");
            offlineModel.setContentType("video");
            offlineModel.setColor("ffffff");
            offlineModel.setPersonName("Jessica");
            offlineModel.setPersonPhoneNumber("000 0000 000");
            offlineModel.setPersonImage("p3");
            offlineModel.setCategory("theme");
            FullScreenView.setThemeModel(offlineModel);
        }
    }

    /**
     * The shared text is the share_msg string followed by a space and the app's share link,
     * offered through a system chooser.
     */
    public static void shareApp(Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_msg) + " https://share.app.example/app");
        shareIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(shareIntent, "Share Caller Theme to"));
    }

    /**
     * The dialog has only a positive button, and its handler casts the context to Activity for
     * shareApp, so an Activity context is required.
     */
    public static void shareDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.share_this);
        builder.setMessage(R.string.share_dialog_text);
        builder.setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                shareApp((Activity) context);
            }
        });
        builder.show();
    }

    /**
     * Fills the premium sheet from the ad-free product's billing details, so those details must
     * already be loaded in NewBillingSingleton. The title keeps the text before the space ahead of
     * the first "(": in "Remove Ads (App)", "(" is at index 11 and substring(0, 10) gives "Remove
     * Ads". The button shows the one-time offer's formatted price, starts the purchase on the
     * Activity-cast context and closes the sheet.
     */
    public static void showPremiumDialog(final Context context, final BottomSheetLayout bottomSheetLayout) {
        View view = LayoutInflater.from(context).inflate(R.layout.go_premium, bottomSheetLayout, false);

        TextView title = view.findViewById(R.id.title);
        TextView desc = view.findViewById(R.id.desc);
        Button button = view.findViewById(R.id.button);
        ImageView imageView = view.findViewById(R.id.close);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetLayout.dismissSheet();
            }
        });

        ProductDetails productDetails = NewBillingSingleton.getInstance(context).productDetailOfProduct(NewBillingSingleton.ProductType.AddFree);
        String productTitle = productDetails.getTitle();
        title.setText(productTitle.substring(0, productTitle.indexOf("(") - 1));
        desc.setText(productDetails.getDescription());
        button.setText(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewBillingSingleton.getInstance(context).purchaseItem((Activity) context, NewBillingSingleton.ProductType.AddFree);
                bottomSheetLayout.dismissSheet();
            }
        });

        bottomSheetLayout.showWithSheetView(view);
    }

    /**
     * Shows the update prompt described by the JSON. The dialog cannot be cancelled by tapping
     * outside it, and only optional updates get a Cancel button. Tapping Cancel or Update on an
     * optional update saves a flag keyed by version, so that version's prompt is not shown again.
     * The Update button opens the store page or the given URL, and a mandatory update shows the
     * dialog again straight away so it cannot be left behind.
     */
    public static void showUpdateAlert(final Context context, final JSONObject jsonObject) {
        Utility.logEventNew(Constants.MandatoryUpdateCategory, "Update_popup_shown");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        try {
            final boolean isMandatoryUpdate = jsonObject.getBoolean("isMandatoryUpdate");
            final String url = jsonObject.getString("url");
            int currentVersion = jsonObject.getInt("currentVersion");
            // Keying on the version means a cancel for version 42 does not hide the prompt for
            // version 43.
            final String preferenceKey = Constants.UPDATE_CANCEL + currentVersion;

            // an optional update that was already cancelled is not shown again
            if (!isMandatoryUpdate && PreferenceUtils.getInstance().getBoolean(preferenceKey)) {
                return;
            }
            alertDialog.setMessage(jsonObject.getString("message"));
            alertDialog.setCancelable(false);

            if (!isMandatoryUpdate) {
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isMandatoryUpdate) {
                            PreferenceUtils.getInstance().putPreference(preferenceKey, true);
                        }
                        Utility.logEventNew(Constants.MandatoryUpdateCategory, "Update_popup_cancel_tapped");
                    }
                });
            }

            alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (!isMandatoryUpdate) {
                        PreferenceUtils.getInstance().putPreference(preferenceKey, true);
                    }

                    if (url.contains("play.google.com/")) {
                        String packageId = "";
                        // The text after the first "id=" becomes the package id; if the URL has
                        // more than one "id=", only the part between the first and second is kept.
                        // A store URL with no "id=" falls back to this app's own listing.
                        String[] packages = url.split("id=");
                        if (packages.length > 1) {
                            packageId = packages[1];
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=" + packageId));
                            context.startActivity(intent);
                        } else
                            openPlayStore(context);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    }
                    // The mandatory prompt is built again from the same JSON, so a new dialog
                    // appears after every Update tap.
                    if (isMandatoryUpdate)
                        showUpdateAlert(context, jsonObject);
                    Utility.logEventNew(Constants.MandatoryUpdateCategory, "Update_popup_update_tapped");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        alertDialog.show();
    }

    /**
     * Does nothing for a null context. Every "%s" in the message is replaced by the default
     * locale's display language followed by its country in parentheses, for example
     * "English(United States)". OK opens the offline voice download flow through Utility.
     */
    public static void showVoiceRecoginizerIsOnline(final Context context) {
        if (context == null)
            return;
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        String message = context.getResources().getString(R.string.offline_language_msg);
        String languageName = Locale.getDefault().getDisplayLanguage();
        try {
            languageName += "(" + Locale.getDefault().getDisplayCountry() + ")";
        } catch (Exception ex) {

        }
        message = message.replace("%s", languageName);
        alert.setMessage(message);
        alert.setPositiveButton(context.getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utility.showInstallOfflineVoiceFiles(context);
            }
        });
        alert.setNegativeButton(context.getResources().getText(R.string.cancel), null);
        alert.show();
    }

    /**
     * Reuses contentIntent when it is already set, including one made by pendingIntentParentCall
     * with its own flags and extras, so addFlag only matters when nothing is cached. If send()
     * throws CanceledException, the parent call activity is started directly from the application
     * context instead.
     */
    public static void startParentCallActivity(Context context, boolean addFlag) {
        Context application = BoloApplication.getApplication();
        if (contentIntent == null) {
            Intent intent = new Intent(application, ParentCallAcitvity.class);
            if (addFlag)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            contentIntent = PendingIntent.getActivity(application, 0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        try {
            contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Intent intent = new Intent(application, ParentCallAcitvity.class);
            application.startActivity(intent);
        }
    }

    /**
     * Tries the video app's vnd.youtube: scheme first and falls back to the web watch page when no
     * app handles it.
     */
    public static void watchYoutubeVideo(Context context) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + "VIDEO_ID"));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + "VIDEO_ID"));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    /**
     * Stores a drawable resource id under "default_theme" and removes "theme", the reverse of
     * applyTheme(String). Unlike that overload, it leaves the random-theme flag as it is.
     */
    public static void applyTheme(int themeId) {
        PreferenceUtils.getInstance().putPreference("default_theme", themeId);
        PreferenceUtils.getInstance().removePreference("theme");
    }

    public static void cleanUpHelper() {
    }

    // convert time in milliseconds to String with Date format
    public static String convertDate(String time, String dateFormat) {
        // The time string is parsed with Long.parseLong, so a non-numeric value throws
        // NumberFormatException to the caller.
        return DateFormat.format(dateFormat, Long.parseLong(time)).toString();
    }

    public static String getContactNumber() {
        // Returns the number set by the most recent matching isThemeAppliedForContact call, or
        // null if no call has ever matched.
        return contactNumber;
    }

    public static int getDP(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 is 28.0, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getOnlineAppliedTheme(String url, int pos) {

        // Returns pos when the theme name made from the URL is the applied theme and 0 otherwise,
        // so a caller cannot tell a match at position 0 from no match.
        if (isThemeApplied(Utility.createThemeName(url))) {
            return pos;
        }
        return 0;
    }

    public static boolean isCallRecordingTermAndConditionApproved() {
        // Stays false until onCallRecordingTermAndConditionApproved has stored true.
        return PreferenceUtils.getInstance().getBoolean(Constants.CallRecordingTandCApproved, false);
    }

    public static boolean isColorCodeCorrect(String code) {
        // Only the length is checked: "ffffff" gives true and "#ffffff", being 7 characters, gives
        // false.
        return code.length() == 6;
    }

    public static boolean isDefaultThemeApplied(int drawableId) {
        int applideDrawableId = PreferenceUtils.getInstance().getInt("default_theme");
        // A stored 0 means no default theme is applied, so a drawableId of 0 never counts as
        // applied.
        return applideDrawableId != 0 && drawableId == applideDrawableId;
    }

    public static void onCallRecordingTermAndConditionApproved() {
        // Nothing in this class sets the approval back to false.
        PreferenceUtils.getInstance().putPreference(Constants.CallRecordingTandCApproved, true);

    }

    public static void openBoloInfo(final Context context) {
        // Delegates straight to openVivoInfo, so the same device-name and installed-app checks
        // decide whether anything is shown.
        openVivoInfo(context);
    }

    public static void recordCallAutomaticUpdate(boolean recordAutomatically) {
        // Saves the auto-record choice that shouldRecordCalAutomatic reads, where it defaults to
        // false.
        PreferenceUtils.getInstance().putPreference(Constants.RecordCallAutomatic, recordAutomatically);
    }

    public static boolean shouldRecordCalAutomatic() {
        return PreferenceUtils.getInstance().getBoolean(Constants.RecordCallAutomatic, false);
    }

    public static boolean shouldUseMediaRecorder() {
        // Returns true unconditionally; no preference or device check is consulted.
        return true;
    }

    /**
     * Called by openFeedBackForm's submit button with the assembled JSON, only after name, email
     * and comment are all non-empty, and before the dialog is dismissed.
     */
    public interface FeedbackListener {
        public void onFeebackSubmit(JSONObject jsonObject);
    }
}
