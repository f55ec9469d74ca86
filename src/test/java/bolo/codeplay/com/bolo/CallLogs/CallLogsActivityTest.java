/*
 * Two tests of call-log grouping: the first drives CallLogsActivity and CallLogHistoryActivity
 * against fake providers through loading, reloading after a granted permission, opening a group
 * and calling back; the second calls CallLogHelper.FilterLogs.filterList directly on plain models.
 * After each change the main looper is idled so posted loading work finishes before asserting.
 */
package bolo.codeplay.com.bolo.CallLogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import bolo.codeplay.com.bolo.CallLogs.models.CallLogDetails;
import bolo.codeplay.com.bolo.CallLogs.models.CallLogs;
import bolo.codeplay.com.bolo.CallLogs.utils.CallLogHelper;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.calllogsmodule.FakeProviders;

@RunWith(RobolectricTestRunner.class)
public class CallLogsActivityTest {

    @Test
    public void groupsOpenTheirCallsAndCallBack() {
        // The fake providers go in before any call is inserted or any activity reads them.
        FakeProviders.install();
        Application app = RuntimeEnvironment.getApplication();
        // Four incoming calls, where the two adjacent 5550101 calls merge, giving the 3 groups
        // asserted below.
        for (String number : new String[]{"5550101", "5550101", "5550102", "5550101"}) {
            FakeProviders.call(number, null, CallLog.Calls.INCOMING_TYPE, 5);
        }
        CallLogsActivity activity = Robolectric.buildActivity(CallLogsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView groups = activity.findViewById(R.id.rcv);
        assertEquals(3, groups.getAdapter().getItemCount());

        // A granted call log reloads into the list the adapter shows.
        FakeProviders.call("5550103", null, CallLog.Calls.INCOMING_TYPE, 1);
        // The permission callback is invoked directly with a grant, which makes the activity load
        // the list again.
        activity.onRequestPermissionsResult(CallLogHelper.CALL_LOG_REQ, new String[]{Manifest.permission.READ_CALL_LOG}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, groups.getAdapter().getItemCount());

        // Position 3 has to be the two-call 5550101 group, as the history count and dialled number
        // below confirm.
        groups.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Robolectric records the started intent without launching it, so the history activity is
        // built from it by hand.
        Intent details = shadowOf(activity).getNextStartedActivity();
        CallLogHistoryActivity history = Robolectric.buildActivity(CallLogHistoryActivity.class, details).setup().get();
        assertEquals(2, ((RecyclerView) history.findViewById(R.id.rcv)).getAdapter().getItemCount());
        history.findViewById(R.id.callbtn).performClick();
        assertEquals("tel:5550101", shadowOf(app).getNextStartedActivity().getDataString());

        // A call whose cached name is empty opens titled by its number.
        FakeProviders.call("5550104", "", CallLog.Calls.INCOMING_TYPE, 0);
        // The history intent is built by hand here: the matching group serialised with Gson under
        // the details extra.
        for (CallLogDetails group : CallLogHelper.getCallLogs(activity)) {
            if (group.getCallLogs().getNumber().equals("5550104")) {
                history = Robolectric.buildActivity(CallLogHistoryActivity.class, new Intent().putExtra("details", new Gson().toJson(group))).setup().get();
            }
        }
        // An empty cached name falls back to the number as the title.
        assertEquals("5550104", ((TextView) history.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void onlyConsecutiveCallsOfOneNumberAreGrouped() {
        List<CallLogs> logs = new ArrayList<>();
        for (String number : new String[]{"A", "A", "B", "A"}) {
            CallLogs log = new CallLogs();
            log.setNumber(number);
            logs.add(log);
        }
        // A, A, B, A gives [A, A], [B], [A]; the last A is not merged because B sits between them.
        List<CallLogDetails> groups = CallLogHelper.FilterLogs.filterList(logs);
        assertEquals(3, groups.size());
        assertEquals(2, groups.get(0).getCallHistories().size());
        assertEquals("B", groups.get(1).getCallLogs().getNumber());
        assertEquals(1, groups.get(2).getCallHistories().size());
        // An empty input list gives no groups.
        assertEquals(0, CallLogHelper.FilterLogs.filterList(new ArrayList<>()).size());
    }
}
