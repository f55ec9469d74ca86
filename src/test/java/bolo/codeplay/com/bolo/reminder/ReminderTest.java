/*
 * Tests the reminder flow from the setup overlay to the alarm firing. The overlay's wheels pick a
 * date and time, and saving schedules an alarm and stores a database row. The alarm then drives
 * the receiver, the service notification and the reminder screen, and a boot broadcast re-arms
 * stored reminders. Wheels are moved with synthetic drags. set() saves and returns the trigger
 * time of the alarm whose request code is the alarm_id counter minus one. Expected times come from
 * at(), which keeps the current year.
 */
package bolo.codeplay.com.bolo.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.database.ReminderTable;
import bolo.codeplay.com.bolo.database.helper.DatabaseHelper;
import bolo.codeplay.com.bolo.reminder.service.AlarmReceiver;
import bolo.codeplay.com.bolo.reminder.service.AlarmService;
import bolo.codeplay.com.bolo.reminder.service.AlarmToneHelper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Every test shares this application for system services, the database and starts recorded by
     * Robolectric.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setAsWindow attaches the overlay. Idling the main looper runs the work it posted before any
     * wheel is dragged.
     */
    private ReminderSetupDialog open() {
        ReminderSetupDialog dialog = new ReminderSetupDialog(app);
        dialog.setName("Ann");
        dialog.setNumber("5551234");
        dialog.setAsWindow();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Drags a wheel by whole rows: positive rows move the selection forward. */
    private static void drag(View wheel, int rows) {
        // One row is 50sp in pixels (2 × 25sp). The finger moves up by rows × row, so rows = 3 at
        // density 1 moves -150 px.
        float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, wheel.getResources().getDisplayMetrics());
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, -rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, -rows * row, 0));
    }

    /** Selects a wheel position counted from the first item (a negative one from the last). */
    private static void pick(ReminderSetupDialog dialog, int wheelId, int position) {
        View wheel = dialog.getView().findViewById(wheelId);
        // A 1000-row drag first pins the wheel at its first item, or at its last for a negative
        // position. The second drag then counts from that end. For example, -1 drags 0 rows and
        // stays on the last item, and -2 drags back one.
        drag(wheel, position < 0 ? 1000 : -1000);
        drag(wheel, position < 0 ? position + 1 : position);
    }

    private long set(ReminderSetupDialog dialog, String note) {
        ((EditText) dialog.getView().findViewById(R.id.editText)).setText(note);
        dialog.getView().findViewById(R.id.button3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The counter is read after saving, so it already points one past the new reminder. The id
        // used as the request code is one less.
        int id = PreferenceUtils.getInstance().getInt("alarm_id") - 1;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == id) return alarm.triggerAtTime;
        }
        // Thrown when no scheduled alarm has the expected request code.
        throw new AssertionError("no alarm " + id);
    }

    /**
     * The year stays the current one and every other field, down to milliseconds, is overwritten.
     * Months are 0-based Calendar constants; days start at 1.
     */
    private static Calendar at(int month, int day, int hourOfDay, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), month, day, hourOfDay, minute, second);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private void pickTime(ReminderSetupDialog dialog, int hour12, int minute, int second, int amPm) {
        // The hour wheel starts at 1, so hour 10 is position 9. For amPm, position 0 is AM and 1
        // is PM, as the noon and midnight test shows.
        pick(dialog, R.id.picker_hour, hour12 - 1);
        pick(dialog, R.id.picker_min, minute);
        pick(dialog, R.id.picker_sec, second);
        pick(dialog, R.id.picker_meridiem, amPm);
    }

    @Test
    public void setReminderSchedulesAlarmAndSavesRow() throws Exception {
        ReminderSetupDialog dialog = open();
        // Trace: year at the second-to-last position, month position 11 is December and day
        // position 27 is day 28. 10 PM gives 22:15:30. Because at() keeps the current year, this
        // expects the second-to-last year item to be this year.
        pick(dialog, R.id.picker_year, -2);
        pick(dialog, R.id.picker_month, 11);
        pick(dialog, R.id.picker_day, 27);
        pickTime(dialog, 10, 15, 30, 1);
        long time = set(dialog, "");

        assertEquals(at(Calendar.DECEMBER, 28, 22, 15, 30).getTimeInMillis(), time);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The first reminder gets id 0, carried both as the request code and as the alarm_id
        // extra.
        assertEquals(0, shadowOf(alarm.operation).getRequestCode());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("alarm_id", -1));
        ReminderTable row = new DatabaseHelper(app).getReminderDao().queryForId(0);
        assertEquals("Ann", row.getName());
        assertEquals("5551234", row.getNumber());
        // An empty note is stored as the text "empty".
        assertEquals("empty", row.getNote());
        assertEquals(time, row.getAlarmTime());
        // Saving must also remove the overlay from its window.
        assertFalse(dialog.getView().isAttachedToWindow());
    }

    @Test
    public void alarmPlaysToneOpensReminderAndNotifies() throws Exception {
        // Alarm id 4 is scheduled directly for now, skipping the dialog. The row below supplies
        // the number and note that the service and screen show.
        ReminderSetupDialog.Prefrence.setAlarm(app, 4, new Date().getTime());
        ReminderTable row = new ReminderTable();
        row.setAlarmId(4);
        row.setName("");
        row.setNumber("5551234");
        row.setNote("Call back");
        new DatabaseHelper(app).getReminderDao().create(row);

        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Robolectric's media player needs media info registered for a data source before it can
        // play it. The default alarm tone is given a 60 000 ms duration. The ring volume above is
        // also set to 5 before firing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Sending the pending intent delivers the broadcast; idling the looper then lets the
        // receiver run.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The ringtone is read from a static field by reflection, so get(null) is used.
        Field tone = AlarmToneHelper.class.getDeclaredField("ringtone");
        tone.setAccessible(true);
        assertTrue(((Ringtone) tone.get(null)).isPlaying());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        // handleIntent runs the service's intent handling on this thread, so the notification
        // exists when checked.
        Robolectric.buildIntentService(AlarmService.class, service).create().handleIntent();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("5551234", shadowOf(notification).getContentTitle().toString());
        assertEquals("Call back", shadowOf(notification).getBigText().toString());

        // The receiver retargets the same Intent object to AlarmService after starting the screen,
        // and Robolectric records that object, so the screen is started here by its class.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ShowReminderActivity activity = Robolectric.buildActivity(ShowReminderActivity.class, new Intent(screen).setClass(app, ShowReminderActivity.class)).setup().get();
        assertEquals("5551234", ((TextView) activity.findViewById(R.id.number_tv)).getText().toString());
        assertEquals("Call back", ((TextView) activity.findViewById(R.id.note)).getText().toString());

        activity.findViewById(R.id.smsBtn).performClick();
        // Replying by SMS must finish the screen, delete row 4 and stop the tone.
        assertEquals("smsto:5551234", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
        assertNull(new DatabaseHelper(app).getReminderDao().queryForId(4));
        assertFalse(((Ringtone) tone.get(null)).isPlaying());
    }

    @Test
    public void reminderStaysForTheServiceAndARotatedScreenUntilClosed() throws Exception {
        ReminderTable row = new ReminderTable();
        row.setAlarmId(5);
        row.setName("");
        row.setNumber("5551234");
        row.setNote("empty");
        new DatabaseHelper(app).getReminderDao().create(row);
        Intent intent = new Intent(app, ShowReminderActivity.class).putExtra("alarm_id", 5);
        // recreate() destroys and rebuilds the activity as a rotation would. The number must still
        // show, and row 5 must survive both the rebuild and the service until close is tapped.
        ShowReminderActivity activity = Robolectric.buildActivity(ShowReminderActivity.class, intent).setup().recreate().get();
        assertEquals("5551234", ((TextView) activity.findViewById(R.id.number_tv)).getText().toString());
        // The service receives a copy of the same extras, retargeted to AlarmService.
        Robolectric.buildIntentService(AlarmService.class, new Intent(intent).setClass(app, AlarmService.class)).create().handleIntent();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("5551234", shadowOf(notification).getContentTitle().toString());
        activity.findViewById(R.id.close_btn).performClick();
        assertNull(new DatabaseHelper(app).getReminderDao().queryForId(5));
    }

    @Test
    public void bootReArmsEveryStoredReminder() throws Exception {
        for (int id = 1; id <= 2; id++) {
            ReminderTable row = new ReminderTable();
            row.setAlarmId(id);
            // Each trigger time is offset by its id, so the two alarms can be told apart after
            // boot.
            row.setAlarmTime(1_900_000_000_000L + id);
            row.setNote("empty");
            new DatabaseHelper(app).getReminderDao().create(row);
        }
        // setPackage makes the broadcast explicit, so it reaches the app's own boot receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Exactly one alarm per stored row, with id 1's time first and id 2 carried in the second
        // alarm's extra.
        assertEquals(2, alarms.size());
        assertEquals(1_900_000_000_001L, alarms.get(0).triggerAtTime);
        assertEquals(2, shadowOf(alarms.get(1).operation).getSavedIntent().getIntExtra("alarm_id", -1));
    }

    @Test
    public void twelveOClockIsMidnightAndNoon() {
        // Each pass uses a fresh dialog. 12 with AM must give hour 0 and 12 with PM hour 12,
        // computed as 12 * amPm.
        for (int amPm = 0; amPm <= 1; amPm++) {
            ReminderSetupDialog dialog = open();
            pick(dialog, R.id.picker_month, 11);
            pick(dialog, R.id.picker_day, 27);
            pickTime(dialog, 12, 5, 0, amPm);
            assertEquals(at(Calendar.DECEMBER, 28, 12 * amPm, 5, 0).getTimeInMillis(), set(dialog, ""));
        }
    }

    @Test
    public void noteTakesFocusAndDayWheelFollowsMonthIntoNextYear() {
        ReminderSetupDialog dialog = open();
        View note = dialog.getView().findViewById(R.id.editText);
        long t = SystemClock.uptimeMillis();
        // A tap, down then up at (5, 5), must give the note field focus inside the overlay.
        note.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        note.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(note.isFocused());

        // January with the last day gives 31, shown day first as "31-01-".
        pick(dialog, R.id.picker_month, 0);
        pick(dialog, R.id.picker_day, -1);
        assertTrue(((TextView) dialog.getView().findViewById(R.id.date_tv)).getText().toString().startsWith("31-01-"));
        // Moving to the last year and then February must shrink the day wheel. Day 31 is clamped
        // to February's last day one year ahead, 28 or 29, which is why expected uses
        // getActualMaximum.
        pick(dialog, R.id.picker_year, -1);
        pick(dialog, R.id.picker_month, 1);
        pickTime(dialog, 9, 0, 0, 0);
        Calendar expected = at(Calendar.FEBRUARY, 1, 9, 0, 0);
        expected.add(Calendar.YEAR, 1);
        expected.set(Calendar.DAY_OF_MONTH, expected.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertEquals(expected.getTimeInMillis(), set(dialog, ""));
    }

    @Test
    public void monthIsSavedAsPickedAndPresetsDoNotRepeatTheWheels() {
        ReminderSetupDialog dialog = open();
        pick(dialog, R.id.picker_month, 2);
        pick(dialog, R.id.picker_day, 9);
        pickTime(dialog, 9, 0, 0, 0);
        // Month position 2 must save as March, not a month off, and day position 9 as the 10th.
        assertEquals(at(Calendar.MARCH, 10, 9, 0, 0).getTimeInMillis(), set(dialog, ""));

        dialog = open();
        // Pressing two presets first must not shift later wheel picks. December (last month), day
        // 1 at 1 PM must save as 13:00 on December 1.
        dialog.getView().findViewById(R.id.opt3).performClick();
        dialog.getView().findViewById(R.id.opt4).performClick();
        pick(dialog, R.id.picker_month, -1);
        pick(dialog, R.id.picker_day, 0);
        pickTime(dialog, 1, 0, 0, 1);
        assertEquals(at(Calendar.DECEMBER, 1, 13, 0, 0).getTimeInMillis(), set(dialog, ""));
    }

    @Test
    @Config(qualifiers = "en-rIN")
    public void presetsSetTheSavedDateAndTime() {
        for (int[] preset : new int[][]{{R.id.opt3, 1}, {R.id.opt4, 7}}) {
            ReminderSetupDialog dialog = open();
            dialog.getView().findViewById(preset[0]).performClick();
            Calendar saved = Calendar.getInstance();
            saved.setTimeInMillis(set(dialog, ""));
            Calendar expected = Calendar.getInstance();
            // opt3 and opt4 move the date by 1 and 7 days. Only the year and day of year are
            // compared, so the time of day is not checked.
            expected.add(Calendar.DAY_OF_MONTH, preset[1]);
            assertEquals(expected.get(Calendar.YEAR), saved.get(Calendar.YEAR));
            assertEquals(expected.get(Calendar.DAY_OF_YEAR), saved.get(Calendar.DAY_OF_YEAR));
        }
        // now, in 30 minutes and in 1 hour with the clock (by time zone) at 11:40 and 23:40, in a
        // locale writing "am"/"pm"
        TimeZone zone = TimeZone.getDefault();
        try {
            for (long clock : new long[]{700, 1420}) {
                // The zone offset is chosen so that the current moment falls at clock minutes into
                // the local day. It is the clock time in ms minus now, reduced with floorMod into
                // 0 to 86 399 999. For clock 700, local time of day becomes 42 000 000 ms.
                TimeZone.setDefault(new SimpleTimeZone((int) Math.floorMod(clock * 60_000 - new Date().getTime(), 86_400_000L), "T"));
                // {0, 0} presses no preset and expects the save to use the current time.
                for (int[] preset : new int[][]{{0, 0}, {R.id.opt1, 30}, {R.id.opt2, 60}}) {
                    ReminderSetupDialog dialog = open();
                    long expected = new Date().getTime() + preset[1] * 60_000L;
                    if (preset[0] != 0) dialog.getView().findViewById(preset[0]).performClick();
                    // At 11:40 the 30-minute preset crosses noon, so the time label must read
                    // 12:10 with PM.
                    if (clock == 700 && preset[1] == 30) {
                        assertTrue(((TextView) dialog.getView().findViewById(R.id.time_tv)).getText().toString().matches("12:10:\\d\\d PM"));
                    }
                    // The longs are compared as doubles within 2000 ms to allow for time passing
                    // before the save.
                    assertEquals(expected, set(dialog, ""), 2000);
                }
            }
        } finally {
            // Restoring the default zone even on failure keeps later tests from running under the
            // shifted clock.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void eachReminderTakesTheNextId() throws Exception {
        set(open(), "first");
        set(open(), "second");
        // Two saves from a fresh counter must use ids 0 and 1 and leave the counter at 2.
        assertEquals(2, PreferenceUtils.getInstance().getInt("alarm_id"));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        assertEquals("first", new DatabaseHelper(app).getReminderDao().queryForId(0).getNote());
        assertEquals("second", new DatabaseHelper(app).getReminderDao().queryForId(1).getNote());
    }
}
