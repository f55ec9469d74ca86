/*
 * Subclasses the headset utility with empty callbacks, so headset and SCO audio connection changes
 * cause no action here.
 */
package bolo.codeplay.com.bolo.service.components;

import android.content.Context;

import bolo.codeplay.com.bolo.service.BluetoothHeadsetUtils;

class BluetoothHelper extends BluetoothHeadsetUtils {

    public BluetoothHelper(Context context) {
        // Passes the context straight to the parent constructor.
        super(context);
    }

    @Override
    public void onHeadsetDisconnected() {
    }

    @Override
    public void onHeadsetConnected() {
    }

    @Override
    public void onScoAudioDisconnected() {
    }

    @Override
    public void onScoAudioConnected() {
    }
}
