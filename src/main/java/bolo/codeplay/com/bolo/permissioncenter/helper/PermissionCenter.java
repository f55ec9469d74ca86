/*
 * Builds the rows of the setup screen and sorts each one into a required list or an enabled list
 * by its current state. The notification-access and overlay rows are checked against the system.
 * The auto-start and prevent-kill rows come from stored preference flags. The lists are empty
 * until initPermisionList or updateList runs, and every rebuild clears and refills the same two
 * static lists.
 */
package bolo.codeplay.com.bolo.permissioncenter.helper;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.permissioncenter.model.PermissionModel;
import bolo.codeplay.com.bolo.service.notification.BoloNotificationListenerService;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

public class PermissionCenter {

    /**
     * The getters return these very lists, so a caller holding one sees it cleared and refilled by
     * the next initPermisionList.
     */
    private static List<PermissionModel> requiredList = new ArrayList<>();
    private static List<PermissionModel> enabledList = new ArrayList<>();

    /**
     * The app's notification access, through which it follows calls.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        return BoloNotificationListenerService.checkAccessibility(context);
    }

    public static boolean isOverlayPermissionEnabled(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Reads only a stored flag, so the result says whether the row was marked done, not what the
     * device setting actually is.
     */
    public static boolean isAutoStartClicked() {
        return PreferenceUtils.getInstance().getBoolean("auto_start");
    }

    public static boolean isPreventClicked() {
        return PreferenceUtils.getInstance().getBoolean("prevent_kill");
    }

    public static void clickHandler(Context context) {
        Helper.openAutoStartSetting(context);
    }

    /**
     * Builds the rows and splits them by granted state.
     */
    public static void initPermisionList(Context context) {
        // Both lists are cleared first, so repeated calls do not duplicate rows.
        requiredList.clear();
        enabledList.clear();
        // Read once and used for both the lock-screen row and the pop-up row, so those two always
        // land in the same list.
        boolean overlay = isOverlayPermissionEnabled(context);
        add(context, IDs.INCOMING_CALL, R.string.perm_notification_access, R.string.perm_notification_access_desc, R.drawable.ic_call_new, isAccessibilityEnabled(context));
        add(context, IDs.AUTO_START, R.string.perm_auto_start, R.string.perm_auto_start_desc, R.drawable.mic, isAutoStartClicked());
        add(context, IDs.PREVENT_KILL, R.string.perm_prevent_kill, R.string.perm_prevent_kill_desc, R.drawable.mic, isPreventClicked());
        add(context, IDs.SHOW_LOCK_SCREEN, R.string.perm_show_lock, R.string.perm_show_lock_desc, R.drawable.lock, overlay);
        add(context, IDs.POP_UP, R.string.perm_pop_up, R.string.perm_pop_up_desc, R.drawable.set_theme_icn, overlay);
    }

    public static void updateList(Context context) {
        initPermisionList(context);
    }

    public static List<PermissionModel> getRequiredPermissionsList() {
        return requiredList;
    }

    public static List<PermissionModel> getEnabledPermissionsList() {
        return enabledList;
    }

    /**
     * The resource ids are resolved to strings here; for example, granted false puts the model
     * into requiredList.
     */
    private static void add(Context context, String id, int name, int description, int icon, boolean granted) {
        PermissionModel model = new PermissionModel(id, context.getString(name), context.getString(description), icon);
        (granted ? enabledList : requiredList).add(model);
    }
}
