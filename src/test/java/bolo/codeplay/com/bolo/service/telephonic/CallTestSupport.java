/*
 * Shared fixtures for the incoming-call tests. RecordingTelecomManager is enabled by a test class
 * through @Config(shadows = ...) and turns the answer, end and silence calls into static counters.
 * Contacts answers every query with a single row. reset() is called before each test. phoneState
 * sends a PHONE_STATE_CHANGED broadcast and runs the main looper, so receivers have acted by the
 * time the caller asserts.
 */
package bolo.codeplay.com.bolo.service.telephonic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.callfilter.CallBlockList;
import bolo.codeplay.com.bolo.newTheme.CallHandler;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the incoming-call tests: a TelecomManager shadow that counts answer / end / silence,
 * a contacts provider that names every number "Alice", the PHONE_STATE broadcast and the prefs
 * the first run writes.
 */
public class CallTestSupport {

    /**
     * Default incoming number used by the one-argument phoneState and by the tests' assertions.
     */
    public static final String NUMBER = "9876543210";

    @Implements(TelecomManager.class)
    public static class RecordingTelecomManager extends ShadowTelecomManager {
        /**
         * Static so tests can read the counts without reaching the shadow instance; they persist
         * from one test to the next, which is why reset() zeroes them.
         */
        public static int accepted, ended, silenced;

        @Implementation
        protected void acceptRingingCall() {
            accepted++;
        }

        @Implementation
        public boolean endCall() {
            ended++;
            // Always reports that the call was ended.
            return true;
        }

        @Implementation
        protected void silenceRinger() {
            silenced++;
        }
    }

    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The uri, projection and selection are ignored, so any contact lookup in a test
            // yields exactly one DISPLAY_NAME row, "Alice".
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME});
            cursor.addRow(new Object[]{"Alice"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider is read-only for these tests: writes return null or 0 and change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Prefs as Helper.defaultSetting writes them, no call in progress, nothing queued.
     */
    public static void reset() {
        // The chained assignment sets all three counters to 0.
        RecordingTelecomManager.accepted = RecordingTelecomManager.ended = RecordingTelecomManager.silenced = 0;
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        prefs.putPreference("enable_bolo", true);
        prefs.putPreference("caller_name_should_speak", false);
        prefs.putPreference("voice_recog", false);
        prefs.putPreference(CallBlockList.IS_ENABLE_BLOCKER, true);
        prefs.putPreference(Constants.INVERT_CALL_PICK_UP, false);
        // CallHandler.sharedInstance is static, so it is cleared here; otherwise a handler left by
        // an earlier test would break the null and not-null checks on it.
        CallHandler.sharedInstance = null;
        // Runs the off-hook path with no number as part of leaving no call in progress.
        BoloCallHandler.getInstance().onOffHookCall(null);
        audio().setSpeakerphoneOn(false);
        // Registering under ContactsContract.AUTHORITY routes the app's contact lookups to
        // Contacts, so caller names come out as "Alice".
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    public static AudioManager audio() {
        return (AudioManager) BoloApplication.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    public static void phoneState(String state) {
        // Uses NUMBER as the incoming number.
        phoneState(state, NUMBER);
    }

    public static void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        // sendBroadcast only queues delivery; the idle that follows runs the receivers and
        // anything they post before this method returns.
        BoloApplication.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
