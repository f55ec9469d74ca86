/*
 * Hands every received broadcast, with its context and intent, straight to the shared
 * BoloCallHandler.
 */
package bolo.codeplay.com.bolo.service.telephonic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IncomingCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BoloCallHandler.getInstance().onIncomingCallRecived(context,intent);
    }
}
