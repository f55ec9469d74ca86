/*
 * Creates launcher shortcuts to the calculator, speech note, dialer and dashboard screens, and
 * records in preferences which ones were made. The three public pin methods share one path. On API
 * 25 and up they build a ShortcutInfo with a fixed id, ask the launcher to pin it when API 26
 * pinning is supported, then add it to the dynamic shortcut set. Below API 25 they fall back to a
 * legacy install broadcast. Each pin method ends by writing its preference flag, which the has*
 * readers return on the next call to decide whether the dynamic set is replaced or updated in
 * place.
 */
package bolo.codeplay.com;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.widget.Toast;

import bolo.codeplay.com.bolo.calllogsmodule.DialerCallLogActivity;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.speechnote.VoiceNotes;
import bolo.codeplay.voicecalculator.CalculatorActivity;
import bolo.codeplay.voicecalculator.Utils.CalculationUtils;

import com.bolo.callertheme.R;

import java.util.ArrayList;
import java.util.List;

public class ShortcutHelper {
    /**
     * Adds a rank-1 calculator entry to the dynamic shortcuts under id "shortcut1", the same id
     * pinShortcutToHomeScreen uses. The annotation ties it to API 25, where ShortcutManager first
     * exists, so a caller must check the level itself.
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private static void calcWidget(Context context) {
        ShortcutManager sm = context.getSystemService(ShortcutManager.class);
        Intent shortcutIntent = new Intent(context.getApplicationContext(), CalculatorActivity.class);
        shortcutIntent.setAction(Intent.ACTION_VIEW);
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "shortcut1")
                .setIntent(shortcutIntent)
                .setShortLabel(context.getResources().getString(R.string.calculator))
                .setRank(1)
                .setIcon(Icon.createWithResource(context, R.drawable.calculator_launcher))
                .build();
        // The current dynamic list is appended to and written back with setDynamicShortcuts, which
        // replaces the whole dynamic set, so existing entries survive only because they are passed
        // in again.
        List<ShortcutInfo> shortcutInfoList = sm.getDynamicShortcuts();
        shortcutInfoList.add(shortcut);
        sm.setDynamicShortcuts(shortcutInfoList);
    }

    /**
     * Pre-API-25 path for the dialer: wraps a launch intent for DialerCallLogActivity in an
     * INSTALL_SHORTCUT broadcast with name and icon extras, then shows a toast.
     */
    private static void legacyShortcutDialer(Context context) {
        Intent shortcutIntent = new Intent(context.getApplicationContext(), DialerCallLogActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        Intent addIntent = new Intent();
        // A "duplicate" extra of false asks the receiving launcher not to add a second copy of the
        // same shortcut.
        addIntent.putExtra("duplicate", false);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.dialer));

        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context.getApplicationContext(),
                R.mipmap.launcher_icon);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        // The action is a plain string because launchers listen for this broadcast; nothing comes
        // back to the sender, so the toast below is shown whether or not any launcher acted on it.
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.getApplicationContext().sendBroadcast(addIntent);
        Toast.makeText(context, "Shortcut has been created", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same legacy broadcast as the dialer variant, aimed at VoiceNotes with the speech note label.
     */
    private static void legacyShortcutSpeechNote(Context context) {
        Intent shortcutIntent = new Intent(context.getApplicationContext(), VoiceNotes.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        Intent addIntent = new Intent();
        addIntent.putExtra("duplicate", false);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.speech_note));

        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context.getApplicationContext(),
                R.mipmap.launcher_icon);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.getApplicationContext().sendBroadcast(addIntent);
        Toast.makeText(context, "Shortcut has been created", Toast.LENGTH_SHORT).show();
    }

    /**
     * Legacy calculator shortcut used by pinShortcutToHomeScreen below API 25; unlike the
     * toast-showing variants it gives no feedback.
     */
    private static void legacyShortcutStyle(Context context) {
        Intent shortcutIntent = new Intent(context.getApplicationContext(), CalculatorActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        Intent addIntent = new Intent();
        addIntent.putExtra("duplicate", false);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.calculator));

        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context.getApplicationContext(),
                R.drawable.calculator_launcher);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.getApplicationContext().sendBroadcast(addIntent);

    }

    /**
     * Legacy dialer shortcut used by pinShortcutToDialer below API 25, with the dialer icon and no
     * toast.
     */
    private static void legacyShortcutStyleForDialer(Context context) {
        Intent shortcutIntent = new Intent(context.getApplicationContext(), DialerCallLogActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        Intent addIntent = new Intent();
        addIntent.putExtra("duplicate", false);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.dialer));

        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context.getApplicationContext(),
                R.mipmap.ic_launcher_dialer);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.getApplicationContext().sendBroadcast(addIntent);
    }

    /**
     * Public legacy broadcast for the dashboard under the app name; it checks no API level and
     * sets no preference flag.
     */
    public static void legacyShortcutStyleMainApp(Context context) {
        Intent shortcutIntent = new Intent(context.getApplicationContext(), DashboardActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        Intent addIntent = new Intent();
        addIntent.putExtra("duplicate", false);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.app_name));

        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context.getApplicationContext(),
                R.mipmap.launcher_icon);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.getApplicationContext().sendBroadcast(addIntent);
        Toast.makeText(context, "Shortcut has been created", Toast.LENGTH_SHORT).show();

    }

    /**
     * Pins and registers the dialer shortcut under id "shortcut3", then sets the "dialer_shortcut"
     * flag.
     */
    public static void pinShortcutToDialer(Context context) {
        // ShortcutManager exists from API 25 (N_MR1); below that only the legacy broadcast is
        // available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager sm = context.getSystemService(ShortcutManager.class);
            Intent shortcutIntent = new Intent(context.getApplicationContext(), DialerCallLogActivity.class);
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "shortcut3")
                    .setShortLabel(context.getResources().getString(R.string.dialer))
                    .setIntent(shortcutIntent)
                    .setIcon(Icon.createWithResource(context, R.mipmap.ic_launcher_dialer))
                    .build();

            // Pin requests need API 26 and a launcher that supports them; without either, the
            // shortcut is still added as a dynamic one below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && sm.isRequestPinShortcutSupported()) {
                Intent pinnedShortcutCallbackIntent =
                        sm.createShortcutResultIntent(shortcut);

                // The result intent is wrapped in a broadcast PendingIntent whose sender the
                // system fires once the shortcut is actually pinned. FLAG_IMMUTABLE is included
                // because newer platform levels reject PendingIntents that carry no mutability
                // flag.
                PendingIntent successCallback = PendingIntent.getBroadcast(context, 0,
                        pinnedShortcutCallbackIntent,
                        /* flags */ PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Any exception from the pin request is caught and dropped, so the
                // dynamic-shortcut step and the flag write still run.
                try {
                    sm.requestPinShortcut(shortcut, successCallback.getIntentSender());
                } catch (Exception e) {
                }
            }
            // A new ArrayList is built so the entry is added to a separate list, not to the list
            // object the manager returned.
            List<ShortcutInfo> shortcutInfoList = new ArrayList<>(sm.getDynamicShortcuts());
            shortcutInfoList.add(shortcut);
            // While the flag is false, the whole dynamic set is replaced with the old entries plus
            // this one. Once it is true, updateShortcuts is used instead, and it refreshes
            // existing shortcuts with matching ids rather than adding new ones.
            if(!hasDialerShortcut()){
                sm.setDynamicShortcuts(shortcutInfoList);
            }
            else {
                sm.updateShortcuts(shortcutInfoList);
            }
        } else {
            legacyShortcutStyleForDialer(context);

        }

        // The flag is written on every path, including the legacy broadcast and a pin the user
        // declined. It therefore records that creation was attempted, not that a shortcut is on
        // screen.
        shortcutDialerCreated(true);
    }

    /**
     * Same flow as pinShortcutToDialer for the calculator, with id "shortcut1" and flag
     * "calc_shortcut".
     */
    public static void pinShortcutToHomeScreen(Context context) {
        // When CalculationUtils reports the locale as unsupported, the method returns before
        // creating anything, so the flag keeps its old value.
        if(!CalculationUtils.supportedLocale()){
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager sm = context.getSystemService(ShortcutManager.class);
            Intent shortcutIntent = new Intent(context.getApplicationContext(), CalculatorActivity.class);
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "shortcut1")
                    .setShortLabel(context.getResources().getString(R.string.calculator))
                    .setIntent(shortcutIntent)
                    .setIcon(Icon.createWithResource(context, R.drawable.calculator_launcher))
                    .build();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && sm.isRequestPinShortcutSupported()) {
                Intent pinnedShortcutCallbackIntent =
                        sm.createShortcutResultIntent(shortcut);

                PendingIntent successCallback = PendingIntent.getBroadcast(context, 0,
                        pinnedShortcutCallbackIntent,
                        /* flags */ PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // This request has no surrounding try, so an exception here leaves the method
                // before the dynamic list and the flag are updated.
                sm.requestPinShortcut(shortcut, successCallback.getIntentSender());
            }
            List<ShortcutInfo> shortcutInfoList = new ArrayList<>(sm.getDynamicShortcuts());
            shortcutInfoList.add(shortcut);
            if(!hasShortcut()){
                sm.setDynamicShortcuts(shortcutInfoList);
            }
            else {
                sm.updateShortcuts(shortcutInfoList);
            }
        } else {
            legacyShortcutStyle(context);

        }

        shortcutCreated(true);
    }

    /**
     * Speech note variant of the same flow, with id "shortcut2", the app launcher icon and flag
     * "speech_shortcut"; its pin request also has no try.
     */
    public static void pinShortcutToSpeechNote(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager sm = context.getSystemService(ShortcutManager.class);
            Intent shortcutIntent = new Intent(context.getApplicationContext(), VoiceNotes.class);
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "shortcut2")
                    .setShortLabel(context.getResources().getString(R.string.speech_note))
                    .setIntent(shortcutIntent)
                    .setIcon(Icon.createWithResource(context, R.mipmap.launcher_icon))
                    .build();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && sm.isRequestPinShortcutSupported()) {
                Intent pinnedShortcutCallbackIntent =
                        sm.createShortcutResultIntent(shortcut);

                PendingIntent successCallback = PendingIntent.getBroadcast(context, 0,
                        pinnedShortcutCallbackIntent,
                        /* flags */ PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                sm.requestPinShortcut(shortcut, successCallback.getIntentSender());
            }
            List<ShortcutInfo> shortcutInfoList = new ArrayList<>(sm.getDynamicShortcuts());
            shortcutInfoList.add(shortcut);
            if(!hasSpeechShortcut()){
                sm.setDynamicShortcuts(shortcutInfoList);
            }
            else {
                sm.updateShortcuts(shortcutInfoList);
            }
        } else {
            legacyShortcutSpeechNote(context);

        }
        shortcutSpeechNoteCreated(true);
    }


    /**
     * Dynamic-only speech note entry with rank 2, placing it after the rank-1 calculator entry
     * from calcWidget in the launcher's list. Like calcWidget it requires API 25.
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private static void speechNoteWidget(Context context) {
        ShortcutManager sm = context.getSystemService(ShortcutManager.class);
        Intent shortcutIntent = new Intent(context.getApplicationContext(), VoiceNotes.class);
        shortcutIntent.setAction(Intent.ACTION_VIEW);
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "shortcut2")
                .setIntent(shortcutIntent)
                .setShortLabel(context.getResources().getString(R.string.speech_note))
                .setRank(2)
                .setIcon(Icon.createWithResource(context, R.mipmap.launcher_icon))
                .build();
        List<ShortcutInfo> shortcutInfoList = sm.getDynamicShortcuts();
        shortcutInfoList.add(shortcut);
        sm.setDynamicShortcuts(shortcutInfoList);

    }

    /**
     * Each has* method reads one boolean preference key; the matching pin method uses it to choose
     * between replacing and updating the dynamic set.
     */
    public static boolean hasDialerShortcut() {
        return PreferenceUtils.getInstance().getBoolean("dialer_shortcut");
    }


    public static boolean hasShortcut() {
        return PreferenceUtils.getInstance().getBoolean("calc_shortcut");
    }

    public static boolean hasSpeechShortcut() {
        return PreferenceUtils.getInstance().getBoolean("speech_shortcut");
    }

    /**
     * Public, so other code can set or clear the calculator flag directly; the speech note setter
     * below is private and written only by pinShortcutToSpeechNote.
     */
    public static void shortcutCreated(boolean was) {
        PreferenceUtils.getInstance().putPreference("calc_shortcut", was);
    }

    private static void shortcutSpeechNoteCreated(boolean was) {
        PreferenceUtils.getInstance().putPreference("speech_shortcut", was);
    }

    /**
     * Public like shortcutCreated, so the dialer flag can also be reset from outside this class.
     */
    public static void shortcutDialerCreated(boolean was) {

        PreferenceUtils.getInstance().putPreference("dialer_shortcut", was);
    }
}
