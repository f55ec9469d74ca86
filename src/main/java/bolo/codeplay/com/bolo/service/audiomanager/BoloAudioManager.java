/*
 * Static helpers that fetch the system AudioManager from the given context on each call to read or
 * set one stream's volume; setting passes no flags, so no volume UI is shown.
 */
package bolo.codeplay.com.bolo.service.audiomanager;

import android.content.Context;
import android.media.AudioManager;

public class BoloAudioManager {

    public static AudioManager audioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * A negative volume sets the stream to 0.
     */
    public static void setAudioStreamVolumeForStream(Context context, int stream, int volume) {
        audioManager(context).setStreamVolume(stream, Math.max(volume, 0), 0);
    }

    public static int getAudioStreamVolumeForStream(int stream, Context context) {
        return audioManager(context).getStreamVolume(stream);
    }
}
