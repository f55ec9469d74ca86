/*
 * Broadcast receiver whose onReceive does nothing, so every broadcast delivered to it is dropped
 * without effect.
 */
package bolo.codeplay.com.bolo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CheckInternetConnection extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
