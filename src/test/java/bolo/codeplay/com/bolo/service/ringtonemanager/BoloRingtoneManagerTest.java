/*
 * Exercises BoloRingtoneManager's shared instance and RingtoneHelper against Robolectric's
 * AudioManager and MediaPlayer shadows. One test sets known ring and music volumes, then calls
 * updateDefaultSettingAndPauseAudio and afterwards cleanUpEverything, expecting the volumes to be
 * raised or muted and then put back. The other two register MediaInfo for a URI so the shadow
 * player can open it, then drive start, pause and play. The first two tests end with
 * cleanUpEverything on the shared instance.
 */
package bolo.codeplay.com.bolo.service.ringtonemanager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.utils.RingtoneHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoloRingtoneManagerTest {

    // J25: ring volume to its maximum and music to 0, then both restored.
    @Test
    public void volumesSavedRaisedAndRestored() {
        Context context = BoloApplication.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Starting values 2 and 5 differ from both the maximum and 0, so the restore checks can
        // tell a saved value from a forced one.
        audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        BoloRingtoneManager.sharedInstance().updateDefaultSettingAndPauseAudio();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // cleanUpEverything has to come after the update call; it is the step expected to put the
        // saved 2 and 5 back.
        BoloRingtoneManager.sharedInstance().cleanUpEverything();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    // J25: a default ringtone that cannot be opened starts nothing; a paused ringtone plays again.
    @Test
    public void pausedRingtoneStartsAgain() {
        BoloRingtoneManager manager = BoloRingtoneManager.sharedInstance();
        // Nothing is registered for DEFAULT_RINGTONE_URI yet, so the shadow player cannot open it
        // and startRingtone reports false.
        assertFalse(manager.startRingtone());
        // An empty MediaInfo for that data source is enough to make the default ringtone openable.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BoloApplication.getApplication(), Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo());
        assertTrue(manager.startRingtone());
        // The player is read from the private field mediaPlayer by reflection, so renaming that
        // field breaks this test.
        MediaPlayer player = ReflectionHelpers.getField(manager, "mediaPlayer");
        // In EMULATE mode the shadow enforces MediaPlayer's state rules, so the later isPlaying
        // check only holds if start is reached from a state a real player allows.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        manager.pauseRingtone(false);
        manager.startRingtone();
        // The player captured before the pause is the one checked, so this only passes if
        // startRingtone resumes that same instance.
        assertTrue(player.isPlaying());
        manager.cleanUpEverything();
    }

    // J25: RingtoneHelper plays the device's default ringtone, and again on a second call.
    @Test
    public void ringtoneHelperPlaysDefaultRingtone() {
        Context context = BoloApplication.getApplication();
        Uri tone = Uri.parse("content://media/internal/audio/media/1");
        // Writing the URI as the actual default ringtone is how RingtoneHelper is meant to find
        // it; the matching MediaInfo makes that URI playable.
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, tone);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, tone), new ShadowMediaPlayer.MediaInfo());
        // shadowOf accepts the helper as a MediaPlayer, which also gives access to getSourceUri
        // and getState below.
        RingtoneHelper player = RingtoneHelper.create();
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.play(context);
        // A second play on an already playing helper must still leave it STARTED on the same
        // source.
        player.play(context);
        assertEquals(tone, shadowOf(player).getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }
}
