/*
 * Wraps one call-log entry so that a CallLogDetails group can list it.
 */
package bolo.codeplay.com.bolo.CallLogs.models;

public class CallHistory {

    public CallLogs logs;

    public CallLogs getLogs() {
        return logs;
    }

    public void setLogs(CallLogs logs) {
        this.logs = logs;
    }
}
