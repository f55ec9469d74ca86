/*
 * Checks that MessengerAppUtils finds a contact's WA_VOICE_CALL data row by name. It also checks
 * that a call from that row opens it in com.whatsapp, with the row's contacts data URI and the
 * voice kind as the intent type.
 */
package bolo.codeplay.com.bolo.CallLogs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bolo.codeplay.com.bolo.calllogsmodule.FakeProviders;

@RunWith(RobolectricTestRunner.class)
public class MessengerAppUtilsTest {

    @Test
    public void findsTheWhatsAppRowAndStartsItsCall() {
        FakeProviders.install();
        // The video row goes in first, with the lower _id, so getting the voice row's id back
        // shows that the lookup goes by kind and not by first match.
        FakeProviders.data("Ann", MessengerAppUtils.WA_VIDEO_CALL);
        long voice = FakeProviders.data("Ann", MessengerAppUtils.WA_VOICE_CALL);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessengerAppUtils utils = new MessengerAppUtils();
        assertEquals(Long.valueOf(voice), utils.cehckContactHasWhatsapp(activity, "Ann"));
        assertNull(utils.cehckContactHasWhatsapp(activity, "Bob"));

        utils.whatsAppCall(activity, voice, MessengerAppUtils.WA_VOICE_CALL);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://com.android.contacts/data/" + voice, call.getDataString());
        assertEquals(MessengerAppUtils.WA_VOICE_CALL, call.getType());
        assertEquals("com.whatsapp", call.getPackage());
    }
}
