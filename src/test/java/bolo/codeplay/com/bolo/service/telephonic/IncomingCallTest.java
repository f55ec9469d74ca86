/*
 * Drives the incoming-call flow end to end, through PHONE_STATE broadcasts and TelephonyManager's
 * listener, with answer, end and silence counted by RecordingTelecomManager from @Config. setUp
 * resets the shared static state before each test. When the caller's name is to be spoken, ringing
 * creates a TextToSpeech. say() then completes its init, runs the main looper and hands
 * recognition results to the newest SpeechRecognizer. The assertions look at the telecom counters,
 * the speakerphone, the ringer mode, the last SMS sent and the block list.
 */
package bolo.codeplay.com.bolo.service.telephonic;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;

import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.block.BlockHelper;
import bolo.codeplay.com.bolo.newTheme.CallHandler;
import bolo.codeplay.com.bolo.service.telephonic.CallManager.CallRingingManager;
import bolo.codeplay.com.bolo.settings.SettingsActivity;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

import static bolo.codeplay.com.bolo.service.telephonic.CallTestSupport.NUMBER;
import static bolo.codeplay.com.bolo.service.telephonic.CallTestSupport.RecordingTelecomManager;
import static bolo.codeplay.com.bolo.service.telephonic.CallTestSupport.audio;
import static bolo.codeplay.com.bolo.service.telephonic.CallTestSupport.phoneState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingTelecomManager.class)
public class IncomingCallTest {

    private Context context;

    @Before
    public void setUp() {
        context = BoloApplication.getApplication();
        // Counters, CallHandler.sharedInstance and the prefs are all static or persistent, so each
        // test starts from reset().
        CallTestSupport.reset();
    }

    private void voiceOn() {
        // reset() leaves this false; tests that want the name spoken and then the recogniser must
        // turn it on first.
        PreferenceUtils.getInstance().putPreference("caller_name_should_speak", true);
    }

    /** Finishes the speak-up and says the words to the recogniser that then listens. */
    private void say(String... words) {
        // Needs the TextToSpeech created by a preceding ringing with voice on.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The init success is fired by hand, and the idle then runs the work it posts, ending with
        // the recogniser listening.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        Bundle results = new Bundle();
        // Each argument becomes one candidate string in RESULTS_RECOGNITION.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    // J20: RINGING, OFFHOOK, IDLE reach the handler's three calls with the number.
    @Test
    public void phoneStateBroadcastsRouteRingingOffHookAndIdle() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNotNull(CallHandler.sharedInstance);
        assertEquals(NUMBER, BoloCallHandler.getInstance().getRingingNumber());
        // Queues the speaker task while ringing; the off-hook broadcast that follows is expected
        // to run it and clear the handler.
        BoloCallHandler.getInstance().addCallHookTasks(bolo.codeplay.com.bolo.utils.Constants.PUT_CALL_ON_SPEAKER_TASK);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertNull(CallHandler.sharedInstance);
        assertTrue(audio().isSpeakerphoneOn());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        // The ringing number is cleared once the phone goes idle.
        assertNull(BoloCallHandler.getInstance().getRingingNumber());
    }

