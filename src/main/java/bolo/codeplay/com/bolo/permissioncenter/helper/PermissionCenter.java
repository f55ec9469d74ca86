package bolo.codeplay.com.bolo.permissioncenter.helper;

import android.content.Context;
import android.provider.Settings;

import bolo.codeplay.com.bolo.service.notification.BoloNotificationListenerService;

public class PermissionCenter {

    /**
     * The app's notification access, through which it follows calls.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        return BoloNotificationListenerService.checkAccessibility(context);
    }

    public static boolean isOverlayPermissionEnabled(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
