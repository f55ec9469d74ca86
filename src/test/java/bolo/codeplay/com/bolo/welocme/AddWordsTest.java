package bolo.codeplay.com.bolo.welocme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.settings.CustomizeWordActivityTest;
import bolo.codeplay.com.bolo.singleton.BoloSingleTon;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class AddWordsTest {

    @Test
    public void opensHomeAtOnceAndRecordsTheAcceptThenTheDeclineWord() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PreferenceUtils.getInstance().putPreference("welcome_screen", false);
        PreferenceUtils.getInstance().removePreference("keywords_acceptTag");
        PreferenceUtils.getInstance().removePreference("keywords_declineTag");
        AddWords activity = Robolectric.buildActivity(AddWords.class).setup().get();
        // BuildConfig.DevelopmentMode is true
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceUtils.getInstance().getBoolean("welcome_screen"));

        activity.findViewById(R.id.button).performClick();
        activity.findViewById(R.id.button).performClick();
        CustomizeWordActivityTest.speak("yes");
        CustomizeWordActivityTest.speak("yes");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.save).performClick();
        assertEquals(Arrays.asList("accept", "yes"), BoloSingleTon.getInstance(activity).getAcceptTitles());
        assertEquals(activity.getString(R.string.decline_text), ((TextView) activity.findViewById(R.id.textView2)).getText().toString());

        activity.findViewById(R.id.button).performClick();
        CustomizeWordActivityTest.speak("no");
        CustomizeWordActivityTest.speak("no");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("decline", "no"), BoloSingleTon.getInstance(activity).getDeclineTitles());
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
