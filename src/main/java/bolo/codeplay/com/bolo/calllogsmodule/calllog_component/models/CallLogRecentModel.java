/*
 * Serializable entry in the recent-calls list pairing one call-log record with its history
 * records, a color code (-1 until set) and a drawer-open flag (false until set).
 */
package bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models;

import java.io.Serializable;
import java.util.List;

public class CallLogRecentModel implements Serializable {
    private CallLogModel callLogModel;
    private int colorCode = -1;
    private boolean isDrawOpen = false;
    /**
     * Null until setHistory is called; serializing this object succeeds only if the model and list
     * it holds are serializable.
     */
    private List<CallLogModel> history;

    public CallLogModel getCallLogModel() {
        return callLogModel;
    }

    public void setCallLogModel(CallLogModel callLogModel) {
        this.callLogModel = callLogModel;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public List<CallLogModel> getHistory() {
        return history;
    }

    public void setHistory(List<CallLogModel> history) {
        this.history = history;
    }

    public boolean isDrawOpen() {
        return isDrawOpen;
    }

    public void setDrawOpen(boolean drawOpen) {
        isDrawOpen = drawOpen;
    }
}
