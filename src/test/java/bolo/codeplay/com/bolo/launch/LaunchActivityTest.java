/*
 * Starts the launch activity with different intents and reads which screen it hands off to. The
 * cases are a fresh install, an install with everything granted, and launches from notifications.
 * Each case goes through the launch helper, which returns the next intent the activity started.
 * Preferences carry the remaining state: a fresh launch must clear the first-launch flag and turn
 * on enable_bolo.
 */
package bolo.codeplay.com.bolo.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bolo.codeplay.com.bolo.GoPremium;
import bolo.codeplay.com.bolo.Start;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.welocme.ReqPermissionActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * setup() drives create, start and resume, so any redirect made in those callbacks is
     * recorded. The helper returns the first unread started intent, or null if nothing was
     * started.
     */
    private Intent launch(Intent intent) {
        return shadowOf(Robolectric.buildActivity(LaunchActivity.class, intent).setup().get()).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensPermissionScreen() {
        Intent next = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(ReqPermissionActivity.class.getName(), next.getComponent().getClassName());
        // The read defaults to true when the key is absent, so false proves the launch wrote the
        // flag.
        assertFalse(PreferenceUtils.getInstance().getBoolean("Applaunch_first", true));
        assertTrue(PreferenceUtils.getInstance().getBoolean("enable_bolo"));
    }

    @Test
    public void everythingGrantedOpensDashboard() {
        // Once Start.grantAll has run, the launch must skip the permission screen and go straight
        // to the dashboard.
        Start.grantAll();
        assertEquals(DashboardActivity.class.getName(), launch(new Intent(Intent.ACTION_MAIN)).getComponent().getClassName());
    }

    @Test
    public void notificationExtrasRoute() {
        // The notification_type extra picks the target. A purchase notification opens GoPremium
        // with isFromNotification set. A promo type goes to the dashboard, which receives the same
        // type string unchanged.
        Intent premium = launch(new Intent().putExtra("notification_type", "purchase_notification"));
        assertEquals(GoPremium.class.getName(), premium.getComponent().getClassName());
        assertTrue(premium.getBooleanExtra("isFromNotification", false));
        Intent promo = launch(new Intent().putExtra("notification_type", "promo_game"));
        assertEquals(DashboardActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals("promo_game", promo.getStringExtra("notification_type"));
    }
}
