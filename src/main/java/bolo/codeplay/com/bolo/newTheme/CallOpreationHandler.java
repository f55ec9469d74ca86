package bolo.codeplay.com.bolo.newTheme;

import android.app.Activity;

import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.service.telephonic.CallManager.CallRingingManager;

/**
 * What a ringing call opened: the recogniser (with its speak-up) and the in-call screen.
 */
public class CallOpreationHandler {

    public CallRingingManager ringingManager;
    public Activity callScreen;

    public void cleanUpEverything() {
        if (ringingManager != null) {
            ringingManager.cleanUpEverything(BoloApplication.getApplication());
            ringingManager = null;
        }
        if (callScreen != null) {
            callScreen.finish();
            callScreen = null;
        }
    }
}