    // J20: after BOOT_COMPLETED BoloPhoneStateListener is registered and routes the same way.
    @Test
    public void listenerStartedOnBootRoutesCallState() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Read-phone-state permission is granted so the listener registration after boot takes
        // effect and getListener returns it.
        shadowOf(telephonyManager).setReadPhoneStatePermission(true);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(telephonyManager).getListener() instanceof BoloPhoneStateListener);
        // setCallState calls the registered listener directly, with no broadcast involved.
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        assertNotNull(CallHandler.sharedInstance);
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE, NUMBER);
        assertNull(CallHandler.sharedInstance);
    }

    // J21: on the first-run settings the recogniser listens at once, and an accept word answers.
    @Test
    public void ringingContactListenedToAndAcceptWordAnswers() {
        PreferenceUtils.getInstance().putPreference("default_setting_done", false);
        // With default_setting_done false, initSettings reapplies the first-run settings. Under
        // those settings no TextToSpeech is created and the recogniser starts listening at once.
        BoloApplication.getApplication().initSettings(false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        Bundle results = new Bundle();
        // The accept word inside a longer phrase, "please accept", is enough to answer.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("please accept")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals(1, RecordingTelecomManager.accepted);
        // The recogniser is destroyed once an action has been taken.
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
    }

    // J21: each action's word does that action.
    @Test
    public void wordsOfEachActionDoTheirAct() {
        voiceOn();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        say("please decline it");
        // The counters add up across this test: ended goes to 1 on decline and 2 on reply, stays
        // at 2 on mute and reaches 3 on block, while accepted becomes 1 on speaker.
        assertEquals(1, RecordingTelecomManager.ended);
        // Going idle between words ends each ringing, so the next RINGING starts a fresh
        // speak-and-listen round.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        say("reply");
        assertEquals(2, RecordingTelecomManager.ended);
        // Besides ending the call, reply sends the stored auto-reply text by SMS.
        assertEquals(SettingsActivity.getAutoReplyMsg(context), shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        say("mute");
        assertEquals(1, RecordingTelecomManager.silenced);
        assertEquals(2, RecordingTelecomManager.ended);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        say("speaker");
        assertEquals(1, RecordingTelecomManager.accepted);
        // Speaker answers while ringing, and the speakerphone is only expected on once the call
        // goes off-hook.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(audio().isSpeakerphoneOn());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        say("block");
        assertEquals(3, RecordingTelecomManager.ended);
        assertTrue(BlockHelper.isPhoneNumberInBlockedList(NUMBER, context));
    }

    // J21: an unknown word does nothing and the recogniser listens again, the ringer on vibrate
    // until the call stops ringing.
    @Test
    public void otherWordsListenAgain() {
        voiceOn();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        say("hello there");
        // The spoken text is the contact name from the Contacts provider.
        assertEquals("Alice", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertEquals(0, RecordingTelecomManager.accepted + RecordingTelecomManager.ended);
        assertFalse(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
        // The ringer stays on vibrate while the recogniser listens, and returns to normal at idle.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio().getRingerMode());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
    }

    // J21: a blocked number is declined without listening; enable_bolo off does nothing.
    @Test
    public void blockedNumberDeclinedAndSwitchedOffDoesNothing() {
        voiceOn();
        BlockHelper.addToBlockList(NUMBER, context);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // The blocked number is ended at once, with no handler and no speech.
        assertEquals(1, RecordingTelecomManager.ended);
        assertNull(CallHandler.sharedInstance);
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

        // The blocker is switched off too, so an unchanged ended count of 1 shows that nothing
        // ran, rather than a second decline.
        PreferenceUtils.getInstance().putPreference(bolo.codeplay.com.bolo.callfilter.CallBlockList.IS_ENABLE_BLOCKER, false);
        PreferenceUtils.getInstance().putPreference("enable_bolo", false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(1, RecordingTelecomManager.ended);
        assertNull(CallHandler.sharedInstance);
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // No recogniser is created at any point in this test.
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    // J22: accept with speaker answers and the speaker comes on once the call is off-hook, once.
    @Test
    public void acceptOnSpeakerRunsHookTaskOnce() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        Helper.acceptCall(CallRingingManager.CallResponseGesture.Touch, true, context, null);
        assertEquals(1, RecordingTelecomManager.accepted);
        // Accepting alone does not switch the speaker on; that waits for off-hook.
        assertFalse(audio().isSpeakerphoneOn());
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(audio().isSpeakerphoneOn());
        audio().setSpeakerphoneOn(false);
        // A second off-hook leaves the speaker off, since the hook task runs only once.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertFalse(audio().isSpeakerphoneOn());
    }

    // J22: decline with a message rejects and sends it to the caller.
    @Test
    public void declineWithMessageRejectsWithIt() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        Helper.declineCall(CallRingingManager.CallResponseGesture.Touch, context, null, "In a meeting");
        assertEquals(1, RecordingTelecomManager.ended);
        // The message goes to the ringing number as well as the call being ended.
        assertEquals(NUMBER, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("In a meeting", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }
}
