package bolo.codeplay.com.bolo.service.telephonic;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BoloCallHandler {

    private static BoloCallHandler instance;
    private final List<String> callHookTasks = new ArrayList<>();

    public static synchronized BoloCallHandler getInstance() {
        if (instance == null) {
            instance = new BoloCallHandler();
        }
        return instance;
    }

    public void addCallHookTasks(String task) {
        callHookTasks.add(task);
    }

    public void startPhoneStateService(Context context) {
    }

    public void onIncomingCallRecived(Context context, Intent intent) {
    }
}
