package bolo.codeplay.com.bolo.settings;

import android.content.Context;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

/**
 * Holds the auto-reply message that AutoReplyActivity edits and the incoming-call handling sends.
 */
public class SettingsActivity {

    public static String getAutoReplyMsg(Context context) {
        return PreferenceUtils.getInstance().getString("auto_reply", context.getString(R.string.auto_reply_default));
    }
}
