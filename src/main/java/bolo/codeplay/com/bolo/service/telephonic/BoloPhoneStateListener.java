/*
 * Forwards call-state changes to BoloCallHandler, splitting them into ringing and not-ringing
 * events.
 */
package bolo.codeplay.com.bolo.service.telephonic;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class BoloPhoneStateListener extends PhoneStateListener {

    public BoloPhoneStateListener(){

    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);

        if (state == TelephonyManager.CALL_STATE_RINGING) {
            // Phone is now ringing
            BoloCallHandler.getInstance().onPhoneStartedRinging(incomingNumber);
        } else {
            // Phone is no longer ringing (idle or off hook)
            BoloCallHandler.getInstance().onPhoneStopRinging(incomingNumber);
            // Any state that is not ringing reports stop-ringing first, and off-hook then also
            // reports an off-hook call.
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                BoloCallHandler.getInstance().onOffHookCall(incomingNumber);
            }
        }
    }


}
