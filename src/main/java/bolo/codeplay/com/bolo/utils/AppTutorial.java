package bolo.codeplay.com.bolo.utils;

import android.app.Activity;

/**
 * The app tour. Its permission step ends on the dashboard.
 */
public class AppTutorial {

    private static AppTutorial instance;
    private Activity activity;

    public static synchronized AppTutorial get() {
        if (instance == null) {
            instance = new AppTutorial();
        }
        return instance;
    }

    public AppTutorial setContext(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void onPermissionEnabled(Object object) {
        Helper.goToHome(activity);
    }
}
