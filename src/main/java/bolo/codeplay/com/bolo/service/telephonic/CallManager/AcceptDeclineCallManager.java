package bolo.codeplay.com.bolo.service.telephonic.CallManager;

import android.content.Context;
import android.telecom.Call;

public class AcceptDeclineCallManager {

    public static void acceptCall(boolean speaker, Context context, Call call) {
    }

    public static void declineCall(Context context, Call call, String message) {
    }
}
