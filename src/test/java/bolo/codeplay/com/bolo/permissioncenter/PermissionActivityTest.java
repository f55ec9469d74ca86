/*
 * Drives the permission center screen, which splits permissions between a required list and an
 * enabled list. start() first turns off auto_start, prevent_kill and overlay drawing, so five rows
 * start as required and none as enabled. Row taps are checked by what the activity starts or
 * shows. Allowing overlays and then delivering an activity result must move rows into the enabled
 * list in a fixed order.
 */
package bolo.codeplay.com.bolo.permissioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.permissioncenter.helper.IDs;
import bolo.codeplay.com.bolo.permissioncenter.helper.PermissionCenter;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * A RecyclerView creates view holders only during layout. Measuring and laying out in a 1000
     * by 5000 box binds rows up to position 4. An unbound row would make
     * findViewHolderForAdapterPosition return null and this line throw.
     */
    private static View row(RecyclerView rcv, int position) {
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 5000);
        return rcv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static PermissionActivity start() {
        PreferenceUtils.getInstance().putPreference("auto_start", false);
        PreferenceUtils.getInstance().putPreference("prevent_kill", false);
        ShadowSettings.setCanDrawOverlays(false);
        return Robolectric.buildActivity(PermissionActivity.class).setup().get();
    }

    @Test
    public void listsRowsAndATapOpensItsSettingsScreen() {
        PermissionActivity activity = start();
        RecyclerView required = activity.findViewById(R.id.permission_rcv);
        RecyclerView enabled = activity.findViewById(R.id.granted_permission_rcv);
        assertEquals(5, required.getAdapter().getItemCount());
        assertEquals(0, enabled.getAdapter().getItemCount());

        // pop_up, the last row, opens the overlay screen
        row(required, 4).performClick();
        // The overlay screen is opened for a result, so it is read from the for-result queue.
        Intent overlay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());

        // prevent_task_kill shows its tutorial
        row(required, 2).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // Besides the dialog, the tap must set the prevent-clicked flag in PermissionCenter.
        assertTrue(PermissionCenter.isPreventClicked());

        activity.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowGrantedMovesToTheEnabledList() {
        PermissionActivity activity = start();
        ShadowSettings.setCanDrawOverlays(true);
        // Simulates a return from settings with overlays now allowed. The request code 102 is
        // passed as given.
        activity.onActivityResult(102, Activity.RESULT_OK, null);

        RecyclerView required = activity.findViewById(R.id.permission_rcv);
        RecyclerView enabled = activity.findViewById(R.id.granted_permission_rcv);
        // Only overlay drawing changed, yet two rows move. The enabled list must hold
        // SHOW_LOCK_SCREEN before POP_UP.
        assertEquals(3, required.getAdapter().getItemCount());
        assertEquals(2, enabled.getAdapter().getItemCount());
        assertEquals(IDs.SHOW_LOCK_SCREEN, PermissionCenter.getEnabledPermissionsList().get(0).getId());
        assertEquals(IDs.POP_UP, PermissionCenter.getEnabledPermissionsList().get(1).getId());
    }
}
