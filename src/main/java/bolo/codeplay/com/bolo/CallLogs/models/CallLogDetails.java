/*
 * Holds one row of the grouped call list: the log shown for the row, plus every consecutive log
 * with the same number.
 */
package bolo.codeplay.com.bolo.CallLogs.models;

import java.util.List;

/*
 * This is the Single class item for the
 * Call History displayed on the list
 * */

public class CallLogDetails {

    private Long contactID;
    private CallLogs callLogs;
    /**
     * The grouping code hands this list over by reference and keeps appending to it after it is
     * set.
     */
    private List<CallHistory> callHistories;


    public List<CallHistory> getCallHistories() {
        return callHistories;
    }

    public CallLogs getCallLogs() {
        return callLogs;
    }

    
    public Long getContactID() {
        return contactID;
    }

    public void setCallHistories(List<CallHistory> callHistories) {
        this.callHistories = callHistories;
    }

    public void setCallLogs(CallLogs callLogs) {
        this.callLogs = callLogs;
    }

    public void setContactID(Long contactID) {
        this.contactID = contactID;
    }


}
