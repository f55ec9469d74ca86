package bolo.codeplay.com.bolo.service.telephonic;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.block.BlockHelper;
import bolo.codeplay.com.bolo.callfilter.CallBlockList;
import bolo.codeplay.com.bolo.newTheme.CallHandler;
import bolo.codeplay.com.bolo.service.audiomanager.BoloAudioManager;
import bolo.codeplay.com.bolo.service.components.BoloSpeechRecognizer;
import bolo.codeplay.com.bolo.service.telephonic.CallManager.AcceptDeclineCallManager;
import bolo.codeplay.com.bolo.service.telephonic.CallManager.CallRingingManager;
import bolo.codeplay.com.bolo.service.telephonic.CallManager.interfaces.RingingCallManagerDataSource;
import bolo.codeplay.com.bolo.service.telephonic.CallManager.interfaces.RingingCallManagerDelegate;
import bolo.codeplay.com.bolo.settings.SettingsActivity;
import bolo.codeplay.com.bolo.singleton.BoloSingleTon;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

/**
 * Routes the call state. While a call rings (and enable_bolo is on) a blocked number is declined;
 * otherwise the call screen opens, the caller's name is spoken (when caller_name_should_speak is
 * on) and the spoken words are matched against the words of each action. Hook tasks run once when
 * the call goes off-hook.
 */
public class BoloCallHandler implements RingingCallManagerDataSource, RingingCallManagerDelegate {

    private static BoloCallHandler instance;
    private final List<String> callHookTasks = new ArrayList<>();
    private BoloPhoneStateListener phoneStateListener;
    private String ringingNumber;

    public static synchronized BoloCallHandler getInstance() {
        if (instance == null) {
            instance = new BoloCallHandler();
        }
        return instance;
    }

    public void addCallHookTasks(String task) {
        callHookTasks.add(task);
    }

    public String getRingingNumber() {
        return ringingNumber;
    }

    private Context context() {
        return BoloApplication.getApplication();
    }

    public void onIncomingCallRecived(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            onPhoneStartedRinging(number);
        } else if (state != null) {
            onPhoneStopRinging(number);
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                onOffHookCall(number);
            } else {
                LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("CallDisconnected"));
            }
        }
    }

    public void startPhoneStateService(Context context) {
        if (phoneStateListener == null) {
            phoneStateListener = new BoloPhoneStateListener();
        }
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Both the receiver and the listener report the same call, and the broadcast comes once
     * without the number: only the first report with a number is handled.
     */
    public void onPhoneStartedRinging(String number) {
        if (!PreferenceUtils.getInstance().getBoolean("enable_bolo") || number == null || number.isEmpty() || CallHandler.sharedInstance != null) {
            return;
        }
        if (PreferenceUtils.getInstance().getBoolean(CallBlockList.IS_ENABLE_BLOCKER) && BlockHelper.isPhoneNumberInBlockedList(number, context())) {
            AcceptDeclineCallManager.declineCall(context(), null, null);
            return;
        }
        ringingNumber = number;
        CallHandler.sharedInstance = new CallHandler();
        Helper.startParentCallActivity(context(), true);
        CallRingingManager ringingManager = new CallRingingManager(this, this, context());
        CallHandler.sharedInstance.callOpreationHandler.ringingManager = ringingManager;
        ringingManager.startVoiceRecognizer(context(), false);
    }

    public void onPhoneStopRinging(String number) {
        if (CallHandler.sharedInstance != null) {
            CallHandler.sharedInstance.callOpreationHandler.cleanUpEverything();
            CallHandler.sharedInstance = null;
        }
        ringingNumber = null;
    }

    public void onOffHookCall(String number) {
        AudioManager audioManager = BoloAudioManager.audioManager(context());
        for (String task : callHookTasks) {
            if (Constants.PUT_CALL_ON_SPEAKER_TASK.equals(task)) {
                audioManager.setSpeakerphoneOn(true);
            } else if (Constants.PUT_CALL_ON_UMUTE_TASK.equals(task)) {
                audioManager.setMicrophoneMute(false);
            }
        }
        callHookTasks.clear();
    }

    private static boolean matches(List<String> words, List<String> hypotheses) {
        for (String hypothesis : hypotheses) {
            String spoken = " " + hypothesis.toLowerCase().trim() + " ";
            for (String word : words) {
                if (spoken.contains(" " + word.toLowerCase().trim() + " ")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onSpeechRecognizerResult(@Nullable ArrayList<String> result, BoloSpeechRecognizer.SpeechRecognizerResultType resultStatus, BoloSpeechRecognizer.SpeechRecognizerResultFrom from, String spokenLanguage) {
        if (result == null || ringingNumber == null) {
            return;
        }
        Context context = context();
        BoloSingleTon words = BoloSingleTon.getInstance(context);
        if (matches(words.getAcceptTitles(), result)) {
            Helper.acceptCall(CallRingingManager.CallResponseGesture.Voice, false, context, null);
        } else if (matches(words.getSpeakerTitles(), result)) {
            Helper.acceptCall(CallRingingManager.CallResponseGesture.Voice, true, context, null);
        } else if (matches(words.getDeclineTitles(), result)) {
            Helper.declineCall(CallRingingManager.CallResponseGesture.Voice, context, null, null);
        } else if (matches(words.getAutoReplyTitles(), result)) {
            Helper.declineCall(CallRingingManager.CallResponseGesture.Voice, context, null, SettingsActivity.getAutoReplyMsg(context));
        } else if (matches(words.getMuteTitles(), result)) {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).silenceRinger();
        } else if (matches(words.getBlockTitles(), result)) {
            BlockHelper.addToBlockList(ringingNumber, context);
            Helper.declineCall(CallRingingManager.CallResponseGesture.Voice, context, null, null);
        }
    }

    @Override
    public int ringingModeInState(CallManagerState callManagerState) {
        // The ringtone would drown the caller's name and the spoken words.
        return AudioManager.RINGER_MODE_VIBRATE;
    }

    @Override
    public boolean shouldSpeechRecoginzerRestartAfterFinish() {
        return CallHandler.sharedInstance != null;
    }

    @Override
    public boolean shouldStartSpeechRecognizer() {
        // Listening is what enable_bolo turns on; onPhoneStartedRinging returns when it is off.
        return true;
    }

    @Override
    public boolean shouldSpeakUpCallerName() {
        return PreferenceUtils.getInstance().getBoolean("caller_name_should_speak");
    }

    @Nullable
    @Override
    public String speakUpText() {
        String name = ContactsHandler.contactNameFromNumber(ringingNumber, context());
        return name != null ? name : ringingNumber;
    }

    @Override
    public void onSpeechStarted() {
    }

    @Override
    public void onSpeakingEnded() {
    }

    @Override
    public void onSpeechRecognizerError(int error) {
    }

    @Override
    public void onSpeakUpStarted() {
    }

    @Override
    public void unableToStartSpeakUp(SpeakUpError error) {
    }
}
