/*
 * Chains two Robolectric activities: the intent that LaunchActivity starts during setup is read
 * back from its shadow and replayed unchanged to build the next screen, whose window printTexts
 * then walks. grantAll() is public and static and touches only process-wide state: the
 * application's permissions, a secure setting and the overlay flag.
 */
package bolo.codeplay.com.bolo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.launch.LaunchActivity;

/**
 * The start: launches LaunchActivity as the launcher does and prints the screen that opens next
 * with its texts. -Dstart.granted=true first grants every permission, notification access and
 * the overlay. It runs on the app's own application class, BoloApplication.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BoloApplication.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads a JVM system property; when it is unset or anything other than
        // "true", the launch runs with the test defaults.
        if (Boolean.getBoolean("start.granted")) {
            grantAll();
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        // If LaunchActivity starts nothing during setup, next is null and the following line
        // throws, failing the run.
        Intent next = shadowOf(launch).getNextStartedActivity();
        System.out.println("Next screen: " + next.getComponent().getClassName());
        // The next screen gets the very intent LaunchActivity built, extras included; a class that
        // is not an Activity fails at asSubclass.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        printTexts(screen.getWindow().getDecorView());
    }

    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Notification access is read from this secure setting as flattened component names, here
        // the app's own listener service alone.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(pkg, "bolo.codeplay.com.bolo.service.notification.BoloNotificationListenerService").flattenToString());
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so visible children of a
        // hidden parent are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped; the rest print depth-first in child order, indented two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
