/*
 * Robolectric tests for the walkthrough screen; each test first resets the wkt, welcome_screen and
 * app_open_count preferences so the pager is shown. The start button advances a three-page pager,
 * and on the last page it opens ReqPermissionActivity, sets wkt and finishes. Skip does the same
 * at once, and once wkt is set a later launch forwards straight away.
 */
package bolo.codeplay.com.bolo.walkThrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.welocme.ReqPermissionActivity;

@RunWith(RobolectricTestRunner.class)
public class walkThroughActivityTest {

    @Test
    public void nextThroughThreePagesThenStartOpensPermissionScreen() {
        // These values are written before the activity is built because it reads them during
        // setup.
        PreferenceUtils.getInstance().putPreference("wkt", false);
        PreferenceUtils.getInstance().putPreference("welcome_screen", false);
        PreferenceUtils.getInstance().putPreference("app_open_count", 1);
        walkThroughActivity activity = Robolectric.buildActivity(walkThroughActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.walkThroughViewPager);

        // Two taps from page 0 land on page 2, the last of the three pages.
        activity.findViewById(R.id.btStart).performClick();
        activity.findViewById(R.id.btStart).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());

        // A tap on the last page leaves the pager instead of advancing it.
        activity.findViewById(R.id.btStart).performClick();
        assertEquals(ReqPermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceUtils.getInstance().getBoolean("wkt"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipOrAnEarlierVisitMovesOnAtOnce() {
        PreferenceUtils.getInstance().putPreference("wkt", false);
        PreferenceUtils.getInstance().putPreference("welcome_screen", false);
        PreferenceUtils.getInstance().putPreference("app_open_count", 1);
        walkThroughActivity activity = Robolectric.buildActivity(walkThroughActivity.class).setup().get();
        activity.findViewById(R.id.btSkip).performClick();
        assertEquals(ReqPermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceUtils.getInstance().getBoolean("wkt"));

        // With wkt now true, a second launch forwards during setup without any tap and finishes
        // itself.
        walkThroughActivity again = Robolectric.buildActivity(walkThroughActivity.class).setup().get();
        assertEquals(ReqPermissionActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
