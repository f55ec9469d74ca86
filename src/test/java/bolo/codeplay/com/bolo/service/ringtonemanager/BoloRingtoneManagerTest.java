package bolo.codeplay.com.bolo.service.ringtonemanager;

import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.utils.RingtoneHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoloRingtoneManagerTest {

    // J25: ring volume to its maximum and music to 0, then both restored.
    @Test
    public void volumesSavedRaisedAndRestored() {
        Context context = BoloApplication.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        BoloRingtoneManager.sharedInstance().updateDefaultSettingAndPauseAudio();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        BoloRingtoneManager.sharedInstance().cleanUpEverything();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    // J25: RingtoneHelper plays the device's default ringtone.
    @Test
    public void ringtoneHelperPlaysDefaultRingtone() {
        Context context = BoloApplication.getApplication();
        Uri tone = Uri.parse("content://media/internal/audio/media/1");
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, tone);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, tone), new ShadowMediaPlayer.MediaInfo());
        RingtoneHelper player = RingtoneHelper.create();
        player.play(context);
        assertEquals(tone, shadowOf(player).getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }
}
