/*
 * Checks AutoReplyActivity's edit-and-save flow. With the auto_reply preference removed, the field
 * shows the default text. Saving an empty text keeps the activity open and leaves the stored
 * message at the default. A non-empty text is saved and the activity finishes.
 */
package bolo.codeplay.com.bolo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class AutoReplyActivityTest {

    @Test
    public void showsTheDefaultIgnoresAnEmptyTextAndSavesANewOne() {
        // With the preference gone, getAutoReplyMsg falls back to the default string, which is
        // what the field is expected to show.
        PreferenceUtils.getInstance().removePreference("auto_reply");
        AutoReplyActivity activity = Robolectric.buildActivity(AutoReplyActivity.class).setup().get();
        EditText editText = activity.findViewById(R.id.edittext);
        assertEquals(activity.getString(R.string.auto_reply_default), editText.getText().toString());

        editText.setText("");
        activity.findViewById(R.id.button).performClick();
        // An empty text is refused: the screen stays open and the stored message is unchanged.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.auto_reply_default), SettingsActivity.getAutoReplyMsg(activity));

        editText.setText("In a meeting, call you later");
        activity.findViewById(R.id.button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("In a meeting, call you later", SettingsActivity.getAutoReplyMsg(activity));
    }
}
