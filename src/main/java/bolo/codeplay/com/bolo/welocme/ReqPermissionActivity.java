/*
 * Runs a permission setup screen where each requirement is a row with an enabled or disabled
 * circle. The button handler _start walks one stage per tap: default app, then the overlay screen,
 * then runtime permissions one by one through the index check, then accessibility. Results come
 * back through onRequestPermissionsResult and onActivityResult, which recolour the rows and often
 * call _start again to move to the next stage. Preference flags mark setups that cannot be reached
 * on a device, and those stages are skipped. goToHome sets isWorkDone, and onResume then finishes
 * the activity.
 */
package bolo.codeplay.com.bolo.welocme;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.about.CustomTabs;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.permissioncenter.BoloPermission;
import bolo.codeplay.com.bolo.permissioncenter.helper.PermissionCenter;
import bolo.codeplay.com.bolo.service.notification.BoloNotificationListenerService;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.utils.Utility;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Assumes API 26 or higher, which the answer-call and getColor(int) calls below need.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class ReqPermissionActivity extends BaseActivity {

    private BoloPermission permission;
    /**
     * Cached result of the runtime permission check. It is refreshed in onCreate,
     * onRequestPermissionsResult and the device settings result, and _start reads it.
     */
    private boolean isAllPermissionGranted = false;
    private boolean shouldEnableAccessibility = false;
    /**
     * True while the app is not the default app, so the default app step is still pending. It is
     * set false once that step is done or dropped.
     */
    private boolean isDefaultAppVisible = false;
    private ImageView storage;
    private ImageView read_state;
    private ImageView answer_phone;
    private ImageView record;
    private ImageView contact;
    private ImageView pop_up, read_calllog;
    private ImageView default_app;
    private BottomSheetLayout bottomSheetLayout;
    private TextView info;
    private Button button;
    private TextView head, privacy, app_name, title;
    private LinearLayout call_log_lay, contact_lay, read_state_layout, record_lay, storage_lay, answer_phone_lay, default_app_lay, pop_up_lay, accessibility_lay;
    /**
     * Drawable ids passed to changeColor to mark a row as granted or pending.
     */
    private int ENABLED = R.drawable.enabled_circle;
    private int DISABLED = R.drawable.disabled_circle;
    private View storage_line;
    /**
     * Keeps the start event to one log per activity instance.
     */
    private boolean isStartLogged = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Follows the system dark mode setting before the layout is inflated.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        setContentView(R.layout.activity_req_permission);
        permission=new BoloPermission(ReqPermissionActivity.this);
        call_log_lay = findViewById(R.id.read_call_log_lay);
        record = findViewById(R.id.record_audio);
        contact = findViewById(R.id.read_contact);
        storage = findViewById(R.id.storage);
        answer_phone = findViewById(R.id.answer_phone);
        read_state = findViewById(R.id.read_state);
        bottomSheetLayout = findViewById(R.id.design_bottom_sheet);
        info = findViewById(R.id.info);
        button = findViewById(R.id.button);
        default_app = findViewById(R.id.default_app);
        pop_up = findViewById(R.id.pop_up);
        head = findViewById(R.id.head);
        privacy = findViewById(R.id.privacy);
        app_name = findViewById(R.id.app_name);

        title = findViewById(R.id.title);
        read_calllog = findViewById(R.id.read_calllog);
        TextView caller_id_desc = findViewById(R.id.caller_id_desc);
        // Parses HTML from the string resource. The movement method below makes its links
        // clickable.
        caller_id_desc.setText(Html.fromHtml(getString(R.string.caller_id_text)));
        caller_id_desc.setMovementMethod(LinkMovementMethod.getInstance());
        caller_id_desc.setLinkTextColor(Color.BLUE);
        storage_line = findViewById(R.id.storage_line);
        makeLinkablePrivacyText();
        // The caller id description is shown only on API 26 and 27.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            caller_id_desc.setVisibility(View.GONE);
        }
        contact_lay = findViewById(R.id.read_contact_lay);
        read_state_layout = findViewById(R.id.read_state_lay);
        record_lay = findViewById(R.id.record_audio_lay);
        storage_lay = findViewById(R.id.storage_lay);
        answer_phone_lay = findViewById(R.id.answer_phone_lay);
        default_app_lay = findViewById(R.id.default_app_lay);
        pop_up_lay = findViewById(R.id.pop_up_lay);
        accessibility_lay = findViewById(R.id.enable_accessibility_lay);

        // Read once here; later steps update it when the default app state changes.
        isDefaultAppVisible = shouldDefaultPopUpVisbile();

        // Request Notification Permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13 (API 33) and above
            // On API 33 and above, asks for notification posting through Dexter. A denial opens
            // the bottom sheet that leads to app settings; a grant or a rationale request does
            // nothing here.
            Dexter.withContext(this)
                    .withPermission(Manifest.permission.POST_NOTIFICATIONS)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                            showDeviceSetting();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        }
                    }).check();
        }

        // With everything already in place, goes home without logging, whether or not
        // welcome_screen is set. onCreate still continues, and onResume, which runs next, finishes
        // the activity because isWorkDone is now true.
        if (permission.isAllPermissionGranted(isDefaultAppVisible) && isEnableAccessibility() && isPopUpEnabled()) {
            if (PreferenceUtils.getInstance().getBoolean("welcome_screen")) {
                goToHome(false);
            } else {
                goToHome(false);
            }
        }

        if (isPopUpEnabled()) {
            pop_up_lay.setVisibility(View.GONE);
        } else {
            pop_up_lay.setVisibility(View.VISIBLE);
        }

        if (isEnableAccessibility()) {
            accessibility_lay.setVisibility(View.GONE);
        } else {
            accessibility_lay.setVisibility(View.VISIBLE);
        }

        // The default app row appears only when the app is not default and no earlier failure was
        // stored. In that case, shouldSomePermissionHide(true) hides the permission rows so the
        // default app step is shown first.
        if (isDefaultAppVisible && !isDefaultPackageNotFound()) {
            shouldSomePermissionHide(isDefaultAppVisible);

        } else {
            default_app_lay.setVisibility(View.GONE);
        }

        // Shows the answer-call row on API 26 and above, and the phone state row below it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            answer_phone_lay.setVisibility(View.GONE);
        } else {
            read_state_layout.setVisibility(View.GONE);

        }

        isAllPermissionGranted = permission.isAllPermissionGranted(isDefaultAppVisible);
        checkGrantedPermission();
    }

    /**
     * Index into the required permission list of the next permission to request. It is reset to 0
     * when it passes the end, when a requested permission is already granted, and on each
     * permission result.
     */
    int check = 0;

    /**
     * The chain of else-ifs fixes the stage order: default app, overlay, accessibility flag,
     * runtime permissions, then accessibility once everything is granted. Each tap handles only
     * the first stage still pending.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void _start(View view) {
        if(!isStartLogged){
            Utility.logEventNew(Constants.PermissionCategory, "Permission_grant_start");
            isStartLogged=true;
        }
        // The default app stage runs only when the enable_bolo preference is set.
        if (isDefaultAppVisible && PreferenceUtils.getInstance().getBoolean("enable_bolo")) {
            setBoloToDefaultApp();
            // If the default dialer failure flag is stored, handleVivoCase drops this stage and
            // moves on at once.
            if (isDefaultPackageNotFound()) {
                handleVivoCase();
            }

        } else if (!isPopUpEnabled()) {
            Helper.openOverlaySetting(this);
            // When the overlay settings screen is flagged as missing, the row is marked done and
            // the next stage starts without waiting for a result.
            if (isOverlayNotFound()) {
                goToNextPermission();
            }
        } else if (shouldEnableAccessibility) {
            openAccesbility();
        } else {
            // Any exception while picking or requesting a permission is swallowed, so the tap
            // simply does nothing.
            try {
                if (!isAllPermissionGranted) {
                    // Wraps the index. For example, with 3 required permissions and check at 3, it
                    // resets to 0, requests the permission at index 0, and check becomes 1.
                    if (check >= permission.getRequiredPermissionList(isDefaultAppVisible).size())
                        check = 0;
                    check(permission.getRequiredPermissionList(isDefaultAppVisible).get(check));
                    check++;
                } else {
                    showEnableAccessibility();
                }
            } catch (Exception ignore) {

            }
        }
    }

    public boolean isDefaultPackageNotFound() {
        return PreferenceUtils.getInstance().getBoolean("default_dailer_failed");
    }

    /**
     * Hides the default app row without animation, shows the permission rows again, and clears
     * isDefaultAppVisible. Because the flag is false, the recursive _start call moves on to the
     * overlay stage rather than repeating this one.
     */
    private void handleVivoCase() {
        shouldSomePermissionHide(false);
        hideRowLayout(default_app_lay, false);
        isDefaultAppVisible = false;
        _start(button);
    }

    /**
     * A missing overlay settings screen counts as enabled, so that stage can never block the flow.
     */
    private boolean isPopUpEnabled() {
        if (isOverlayNotFound()) {
            return true;
        } else {

            return PermissionCenter.isOverlayPermissionEnabled(ReqPermissionActivity.this);
        }
    }

    public boolean isOverlayNotFound() {
        return PreferenceUtils.getInstance().getBoolean("_overlay_not_found");
    }

    /**
     * Marks the overlay row done, fades it out and goes straight on to the next stage.
     */
    private void goToNextPermission() {
        changeColor(pop_up, ENABLED);
        hideRowLayout(pop_up_lay, true);
        _start(button);
    }

    /**
     * A permission that is already granted only resets check. Otherwise the permission group is
     * requested when a rationale is due, or on the first request, which is then recorded in
     * preferences. Once a request is recorded and no rationale is due, the bottom sheet pointing
     * to app settings is shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void check(String perms) {
        if (!permission.isPermissionGranted(perms)) {
            if (permission.shouldShowRationale(perms)) {
                permission.groupPermission(isDefaultAppVisible);
            } else {
                if (!BoloPermission.Utils.checkPermissionPreference(perms)) {
                    permission.groupPermission(isDefaultAppVisible);
                    BoloPermission.Utils.updatePermissionPreference(perms);
                } else {
                    showDeviceSetting();
                }
            }
        } else {
            check = 0;
        }
    }

    /**
     * Opens the default app dialog only when the app is not yet default. If it already is, the
     * default app step is cleared without a dialog.
     */
    private void setBoloToDefaultApp() {
        if (!Utility.isAppDefaultSet(ReqPermissionActivity.this)) {
            Utility.openDefaultAppDialog(ReqPermissionActivity.this);
            isDefaultAppVisible = true;
        } else {
            isDefaultAppVisible = false;
        }
    }

    /**
     * The record row is always hidden, whatever isHide says. The answer-call row is only touched
     * on API 26 and above.
     */
    private void shouldSomePermissionHide(boolean isHide) {
        int visibility;
        if (isHide) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        storage_line.setVisibility(visibility);
        contact_lay.setVisibility(visibility);
        record_lay.setVisibility(View.GONE);
        read_state_layout.setVisibility(visibility);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            answer_phone_lay.setVisibility(visibility);
        }
    }

    private boolean shouldDefaultPopUpVisbile() {
        boolean isVisible;
        if (!Utility.isAppDefaultSet(ReqPermissionActivity.this)) {
            isVisible = true;
        } else {
            isVisible = false;
        }
        return isVisible;

    }

    /**
     * Shows the hint and relabels the button after a permission or accessibility request ends
     * without success.
     */
    private void info() {
        info.setVisibility(View.VISIBLE);
        info.setText(R.string.please_give_req_permission);
        button.setText(R.string.give_permission);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Resets the index so the next tap starts again from the first required permission.
        check = 0;
        checkGrantedPermission();
        // The assignment inside the condition also refreshes the cached flag that _start reads. If
        // anything is missing, the hint is shown; otherwise the flow moves to accessibility.
        if (!(isAllPermissionGranted = permission.isAllPermissionGranted(isDefaultAppVisible))) {
            info();
        } else {
            showEnableAccessibility();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * If accessibility is already on, goes home with the success events logged.
     */
    private void showEnableAccessibility() {
        if (!PermissionCenter.isAccessibilityEnabled(ReqPermissionActivity.this)) {
            openAccesbility();
        } else {
            goToHome(true);
        }
    }

    /**
     * Starts the poll right after opening settings, so the settings screen can be closed as soon
     * as the service turns on.
     */
    private void openAccesbility() {
        Helper.openAccessibilitySetting(ReqPermissionActivity.this);
        checkUpdateAccesbilityPermissionGiven(this);
    }

    private boolean isEnableAccessibility() {
        return PermissionCenter.isAccessibilityEnabled(ReqPermissionActivity.this);
    }

    /**
     * The 800 ms delay matches the fade, so the row disappears from layout only after it has faded
     * out.
     */
    private void hideRowLayout(final View view, boolean isShouldAnimation) {
        if (isShouldAnimation) {
            YoYo.with(Techniques.FadeOutRight)
                    .duration(800)
                    .playOn(view);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            }, 800);
        } else {
            view.setVisibility(View.GONE);

        }
    }

    /**
     * Recolours the default app circle from isDefaultAppVisible, then each permission row from its
     * grant state. Granted rows are hidden. Among missing permissions, contacts, phone state and
     * answer-call rows are shown, while record and call log rows stay hidden either way.
     */
    private void checkGrantedPermission() {
        if (!isDefaultAppVisible) {
            changeColor(default_app, ENABLED);
        } else {
            changeColor(default_app, DISABLED);
        }
        for (String perms : BoloPermission.permissionList(isDefaultAppVisible)) {
            if (permission.isPermissionGranted(perms)) {
                // Two separate chains are used here, so a granted permission is tested against
                // both. Each name still matches at most one branch.
                if (perms.equals(Manifest.permission.RECORD_AUDIO)) {
                    changeColor(record, ENABLED);
                    record_lay.setVisibility(View.GONE);

                } else if (perms.equals(Manifest.permission.READ_CONTACTS)) {
                    changeColor(contact, ENABLED);
                    contact_lay.setVisibility(View.GONE);
                }
                if (perms.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    changeColor(storage, ENABLED);
                    hideRowLayout(storage_lay, false);
                } else if (perms.equals(Manifest.permission.READ_PHONE_STATE)) {
                    changeColor(read_state, ENABLED);
                    read_state_layout.setVisibility(View.GONE);
                } else if (perms.equals(Manifest.permission.ANSWER_PHONE_CALLS)) {
                    changeColor(answer_phone, ENABLED);
                    answer_phone_lay.setVisibility(View.GONE);
                } else if (perms.equals(Manifest.permission.READ_CALL_LOG)) {
                    changeColor(read_calllog, ENABLED);
                    call_log_lay.setVisibility(View.GONE);
                }
            } else {
                if (perms.equals(Manifest.permission.RECORD_AUDIO)) {
                    changeColor(record, DISABLED);
                    record_lay.setVisibility(View.GONE);

                } else if (perms.equals(Manifest.permission.READ_CONTACTS)) {
                    changeColor(contact, DISABLED);
                    contact_lay.setVisibility(View.VISIBLE);

                } else if (perms.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    changeColor(storage, DISABLED);
                } else if (perms.equals(Manifest.permission.READ_PHONE_STATE)) {
                    changeColor(read_state, DISABLED);
                    read_state_layout.setVisibility(View.VISIBLE);
                } else if (perms.equals(Manifest.permission.ANSWER_PHONE_CALLS)) {
                    changeColor(answer_phone, DISABLED);
                    answer_phone_lay.setVisibility(View.VISIBLE);
                } else if (perms.equals(Manifest.permission.READ_CALL_LOG)) {
                    changeColor(read_calllog, DISABLED);
                    call_log_lay.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Set by goToHome. Finishing is left to onResume, so the activity closes the next time it
     * comes to the front.
     */
    private boolean isWorkDone = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isWorkDone) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Drops pending accessibility polls so none runs after the activity is gone.
        accessibilityPoll.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void changeColor(ImageView imageView, int drawableRes) {
        imageView.setImageResource(drawableRes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a return from app settings, rows are refreshed. Accessibility is asked for only
        // when all permissions are granted and the settings sheet is still showing.
        if (requestCode == BoloPermission.DEVICE_SETTING_REQ) {
            isAllPermissionGranted = permission.isAllPermissionGranted(isDefaultAppVisible);
            checkGrantedPermission();
            if (isAllPermissionGranted) {
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                    info.setVisibility(View.GONE);
                    showEnableAccessibility();
                }

            }

        }
        // Overlay result: when the overlay is now allowed, the row fades out and the next stage
        // starts. If not, nothing changes and the user taps again.
        if (requestCode == 102) {

            if (isPopUpEnabled()) {
                changeColor(pop_up, ENABLED);
                hideRowLayout(pop_up_lay, true);
                _start(button);

            }
        }

        // Accessibility result: the poll is stopped first. On success, the asked flag is stored
        // and the app goes home; otherwise the hint is shown.
        if (requestCode == 101) {
            accessibilityPoll.removeCallbacksAndMessages(null);
            if (BoloNotificationListenerService.checkAccessibility(ReqPermissionActivity.this)) {
                PreferenceUtils.getInstance().putPreference(WelcomeScreen.IS_ACCESSIBILITY_ASKED, true);
                goToHome(true);
            } else {
                info();
            }
        }
        // Skipped when the default dialer failure flag is set. On success, the row fades out, the
        // step is cleared and _start moves to the next stage.
        if (requestCode == Utility.DEFAULT_DIALER_REQUEST) {
            if (!PreferenceUtils.getInstance().getBoolean("default_dailer_failed")) {
                if (!Utility.isAppDefaultSet(ReqPermissionActivity.this)) {
                    changeColor(default_app, DISABLED);
                } else {
                    changeColor(default_app, ENABLED);
                    hideRowLayout(default_app_lay, true);
                    isDefaultAppVisible = false;
                    _start(button);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private final Handler accessibilityPoll = new Handler();

    /**
     * Polls every 100 ms on the UI thread until the accessibility service is enabled, then closes
     * the activity started with request code 101. One poll runs at a time; it stops when that
     * activity returns and when this one is destroyed.
     */
    private void checkUpdateAccesbilityPermissionGiven(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                accessibilityPoll.removeCallbacksAndMessages(null);
                accessibilityPoll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!PermissionCenter.isAccessibilityEnabled(ReqPermissionActivity.this)) {
                            checkUpdateAccesbilityPermissionGiven(context);
                        } else {
                            try {
                                context.finishActivity(101);
                            } catch (Exception ignore) {
                            }
                        }
                    }
                }, 100);

            }
        });
    }

    /**
     * Inflates a new sheet each call, without attaching it to the parent. Its button opens the app
     * settings and its close icon dismisses the sheet.
     */
    private void showDeviceSetting() {
        View sheetView = LayoutInflater.from(this).inflate(R.layout.device_permission_view, bottomSheetLayout, false);
        Button button = sheetView.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permission.openApplicationSetting();
            }
        });
        ImageView imageView = sheetView.findViewById(R.id.close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetLayout.dismissSheet();
            }
        });
        bottomSheetLayout.showWithSheetView(sheetView);
    }


    /**
     * Does not finish the activity itself; onResume does once isWorkDone is true. Success events
     * are logged only when requested, which onCreate's early path skips.
     */
    private void goToHome(boolean shouldLogEvents) {
        isWorkDone = true;
        Helper.goToHome(this);
        if (shouldLogEvents) {
            Utility.logEventNew(Constants.PermissionCategory, "Permission_granted_successfully");
            Utility.logUserProtiesAndSIMData();
        }
    }

    /**
     * Attaches the privacy and terms links to the privacy text. Both spans draw underlined in the
     * panel colour instead of the default link colour.
     */
    private void makeLinkablePrivacyText() {
        ClickableSpan privacyclickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                new CustomTabs(ReqPermissionActivity.this).loadUrl("http://app.example/PrivacyPolicy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getColor(R.color.colorPanel));
            }
        };
        ClickableSpan tncclickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                new CustomTabs(ReqPermissionActivity.this).loadUrl("http://app.example/Terms.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getColor(R.color.colorPanel));
            }
        };

        makeLinks(privacy, new String[]{
                getString(R.string.privacy),
                getString(R.string.tnc)
        }, new ClickableSpan[]{
                privacyclickableSpan,
                tncclickableSpan
        });
    }

    /**
     * Links and spans are paired by index, so clickableSpans needs at least links.length entries.
     * Only the first occurrence of each link text gets a span. For example, in "Read Privacy and
     * Terms", "Privacy" starts at 5 and is spanned from 5 to 12.
     */
    public void makeLinks(TextView textView, String[] links, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(textView.getText());
        for (int i = 0; i < links.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];

            int startIndexOfLink = textView.getText().toString().indexOf(link);
            if (startIndexOfLink == -1) continue; // skip links not found in the text
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setHighlightColor(Color.TRANSPARENT); // prevent TextView change background when highlight
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
}
