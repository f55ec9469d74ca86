package bolo.codeplay.com.bolo.newTheme;

import bolo.codeplay.com.bolo.newTheme.AskPopup.AskPopupActivity;

/**
 * sharedInstance exists while a ringing call is handled (BoloCallHandler sets and clears it).
 */
public class CallHandler {

    public static CallHandler sharedInstance;
    public static AskPopupActivity askPopupActivity;
    public CallOpreationHandler callOpreationHandler = new CallOpreationHandler();

    /**
     * Drops the handle on the number popup, closing it first when finish is true.
     */
    public static void cleanUpAskPop(boolean finish) {
        if (finish && askPopupActivity != null) {
            askPopupActivity.finish();
        }
        askPopupActivity = null;
    }
}
