/*
 * Feeds CallLogComponent six calls and asks it for three pages of two rows with "C" left out. It
 * checks that consecutive calls of one number fold into a single counted row, that the left-out
 * number and the eleven-day-old call appear nowhere, and that the page past the end arrives empty.
 */
package bolo.codeplay.com.bolo.calllogsmodule.calllog_component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.provider.CallLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bolo.codeplay.com.bolo.calllogsmodule.FakeProviders;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models.CallLogModel;

@RunWith(RobolectricTestRunner.class)
public class CallLogComponentTest {

    @Test
    public void pagesFoldRunsOfOneNumberLeaveOutNumbersAndEndEmpty() throws Exception {
        FakeProviders.install();
        FakeProviders.call("A", "Ann", CallLog.Calls.INCOMING_TYPE, 1);
        FakeProviders.call("A", "Ann", CallLog.Calls.MISSED_TYPE, 2);
        FakeProviders.call("B", null, CallLog.Calls.INCOMING_TYPE, 3);
        FakeProviders.call("C", null, CallLog.Calls.INCOMING_TYPE, 4);
        FakeProviders.call("D", null, CallLog.Calls.INCOMING_TYPE, 5);
        FakeProviders.call("E", null, CallLog.Calls.INCOMING_TYPE, 60 * 24 * 11);
        final List<List<CallLogModel>> pages = new ArrayList<>();
        // Each finished page reaches the test through pages::add.
        CallLogComponent component = new CallLogComponent(RuntimeEnvironment.getApplication(), pages::add);
        for (int page = 0; page < 3; page++) {
            component.paginate(2, Collections.singleton("C"), page);
            final int count = page + 1;
            // Each page is awaited before the next one is requested, so the pages keep their
            // order.
            FakeProviders.await(() -> pages.size() == count);
        }
        // The two calls of "A" in a row show as "Ann (2)".
        assertEquals("Ann (2)", pages.get(0).get(0).getDisplayName());
        assertEquals("B", pages.get(0).get(1).getNumber());
        assertEquals(1, pages.get(1).size());
        assertEquals("D", pages.get(1).get(0).getNumber());
        assertEquals(0, pages.get(2).size());
    }
}
