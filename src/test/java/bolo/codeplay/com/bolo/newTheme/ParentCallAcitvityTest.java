/*
 * Tests the incoming-call screen. setUp resets the call fixtures, clears Helper.contentIntent and
 * moves the phone to ringing, which must start the screen on its own. The open helper checks that
 * an intent targets ParentCallAcitvity and then runs it through setup. This one path serves three
 * kinds of intent: those recorded at ringing, those built by getParentCallIntent, and those saved
 * inside the pending intent. RecordingTelecomManager is installed as a shadow and counts accepted
 * and ended calls.
 */
package bolo.codeplay.com.bolo.newTheme;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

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
        // A static field, cleared so no content intent from an earlier test carries over.
        Helper.contentIntent = null;
        // Ringing in setUp is what records the start intent that the first two tests open.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
    }

    private ParentCallAcitvity open(Intent intent) {
        // Fails the test early if an intent targets any other activity. A component-less intent
        // would throw here.
        assertEquals(ParentCallAcitvity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ParentCallAcitvity.class, intent).setup().get();
    }

    // J23: opened by the ringing call, it names the caller and its answer button answers.
    @Test
    public void ringingCallOpensScreenThatShowsCallerAndAnswers() {
        Application app = BoloApplication.getApplication();
        ParentCallAcitvity activity = open(shadowOf(app).getNextStartedActivity());
        assertEquals("Alice", ((TextView) activity.findViewById(R.id.caller_name)).getText().toString());
        // With the default layout the left button answers. The inverted test shows the same button
        // declining.
        activity.findViewById(R.id.left_call_btn).performClick();
        assertEquals(1, RecordingTelecomManager.accepted);
        assertTrue(activity.isFinishing());
    }

    // J23/J46: the applied video theme plays behind the caller; with random themes on, one of the
    // downloaded themes does.
    @Test
    public void ringingScreenPlaysTheAppliedOrARandomTheme() throws Exception {
        // Emptying and recreating the directory leaves only the zero-byte file written below as a
        // downloaded theme.
        Helper.emptyFolder(Constants.THEME_DIRECTORY);
        Constants.THEME_DIRECTORY.mkdirs();
        File kite = new File(Constants.THEME_DIRECTORY, "kite_festival.mp4");
        // An empty file is enough because the shadow VideoView only records the path and state; it
        // plays nothing.
        new FileOutputStream(kite).close();
        Helper.applyTheme("kite_festival.mp4");
        ParentCallAcitvity activity = open(shadowOf(BoloApplication.getApplication()).getNextStartedActivity());
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.theme_video));
        assertEquals(kite.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // With random themes on, the played path can be any downloaded theme, so the check is
        // membership, not equality.
        Helper.enableRandomTheme(true, false);
        activity = open(Helper.getParentCallIntent(false));
        video = shadowOf((VideoView) activity.findViewById(R.id.theme_video));
        assertTrue(Helper.getDownloadedTheme().contains(video.getVideoPath()));
    }

    // J23: with the buttons swapped, the left one declines; the pending intent opens the screen too.
    @Test
    public void invertedPickUpDeclinesFromLeft() {
        PreferenceUtils.getInstance().putPreference(Constants.INVERT_CALL_PICK_UP, true);
        // getSavedIntent reads the intent wrapped in the pending intent without sending it.
        Intent intent = shadowOf(Helper.pendingIntentParentCall(true, true)).getSavedIntent();
        ParentCallAcitvity activity = open(intent);
        activity.findViewById(R.id.left_call_btn).performClick();
        // With the swap on, the left tap must end the call once and accept it zero times.
        assertEquals(1, RecordingTelecomManager.ended);
        assertEquals(0, RecordingTelecomManager.accepted);
    }

    // J23: the screen from getParentCallIntent closes when the call stops ringing.
    @Test
    public void closesWhenRingingStops() {
        ParentCallAcitvity activity = open(Helper.getParentCallIntent(false));
        // The open screen listens to phone state. Going idle must finish it without any button
        // press.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(activity.isFinishing());
    }
}
