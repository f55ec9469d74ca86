package bolo.codeplay.com.bolo.application;

import android.provider.Settings;

import server.Servers;

/**
 * Robolectric's application for every test (found by its name): the app's own, with a Picasso
 * that fetches nothing from outside installed before any test asks for one, and notification
 * access off (androidx caches the last granted list while the setting is unset).
 */
public class TestBoloApplication extends BoloApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Servers.picasso();
        Settings.Secure.putString(getContentResolver(), "enabled_notification_listeners", "");
    }
}
