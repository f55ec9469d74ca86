/*
 * Sets up the process. onCreate stores the instance for the static getter, installs the Picasso
 * singleton and adds one to app_open_count on every process start. initSettings writes defaults
 * only once, guarded by default_setting_done, then sets isInitDone. The two ad init methods return
 * at once when ads have been purchased.
 */
package bolo.codeplay.com.bolo.application;

import android.app.Activity;
import android.app.Application;

import com.intentsoftware.addapptr.AATKit;
import com.ironsource.mediationsdk.IronSource;
import com.squareup.picasso.Picasso;

import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

public class BoloApplication extends Application {

    /**
     * Assigned in onCreate; null before that.
     */
    private static BoloApplication application;
    public boolean isInitDone;

    public static BoloApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // a host that creates the application again in one process (Robolectric) keeps the first
        }
        // The count is read, increased by one and written back, so it counts process starts, not
        // screens opened.
        PreferenceUtils.getInstance().putPreference("app_open_count", PreferenceUtils.getInstance().getInt("app_open_count") + 1);
    }

    /**
     * On the first run writes the default settings and the default theme.
     */
    public void initSettings(boolean fromCall) {
        if (!PreferenceUtils.getInstance().getBoolean("default_setting_done")) {
            Helper.defaultSetting();
            Helper.setDefaultTheme();
            // The flag is written only after both default steps, so if either throws, they run
            // again on the next call.
            PreferenceUtils.getInstance().putPreference("default_setting_done", true);
        }
        isInitDone = true;
    }

    public void initIrnSrc(Activity activity) {
        // With ads bought, neither ad SDK is initialized.
        if (NewBillingSingleton.getInstance(this).isAdsPurchased()) return;
        AATKit.init(this);
        IronSource.init(activity, "bolo");
    }

    public void initIrcSrcBannerOnly(Activity activity) {
        if (NewBillingSingleton.getInstance(this).isAdsPurchased()) return;
        IronSource.init(activity, "bolo", IronSource.AD_UNIT.BANNER);
    }
}
