package bolo.codeplay.com.bolo.calllogsmodule.calllog_component;

import java.util.List;

import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models.CallLogModel;

/**
 * Receives a page of the call log on the main thread: null means no change, an empty list that
 * there are no more pages.
 */
public interface CallLogsView {
    void onCallLogLoaded(List<CallLogModel> callLogModel);
}
