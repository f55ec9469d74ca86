/*
 * Drives the recent-calls page inside DialerCallLogActivity over 25 calls. It covers the first
 * page and its ad, a denied CALL_PHONE answer that must not reload, paging on scroll, folding
 * after a finished call, and reloading when a contact is added. It also covers photo loading
 * against recycled holders and reloads racing a call end over an emptied log. page() finds the
 * fragment among the child fragments of each top-level one.
 */
package bolo.codeplay.com.bolo.calllogsmodule.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.calllogsmodule.DialerCallLogActivity;
import bolo.codeplay.com.bolo.calllogsmodule.FakeProviders;
import bolo.codeplay.com.bolo.calllogsmodule.adapters.CallLogsAdapter;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.adapters.AdapterViewHolder;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models.CallLogModel;
import bolo.codeplay.com.bolo.service.telephonic.CallTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CallLogsFragmentTest {

    @Before
    public void setUp() {
        // Every test starts with a fresh, empty call log and contact store.
        FakeProviders.install();
    }

    static <T extends Fragment> T page(DialerCallLogActivity activity, Class<T> type) {
        for (Fragment parent : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : parent.getChildFragmentManager().getFragments()) {
                // Returns the first child of that type, or null when none is hosted.
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        return null;
    }

    @Test
    public void recentCallsArePagedNewestFirstAndRefreshedAfterACall() throws Exception {
        for (int i = 0; i < 25; i++) {
            // Numbers run from 5550110 to 5550134 and come newest first, since call i is i*10+1
            // minutes old; the even-numbered calls carry a name.
            FakeProviders.call("55501" + (10 + i), i % 2 == 0 ? "Name" + i : null, CallLog.Calls.INCOMING_TYPE, i * 10 + 1);
        }
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        ActivityController<DialerCallLogActivity> controller = Robolectric.buildActivity(DialerCallLogActivity.class).setup();
        DialerCallLogActivity activity = controller.get();
        final CallLogsFragment recent = page(activity, CallLogsFragment.class);
        FakeProviders.await(() -> recent.callLogList.size() > 0);
        // The first page holds ten calls and one ad, which sits at index 5.
        assertEquals(11, recent.callLogList.size());
        assertEquals("Name0", recent.callLogList.get(0).getName());
        assertTrue(recent.callLogList.get(5).isAd());
        // CALL_PHONE denied: the answer reaches every page and must not load the first one again.
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        // This wait is meant to time out: after about two seconds with no second page, the size is
        // still 11.
        FakeProviders.await(() -> recent.callLogList.size() > 11);
        assertEquals(11, recent.callLogList.size());
        // The prompt closing on that denial resumes the screen, which must not ask again.
        Object asked = shadowOf(activity).getLastRequestedPermission();
        controller.pause().resume();
        // The same last-request object shows that no new permission request was made on resume.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        RecyclerView rcv = recent.getView().findViewById(R.id.rcv);
        rcv.scrollToPosition(10);
        FakeProviders.await(() -> recent.callLogList.size() > 11);
        // Scrolling to the end loads the next page, which starts with call 10, 5550120.
        assertEquals("5550120", recent.callLogList.get(11).getNumber());

        FakeProviders.call("5550110", "Name0", CallLog.Calls.MISSED_TYPE, 0);
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE}) {
            // Ringing, off-hook, then idle makes one finished call; idleFor then moves the looper
            // a second ahead so that anything the call's end scheduled has run.
            CallTestSupport.phoneState(state, "5550110");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The new missed call joins the earlier one from 5550110, so the top row now counts two.
        assertEquals("Name0 (2)", recent.callLogList.get(0).getDisplayName());

        // A contact added: the list reloads from page zero, the call just made still on top.
        FakeProviders.contact(7, "Bob", "5550111");
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        FakeProviders.await(() -> recent.callLogList.size() == 11);
        assertEquals(11, recent.callLogList.size());
        assertEquals("Name0 (2)", recent.callLogList.get(0).getDisplayName());
        // Apart from ads, no number appears twice after the reload.
        Set<String> numbers = new HashSet<>();
        for (CallLogModel model : recent.callLogList) {
            assertTrue(model.isAd() || numbers.add(model.getNumber()));
        }

        // A photo found after its row's holder was rebound to another row stays off that row.
        FakeProviders.photo("5550110");
        CallLogsAdapter adapter = (CallLogsAdapter) rcv.getAdapter();
        AdapterViewHolder holder = (AdapterViewHolder) adapter.createViewHolder(rcv, 2);
        CallLogModel top = recent.callLogList.get(0);
        // Clearing the checked flag makes the next bind look the photo up again.
        top.setUserImagePresentChecked(false);
        adapter.bindViewHolder(holder, 0);
        // The holder is rebound to row 1 before row 0's photo arrives, and its letter must still
        // show.
        adapter.bindViewHolder(holder, 1);
        FakeProviders.await(() -> top.getUserImage() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, holder.letter.getVisibility());

        // Another contact added, and a call ending before the reload (of an emptied call log) is
        // back: the emptied list can still be scrolled, and has nothing to merge into.
        FakeProviders.install();
        rcv.measure(0, 0);
        rcv.layout(0, 0, 480, 200);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.sendBroadcastSync(new Intent("NewContactAdded"));
        // The scroll happens while the reload started by NewContactAdded is still pending.
        rcv.scrollBy(0, 300);
        broadcasts.sendBroadcastSync(new Intent("CallDisconnected"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With an empty log there is nothing to merge, and the list ends empty.
        assertEquals(0, recent.callLogList.size());
    }
}
