/*
 * Stores the chosen video-calling app in the "video_call_app" preference as the enum constant's
 * name, e.g. "WHATSAPP".
 */
package bolo.codeplay.com.bolo.newTheme;

import bolo.codeplay.com.bolo.utils.PreferenceUtils;

public class VideoCallController {

    public enum VideoCallApps {WHATSAPP, DUO, NONE}

    public static class Settings {

        public static void saveApp(VideoCallApps app) {
            PreferenceUtils.getInstance().putPreference("video_call_app", app.toString());
        }
    }
}
