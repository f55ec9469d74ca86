/*
 * Saves and overrides audio stream volumes and plays the system default ringtone in a loop through
 * one shared instance. updateDefaultSettingAndPauseAudio stores the current music and ring
 * volumes, then changes both streams; resetStreamIndex writes the stored values back.
 * startRingtone and pauseRingtone drive one MediaPlayer that cleanUpEverything stops and releases.
 * The -1 value in the two volume fields marks that nothing is stored.
 */
package bolo.codeplay.com.bolo.service.ringtonemanager;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;

import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.service.audiomanager.BoloAudioManager;

public class BoloRingtoneManager {

    /**
     * Created eagerly, but cleanUpEverything sets it to null, so sharedInstance may build a fresh
     * instance later.
     */
    private static BoloRingtoneManager ringtoneManager = new BoloRingtoneManager();
    /**
     * Stored volumes; -1 means none are held, and any value above -1 makes resetStreamIndex
     * restore them.
     */
    private int musicSound = -1, ringSound = -1;
    private MediaPlayer mediaPlayer;

    public static BoloRingtoneManager sharedInstance() {
        if (ringtoneManager == null) {
            ringtoneManager = new BoloRingtoneManager();
        }
        return ringtoneManager;
    }

    /**
     * Stops and releases the player before dropping the shared reference, then restores volumes on
     * this old instance, which still holds the stored values.
     */
    public void cleanUpEverything() {


        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        ringtoneManager = null;
        resetStreamIndex();
    }

    public void pauseRingtone(boolean fullyPause) {

        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

    }


    /**
     * Writes ring then music back and returns both fields to -1, so a second call does nothing.
     * For example, stored 7 and 5 are restored once, and the next call finds -1 for both.
     */
    public void resetStreamIndex() {

        if (musicSound > -1 || ringSound > -1) {

            BoloAudioManager.setAudioStreamVolumeForStream(BoloApplication.getApplication(), AudioManager.STREAM_RING, ringSound);
            BoloAudioManager.setAudioStreamVolumeForStream(BoloApplication.getApplication(), AudioManager.STREAM_MUSIC, musicSound);
            musicSound = -1;
            ringSound = -1;
        }
    }

    public boolean startRingtone() {
        boolean isStarted = false;
        // Returns true only when a new looping player is created; resuming a paused existing
        // player, or a default ringtone that cannot be opened, returns false.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(BoloApplication.getApplication(), Settings.System.DEFAULT_RINGTONE_URI);
            if (mediaPlayer == null) {
                return false;
            }
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            isStarted = true;
        } else if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        return isStarted;
    }

    public void updateDefaultSettingAndPauseAudio() {

        // Captures only when nothing is stored yet, so repeated calls cannot overwrite the
        // original volumes with the changed ones.
        if (musicSound <= -1 && ringSound <= -1) {
            musicSound = BoloAudioManager.getAudioStreamVolumeForStream(AudioManager.STREAM_MUSIC, BoloApplication.getApplication());
            ringSound = BoloAudioManager.getAudioStreamVolumeForStream(AudioManager.STREAM_RING, BoloApplication.getApplication());
            // Music gets -100 and ring gets the ring stream's maximum, in that order, after both
            // originals are read.
            BoloAudioManager.setAudioStreamVolumeForStream(BoloApplication.getApplication(), AudioManager.STREAM_MUSIC, -100);
            BoloAudioManager.setAudioStreamVolumeForStream(BoloApplication.getApplication(), AudioManager.STREAM_RING, BoloAudioManager.audioManager(BoloApplication.getApplication()).getStreamMaxVolume(AudioManager.STREAM_RING));
        }
    }
}
