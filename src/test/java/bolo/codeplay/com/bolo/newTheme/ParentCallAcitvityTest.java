package bolo.codeplay.com.bolo.newTheme;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.service.telephonic.CallTestSupport;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

import static bolo.codeplay.com.bolo.service.telephonic.CallTestSupport.RecordingTelecomManager;
import static bolo.codeplay.com.bolo.service.telephonic.CallTestSupport.phoneState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingTelecomManager.class)
public class ParentCallAcitvityTest {

    @Before
    public void setUp() {
        CallTestSupport.reset();
        Helper.contentIntent = null;
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
    }

    private ParentCallAcitvity open(Intent intent) {
        assertEquals(ParentCallAcitvity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ParentCallAcitvity.class, intent).setup().get();
    }

    // J23: opened by Helper.startParentCallActivity, it names the caller and its answer button answers.
    @Test
    public void startParentCallActivityShowsCallerAndAnswers() {
        Application app = BoloApplication.getApplication();
        Helper.startParentCallActivity(app, true);
        ParentCallAcitvity activity = open(shadowOf(app).getNextStartedActivity());
        assertEquals("Alice", ((TextView) activity.findViewById(R.id.caller_name)).getText().toString());
        activity.findViewById(R.id.left_call_btn).performClick();
        assertEquals(1, RecordingTelecomManager.accepted);
        assertTrue(activity.isFinishing());
    }

    // J23: with the buttons swapped, the left one declines; the pending intent opens the screen too.
    @Test
    public void invertedPickUpDeclinesFromLeft() {
        PreferenceUtils.getInstance().putPreference(Constants.INVERT_CALL_PICK_UP, true);
        Intent intent = shadowOf(Helper.pendingIntentParentCall(true, true)).getSavedIntent();
        ParentCallAcitvity activity = open(intent);
        activity.findViewById(R.id.left_call_btn).performClick();
        assertEquals(1, RecordingTelecomManager.ended);
        assertEquals(0, RecordingTelecomManager.accepted);
    }

    // J23: the screen from getParentCallIntent closes when the call stops ringing.
    @Test
    public void closesWhenRingingStops() {
        ParentCallAcitvity activity = open(Helper.getParentCallIntent(false));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(activity.isFinishing());
    }
}
