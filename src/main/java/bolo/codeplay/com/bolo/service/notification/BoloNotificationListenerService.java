package bolo.codeplay.com.bolo.service.notification;

import android.content.Context;
import android.service.notification.NotificationListenerService;

import androidx.core.app.NotificationManagerCompat;

public class BoloNotificationListenerService extends NotificationListenerService {

    /**
     * True when the user has given the app notification access.
     */
    public static boolean checkAccessibility(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
