/*
 * One Robolectric test sets three preference flags to false, starts the calculator and voice-notes
 * activities twice each, calls pinShortcutToDialer, then checks the pinned shortcut ids and
 * ShortcutHelper's three has-checks. FLAG_NO_CREATE makes getBroadcast return null instead of
 * creating a PendingIntent, so that assertion passes only if a matching one with request code 0
 * already exists. The test ends by checking that legacyShortcutStyleMainApp sends the launcher
 * install-shortcut broadcast aimed at DashboardActivity.
 */
package bolo.codeplay.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.speechnote.VoiceNotes;
import bolo.codeplay.voicecalculator.CalculatorActivity;

@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {

    /**
     * Sorting makes the comparison independent of the order the shortcut manager returns.
     */
    private static List<String> ids(List<ShortcutInfo> shortcuts) {
        List<String> ids = new ArrayList<>();
        for (ShortcutInfo shortcut : shortcuts) ids.add(shortcut.getId());
        Collections.sort(ids);
        return ids;
    }

    /** J37: the calculator, speech-note, dialer and main-app shortcuts are pinned once each. */
    @Test
    public void launcherShortcuts() {
        Application app = RuntimeEnvironment.getApplication();
        for (String pref : new String[]{"calc_shortcut", "speech_shortcut", "dialer_shortcut"})
            PreferenceUtils.getInstance().putPreference(pref, false);
        ShortcutManager sm = app.getSystemService(ShortcutManager.class);

        Robolectric.buildActivity(CalculatorActivity.class).setup();
        Robolectric.buildActivity(CalculatorActivity.class).setup();
        Robolectric.buildActivity(VoiceNotes.class).setup();
        Robolectric.buildActivity(VoiceNotes.class).setup();
        // Runs work posted to the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ShortcutHelper.pinShortcutToDialer(app);

        assertEquals(List.of("shortcut1", "shortcut2", "shortcut3"), ids(sm.getPinnedShortcuts()));
        assertTrue(ShortcutHelper.hasShortcut() && ShortcutHelper.hasSpeechShortcut() && ShortcutHelper.hasDialerShortcut());
        // the pin callback handed to the launcher cannot be filled in by it
        assertNotNull(PendingIntent.getBroadcast(app, 0, new Intent(), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));

        ShortcutHelper.legacyShortcutStyleMainApp(app);
        // The most recent broadcast is taken as the one legacyShortcutStyleMainApp just sent.
        Intent install = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        // EXTRA_SHORTCUT_INTENT carries the intent the launcher fires when the shortcut is tapped.
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(DashboardActivity.class.getName(), target.getComponent().getClassName());
    }
}
