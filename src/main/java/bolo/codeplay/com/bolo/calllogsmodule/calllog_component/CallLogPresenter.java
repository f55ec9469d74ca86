package bolo.codeplay.com.bolo.calllogsmodule.calllog_component;

import java.util.Set;

/**
 * Loads the call log page by page for a CallLogsView.
 */
public interface CallLogPresenter {
    void loadCallLogs(int pageNo);

    void loadCallLogs(long fromDate, long toDate, Set<String> notInSet);

    void paginate(int pageSize, Set<String> notInSet, int pageNo);
}
