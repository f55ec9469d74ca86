/*
 * Exercises CallLogActionBuilder on a bare Activity: the call, message and WhatsApp intents, and
 * opening the detail screen with the row's model. It also covers the block action's confirmation,
 * which shows the first three times and is skipped after that.
 */
package bolo.codeplay.com.bolo.calllogsmodule.calllog_component.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import bolo.codeplay.com.bolo.block.BlockHelper;
import bolo.codeplay.com.bolo.calllogsmodule.CallLogDetailActivity;
import bolo.codeplay.com.bolo.calllogsmodule.FakeProviders;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models.CallLogModel;

@RunWith(RobolectricTestRunner.class)
public class CallLogActionBuilderTest {

    @Test
    public void rowActionsCallMessageWhatsAppAndOpenTheDetail() {
        // Gives com.whatsapp an activity for https VIEW intents, so the intent from
        // sendWhatsAppMsg can be resolved.
        FakeProviders.installApp("com.whatsapp", "https");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CallLogActionBuilder actions = new CallLogActionBuilder(activity);
        Application app = RuntimeEnvironment.getApplication();
        actions.onCall("5550101");
        assertEquals(Intent.ACTION_CALL, shadowOf(app).getNextStartedActivity().getAction());
        actions.onMessage("5550101");
        assertEquals("smsto:5550101", shadowOf(app).getNextStartedActivity().getDataString());
        actions.sendWhatsAppMsg("hi", "5550101");
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());

        CallLogModel model = new CallLogModel();
        model.setNumber("5550101");
        View avatar = new View(activity);
        avatar.setTransitionName("user_img");
        actions.onDetail(model, avatar);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The model travels as the serializable extra "model", the same key CallLogDetailActivity
        // is started with in its own test.
        assertEquals("5550101", ((CallLogModel) detail.getSerializableExtra("model")).getNumber());
    }

    @Test
    public void blockAsksTheFirstThreeTimesThenBlocksAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CallLogActionBuilder actions = new CallLogActionBuilder(activity);
        for (int i = 0; i < 3; i++) {
            // Each of the first three blocks shows a dialog; dismissing it leaves the number
            // unblocked.
            actions.onBlock("5550101");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
        assertFalse(BlockHelper.isPhoneNumberInBlockedList("5550101", activity));
        // Clearing the recorded dialogs means a null latest dialog proves the fourth call showed
        // none.
        ShadowAlertDialog.reset();
        // The count of asks carries over between calls, so the fourth block takes effect at once.
        actions.onBlock("5550101");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(BlockHelper.isPhoneNumberInBlockedList("5550101", activity));
    }
}
