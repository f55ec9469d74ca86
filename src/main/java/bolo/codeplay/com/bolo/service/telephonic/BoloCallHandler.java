package bolo.codeplay.com.bolo.service.telephonic;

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
}
