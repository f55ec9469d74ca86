package bolo.codeplay.com.bolo.fcm;

import com.google.firebase.messaging.FirebaseMessaging;

import bolo.codeplay.com.bolo.utils.PreferenceUtils;

public class MyFirebaseMessagingService {

    /**
     * Stores the messaging token as pref "ft", which the daily sync sends.
     */
    public static void initToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                PreferenceUtils.getInstance().putPreference("ft", task.getResult());
            }
        });
    }
}
