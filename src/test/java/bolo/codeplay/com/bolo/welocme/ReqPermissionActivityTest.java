/*
 * Robolectric tests of the permission wizard in ReqPermissionActivity, with enable_bolo set before
 * every build. Each step is completed by granting the matching state in the shadows: the held
 * dialer role, the overlay permission, runtime permissions or an enabled notification listener.
 * The test then calls onActivityResult or onRequestPermissionsResult with the previous step's
 * request code. The tests always pass result code 0 and null or empty data, so the activity moves
 * on from the state it checks itself. Tests that pre-grant states rebuild the activity, and must
 * refresh shadow if they still use it.
 */
package bolo.codeplay.com.bolo.welocme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class ReqPermissionActivityTest {

    /**
     * Built in setUp; tests that change grant state before launch build a new one and replace this
     * field.
     */
    private ReqPermissionActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        PreferenceUtils.getInstance().putPreference("enable_bolo", true);
        activity = Robolectric.buildActivity(ReqPermissionActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /**
     * Taps the start button and returns the request code of the activity started for result, or -1
     * when none was started.
     */
    private int tapStart() {
        activity.findViewById(R.id.button).performClick();
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        return next == null ? -1 : next.requestCode;
    }

    @Test
    public void startButtonStepsThroughEachPermissionToHome() {
        // With nothing granted, the first tap starts the step with request code 320; adding the
        // dialer role before its result lets the activity move on.
        assertEquals(320, tapStart());
        shadowOf(activity.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        activity.onActivityResult(320, 0, null);
        // the default-app step is done: the overlay comes next
        assertEquals(102, shadow.getNextStartedActivityForResult().requestCode);

        ShadowSettings.setCanDrawOverlays(true);
        activity.onActivityResult(102, 0, null);
        // With the overlay granted, the next step is a runtime permission request whose first
        // entry is READ_CALL_LOG.
        assertEquals(Arrays.asList(Manifest.permission.READ_CALL_LOG), Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions).subList(0, 1));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ANSWER_PHONE_CALLS);
        // Empty arrays are passed, so the move to the next step comes from the permissions granted
        // on the shadow application.
        activity.onRequestPermissionsResult(104, new String[0], new int[0]);
        assertEquals(101, shadow.getNextStartedActivityForResult().requestCode);

        // Listing the listener component in enabled_notification_listeners completes the
        // notification-access step before its result is delivered.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(activity, "bolo.codeplay.com.bolo.service.notification.BoloNotificationListenerService").flattenToString());
        activity.onActivityResult(101, 0, null);
        // the hint screens of the settings steps (TranslucentActivity) come from timers
        Intent next;
        // Timer-started intents are queued ahead of DashboardActivity, so the queue is drained
        // until it appears; a null means home was never started.
        do {
            next = shadow.getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(DashboardActivity.class.getName()));
        assertNotNull(next);
    }

    @Test
    public void deniedRowShownThenHiddenWhenGranted() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        // Rebuilt after adding the dialer role; the phone-state row starts visible while the
        // permission is denied, and hides once it is granted and a permission result arrives.
        activity = Robolectric.buildActivity(ReqPermissionActivity.class).setup().get();
        View phoneState = activity.findViewById(R.id.read_state_lay);
        assertEquals(View.VISIBLE, phoneState.getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(104, new String[0], new int[0]);
        assertEquals(View.GONE, phoneState.getVisibility());
    }

    @Test
    public void accessibilityPollStopsWhenItsSettingsReturn() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ANSWER_PHONE_CALLS);
        activity = Robolectric.buildActivity(ReqPermissionActivity.class).setup().get();
        // With every earlier state granted, two taps reach the settings step that is answered with
        // request code 101.
        activity.findViewById(R.id.button).performClick();
        activity.findViewById(R.id.button).performClick();
        activity.onActivityResult(101, 0, null);
        // After one second of looper time no task remains scheduled, so the polling for that step
        // has stopped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Duration.ZERO, ShadowLooper.shadowMainLooper().getNextScheduledTaskTime());
    }

    @Test
    public void missingOverlayKeepsItsRow() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        activity = Robolectric.buildActivity(ReqPermissionActivity.class).setup().get();
        shadow = shadowOf(activity);
        assertEquals(102, tapStart());
        // The overlay is never granted, so returning from its step keeps the row visible and
        // starts nothing new for result.
        activity.onActivityResult(102, 0, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pop_up_lay).getVisibility());
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
