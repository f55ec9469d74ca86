package bolo.codeplay.com.bolo.service.telephonic.CallManager;

import android.content.Context;
import android.telecom.Call;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;
import android.telephony.SmsManager;

import bolo.codeplay.com.bolo.service.telephonic.BoloCallHandler;

/**
 * Answers or rejects the ringing call: through the Call when there is one, otherwise through
 * TelecomManager (the reply message then goes out as an SMS to the ringing number).
 */
public class AcceptDeclineCallManager {

    public static void acceptCall(boolean speaker, Context context, Call call) {
        if (call != null) {
            call.answer(VideoProfile.STATE_AUDIO_ONLY);
            return;
        }
        try {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
        } catch (SecurityException e) {
        }
    }

    public static void declineCall(Context context, Call call, String message) {
        if (call != null) {
            call.reject(message != null, message);
            return;
        }
        try {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
            String number = BoloCallHandler.getInstance().getRingingNumber();
            if (message != null && number != null) {
                SmsManager.getDefault().sendTextMessage(number, null, message, null, null);
            }
        } catch (SecurityException e) {
        }
    }
}
