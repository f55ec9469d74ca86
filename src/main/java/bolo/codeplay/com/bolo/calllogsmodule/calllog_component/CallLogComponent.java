package bolo.codeplay.com.bolo.calllogsmodule.calllog_component;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models.CallLogModel;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.utils.CallLogUtils;

/**
 * Reads CallLog.Calls newest first, within a date window (by default the last 10 days), and
 * delivers it page by page to the view on the main thread.
 */
public class CallLogComponent implements CallLogPresenter {

    private Context context;
    private CallLogsView callLogsView;
    private long fromDate = CallLogUtils.getLastDateFromToday(10);
    private long toDate = CallLogUtils.getCurrentDate();

    public CallLogComponent(Context context, CallLogsView callLogsView) {
        this.context = context;
        this.callLogsView = callLogsView;
    }

    /**
     * The calls from fromDate to toDate, newest first, of one number only when number is not
     * null. With groupSameNumber, a run of calls of the same number becomes its newest call with
     * sameNumberCount set and the count in displayName, e.g. "Ann (3)". Null when the call log
     * cannot be read.
     */
    public List<CallLogModel> queryForCallLogs(String number, long fromDate, long toDate, boolean groupSameNumber) {
        String selection = CallLog.Calls.DATE + " >= ? AND " + CallLog.Calls.DATE + " <= ?";
        String[] args = {String.valueOf(fromDate), String.valueOf(toDate)};
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                            CallLog.Calls.IS_READ, CallLog.Calls.DURATION, CallLog.Calls.CACHED_PHOTO_URI},
                    selection, args, CallLog.Calls.DATE + " DESC");
        } catch (SecurityException e) {
            return null;
        }
        if (cursor == null) {
            return null;
        }
        List<CallLogModel> list = new ArrayList<>();
        CallLogModel previous = null;
        while (cursor.moveToNext()) {
            String callNumber = cursor.getString(0);
            if (number != null && !PhoneNumberUtils.compare(number, callNumber)) {
                continue;
            }
            if (groupSameNumber && previous != null && callNumber != null && callNumber.equals(previous.getNumber())) {
                previous.setSameNumberCount(previous.getSameNumberCount() + 1);
                if (previous.getName() != null) {
                    previous.setDisplayName(previous.getName() + " (" + previous.getSameNumberCount() + ")");
                }
                continue;
            }
            CallLogModel model = new CallLogModel();
            model.setNumber(callNumber);
            model.setName(cursor.getString(1));
            model.setDate(cursor.getString(2));
            model.setCallType(cursor.getString(3));
            model.setIsRead(cursor.getInt(4));
            model.setDuration(cursor.getString(5));
            model.setImgUri(cursor.getString(6));
            list.add(model);
            previous = model;
        }
        cursor.close();
        return list;
    }

    @Override
    public void loadCallLogs(int pageNo) {
        paginate(Pagination.PAGE_SIZE, new HashSet<String>(), pageNo);
    }

    @Override
    public void loadCallLogs(long fromDate, long toDate, Set<String> notInSet) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        paginate(Pagination.PAGE_SIZE, notInSet, 0);
    }

    /**
     * Page pageNo (from 0) of pageSize rows, leaving out the numbers in notInSet.
     */
    @Override
    public void paginate(final int pageSize, final Set<String> notInSet, final int pageNo) {
        // A load from page zero reads up to the present, so calls made since the window was set
        // are in it.
        if (pageNo == 0) {
            toDate = CallLogUtils.getCurrentDate();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CallLogModel> page = null;
                List<CallLogModel> all = queryForCallLogs(null, fromDate, toDate, true);
                if (all != null) {
                    List<CallLogModel> shown = new ArrayList<>();
                    for (CallLogModel model : all) {
                        if (!notInSet.contains(model.getNumber())) {
                            shown.add(model);
                        }
                    }
                    int from = Math.min(pageNo * pageSize, shown.size());
                    page = new ArrayList<>(shown.subList(from, Math.min(from + pageSize, shown.size())));
                }
                final List<CallLogModel> result = page;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callLogsView.onCallLogLoaded(result);
                    }
                });
            }
        }).start();
    }
}
