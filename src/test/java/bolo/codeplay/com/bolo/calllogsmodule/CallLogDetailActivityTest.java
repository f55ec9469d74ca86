/*
 * Runs CallLogDetailActivity twice. The first run starts from a call log row and checks the name,
 * the three-month call history and the call, message, WhatsApp and block actions. The second
 * starts from a contact whose number is stored formatted and checks that its history, blocking and
 * edit button work on the unformatted calls. CallTestSupport's shadow counts ended calls, so the
 * block is checked by a ringing call being cut.
 */
package bolo.codeplay.com.bolo.calllogsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models.CallLogModel;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.models.ContactModel;
import bolo.codeplay.com.bolo.service.telephonic.CallTestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallTestSupport.RecordingTelecomManager.class)
public class CallLogDetailActivityTest {

    @Test
    public void detailShowsNumbersAndThreeMonthsOfCallsAndActs() throws Exception {
        CallTestSupport.reset();
        FakeProviders.install();
        // Installs com.whatsapp with an activity for https VIEW intents, so the WhatsApp button's
        // intent has somewhere to resolve.
        FakeProviders.installApp("com.whatsapp", "https");
        FakeProviders.call("5550101", "Ann", CallLog.Calls.INCOMING_TYPE, 5);
        // In minutes, 60*24*30 is 43,200, or thirty days, and 60*24*120 is 172,800, or a hundred
        // and twenty days, which is beyond three months.
        FakeProviders.call("5550101", "Ann", CallLog.Calls.MISSED_TYPE, 60 * 24 * 30);
        FakeProviders.call("5550101", "Ann", CallLog.Calls.OUTGOING_TYPE, 60 * 24 * 120);
        FakeProviders.call("5550102", "Bob", CallLog.Calls.OUTGOING_TYPE, 7);
        FakeProviders.call("+919876543210", null, CallLog.Calls.INCOMING_TYPE, 9);
        CallLogModel model = new CallLogModel();
        model.setNumber("5550101");
        model.setName("Ann");
        CallLogDetailActivity activity = Robolectric.buildActivity(CallLogDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallLogDetailActivity.class).putExtra("model", model)).setup().get();
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        final RecyclerView history = activity.findViewById(R.id.rcv);
        FakeProviders.await(() -> history.getAdapter() != null);
        // Two rows: the calls from 5 minutes and 30 days ago; the 120-day call is too old, and
        // Bob's call and the +91 call belong to other numbers.
        assertEquals(2, history.getAdapter().getItemCount());

        Application app = RuntimeEnvironment.getApplication();
        activity.findViewById(R.id.call_btn).performClick();
        assertEquals("tel:5550101", shadowOf(app).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.message_btn).performClick();
        assertEquals("smsto:5550101", shadowOf(app).getNextStartedActivity().getDataString());
        RecyclerView numbers = activity.findViewById(R.id.numberRcv);
        // A RecyclerView has no holders until it is measured and laid out, and before then
        // findViewHolderForAdapterPosition would return null.
        numbers.measure(0, 0);
        numbers.layout(0, 0, 480, 200);
        numbers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.whatsapp).performClick();
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());
        activity.findViewById(R.id.block_btn).performClick();
        // Blocking from a call log row first asks in a dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        ContactModel contact = new ContactModel();
        contact.setId("7");
        contact.setName("Ann");
        // As the contacts provider stores it: shows the calls of "+919876543210" and, blocked from
        // here, declines that caller.
        contact.getNumbers().add("+91 98765 43210");
        CallLogDetailActivity contactDetail = Robolectric.buildActivity(CallLogDetailActivity.class,
                new Intent().putExtra("model", contact).putExtra("fromContact", true)).setup().get();
        final RecyclerView calls = contactDetail.findViewById(R.id.rcv);
        FakeProviders.await(() -> calls.getAdapter() != null);
        // Only the "+919876543210" call belongs to this contact.
        assertEquals(1, calls.getAdapter().getItemCount());
        contactDetail.findViewById(R.id.block_btn).performClick();
        // Confirming with the dialog's positive button puts the number on the block list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CallTestSupport.phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+919876543210");
        // One call ended through the recording TelecomManager shows that the blocked caller was
        // cut off.
        assertEquals(1, CallTestSupport.RecordingTelecomManager.ended);
        // The edit button opens contact 7 for editing and closes the detail screen.
        contactDetail.findViewById(R.id.fab).performClick();
        Intent edit = shadowOf(contactDetail).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("content://com.android.contacts/contacts/7", edit.getDataString());
        assertTrue(contactDetail.isFinishing());
    }
}
