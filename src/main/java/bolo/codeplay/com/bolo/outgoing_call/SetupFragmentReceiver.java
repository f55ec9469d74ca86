/*
 * Receives broadcasts. Only on Android 8.0 and 8.1, and only when the action is non-null, it
 * compares that action with a search action and with the phone-state-changed action.
 */
package bolo.codeplay.com.bolo.outgoing_call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SetupFragmentReceiver extends BroadcastReceiver {


  @Override
  public void onReceive(final Context context, final Intent intent) {

    // Guards the equals calls below, which would throw on a null action.
    if (intent.getAction() != null) {

      // This check and the next one limit the comparisons to API levels 26 and 27.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

          if (!intent.getAction().equals("com.calldorado.android.intent.SEARCH")) {
            intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
          }
        }
      }
    }


  }
}
