/*
 * Robolectric test of AddWords with welcome_screen cleared. During setup the activity starts
 * DashboardActivity, finishes and sets welcome_screen, yet its views still respond. One tap on the
 * button then changes the button label and the prompt text.
 */
package bolo.codeplay.com.bolo.welocme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class AddWordsTest {

    @Test
    public void inDevelopmentModeOpensHomeAtOnce() {
        PreferenceUtils.getInstance().putPreference("welcome_screen", false);
        // welcome_screen is cleared first, so the assertion that it is true afterwards shows setup
        // set it.
        AddWords activity = Robolectric.buildActivity(AddWords.class).setup().get();
        // BuildConfig.DevelopmentMode is true, as the first commit sets it
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceUtils.getInstance().getBoolean("welcome_screen"));

        // the first tap moves to the accept-word step
        activity.findViewById(R.id.button).performClick();
        // Both texts are compared with string resources, so the check follows any translation of
        // them.
        assertEquals(activity.getString(R.string.launch_mic), ((Button) activity.findViewById(R.id.button)).getText().toString());
        assertEquals(activity.getString(R.string.accept_txt), ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
    }
}
