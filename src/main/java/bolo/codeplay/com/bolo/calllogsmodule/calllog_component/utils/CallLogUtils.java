/*
 * Static helpers for call-log screens: placing a call, computing timestamps a given number of days
 * or months before now, mapping CallLog call-type codes to icon and label resources, and
 * formatting dates and durations as text. The methods share no state and can be called in any
 * order. The type and duration helpers parse their string argument, so a non-numeric value throws
 * NumberFormatException.
 */
package bolo.codeplay.com.bolo.calllogsmodule.calllog_component.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import bolo.codeplay.com.bolo.R;

public class CallLogUtils {

    /**
     * These are resource ids, not color values, so resolve them through a Context before drawing.
     */
    public static final int[] colors = {R.color.contact_color_1, R.color.contact_color_2, R.color.contact_color_3, R.color.contact_color_4};

    /**
     * Places the call from the application context.
     */
    public static void makeCall(Context context, String number) {
        // Uri.encode escapes characters such as '#' and spaces so the whole number stays inside
        // the tel: URI. ACTION_CALL dials directly and needs the CALL_PHONE permission, without
        // which startActivity throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(number)));
        // The application context is not an Activity, so the new activity needs NEW_TASK to start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    public static long getCurrentDate() {
        return System.currentTimeMillis();
    }

    /**
     * The time of day is kept while the date moves back. For example, days = 7 at 15:00 on the
     * 10th gives 15:00 on the 3rd. Calendar carries the change across month and year ends, and a
     * negative value moves forward.
     */
    public static long getLastDateFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTimeInMillis();
    }

    /**
     * Calendar clamps the day when the target month is shorter, so one month before 31 March gives
     * the last day of February.
     */
    public static long getNumberOfMonthOlderFromToday(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -months);
        return calendar.getTimeInMillis();
    }

    /**
     * callType is the CallLog TYPE column as text. Rejected and blocked calls share one icon, and
     * incoming calls and any other code fall to the incoming icon.
     */
    public static int getCallTypeIcon(String callType) {
        switch (Integer.parseInt(callType)) {
            case CallLog.Calls.OUTGOING_TYPE:
                return R.drawable.ic_call_outgoing;
            case CallLog.Calls.MISSED_TYPE:
                return R.drawable.ic_call_missed;
            case CallLog.Calls.REJECTED_TYPE:
            case CallLog.Calls.BLOCKED_TYPE:
                return R.drawable.ic_call_rejected;
            default:
                return R.drawable.ic_call_incoming;
        }
    }

    /**
     * This switch mirrors getCallTypeIcon case for case, so a type added to one must be added to
     * the other.
     */
    public static int getCallTypeName(String callType) {
        switch (Integer.parseInt(callType)) {
            case CallLog.Calls.OUTGOING_TYPE:
                return R.string.outgoing_call;
            case CallLog.Calls.MISSED_TYPE:
                return R.string.missed_call;
            case CallLog.Calls.REJECTED_TYPE:
            case CallLog.Calls.BLOCKED_TYPE:
                return R.string.rejected_call;
            default:
                return R.string.incoming_call;
        }
    }

    /**
     * Relative time for a list row: "5 minutes ago", "Yesterday", ...
     */
    public static String calculateTiming(Date date) {
        // Spans shorter than a minute are still reported in minutes rather than seconds, and
        // DateUtils localises the text.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String timeForCalculateForCallDetails(Date date) {
        // A fresh formatter on each call keeps this usable from any thread, because
        // SimpleDateFormat is not thread-safe. hh is the 12-hour clock, so the "a" marker tells
        // morning from evening.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(date);
    }

    /**
     * Seconds as "1h 2m 3s", "2m 5s" or "7s".
     */
    public static String formatDuration(String seconds) {
        // For example, 3723 gives h = 1, m = 2 and s = 3, so "1h 2m 3s", and 125 gives "2m 5s".
        // Zero minutes inside an hour still show, so 3605 gives "1h 0m 5s".
        long total = Long.parseLong(seconds);
        long h = total / 3600, m = total % 3600 / 60, s = total % 60;
        if (h > 0) return h + "h " + m + "m " + s + "s";
        if (m > 0) return m + "m " + s + "s";
        return s + "s";
    }
}
