/*
 * Keeps one shared Ringtone and one helper instance in static fields, so a tone started by one
 * caller can be stopped by another. with() picks the alarm tone, or the notification tone if there
 * is none, but only while no ringtone is cached.
 */
package bolo.codeplay.com.bolo.reminder.service;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

public class AlarmToneHelper {

    private static Ringtone ringtone;
    private static AlarmToneHelper self;

    public static AlarmToneHelper with(Context context) {
        Uri toneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (toneUri == null)
            toneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (AlarmToneHelper.ringtone == null)
            AlarmToneHelper.ringtone = RingtoneManager.getRingtone(context, toneUri);
        if (AlarmToneHelper.self == null)
            AlarmToneHelper.self = new AlarmToneHelper();
        return AlarmToneHelper.self;
    }

    public void stopAndClean() {
        if (AlarmToneHelper.self == null)
            return;
        // Clears only the helper instance; the cached Ringtone stays, and later with() calls reuse
        // it.
        AlarmToneHelper.ringtone.stop();
        AlarmToneHelper.self = null;
    }

    public void paly() {
        AlarmToneHelper.ringtone.play();
    }
}
