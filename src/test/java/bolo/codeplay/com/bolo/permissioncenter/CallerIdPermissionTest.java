/*
 * Clears the shown flag, opens the caller ID notice and checks its description. The text must
 * start with a fixed phrase and carry exactly two link spans. Tapping continue must open the
 * dashboard and record in preferences that the notice was shown.
 */
package bolo.codeplay.com.bolo.permissioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.welocme.WelcomeScreen;

@RunWith(RobolectricTestRunner.class)
public class CallerIdPermissionTest {

    @Test
    public void showsTheNoticeWithLinksAndContinueOpensHome() {
        PreferenceUtils.getInstance().putPreference(WelcomeScreen.IS_CALLER_ID_PERMISSION_SHOWN, false);
        CallerIdPermission activity = Robolectric.buildActivity(CallerIdPermission.class).setup().get();
        TextView desc = activity.findViewById(R.id.caller_id_desc);
        assertTrue(desc.getText().toString().startsWith("Bolo shows who is calling"));
        // The cast works only if the text was set as a Spanned. Every URLSpan over the whole
        // length is counted.
        assertEquals(2, ((Spanned) desc.getText()).getSpans(0, desc.length(), URLSpan.class).length);

        activity.findViewById(R.id.continue_btn).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceUtils.getInstance().getBoolean(WelcomeScreen.IS_CALLER_ID_PERMISSION_SHOWN));
    }
}
