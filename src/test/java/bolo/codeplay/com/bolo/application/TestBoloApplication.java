package bolo.codeplay.com.bolo.application;

import android.provider.Settings;

import com.squareup.picasso.Picasso;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's application for every test (found by its name): the app's own, with a Picasso of
 * its own for each test (the singleton outlives a test; the tests' non-fetching one is
 * server.Servers.picasso()), and notification access off (androidx caches the last granted list
 * while the setting is unset).
 */
public class TestBoloApplication extends BoloApplication {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        super.onCreate();
        Settings.Secure.putString(getContentResolver(), "enabled_notification_listeners", "");
    }
}
