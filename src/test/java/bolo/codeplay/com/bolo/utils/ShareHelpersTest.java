/*
 * A single Robolectric test walks through Helper's share, messaging, social, store and contact
 * helpers and checks each started intent's action, data, package or scheme. Helpers called with
 * the application context are read through next(), while those called with the activity are read
 * from the activity's shadow. Each shadow's queue holds only the intents started on that context.
 */
package bolo.codeplay.com.bolo.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareHelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the next intent started on the application context; Robolectric returns null when none
     * is queued.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachShareAndSocialCallSendsItsIntent() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Helper.shareApp(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // shareApp wraps an ACTION_SEND intent in a chooser, and the inner intent is carried in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        Helper.shareDialog(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm button of shareDialog reaches the same chooser once the main looper runs the
        // posted click work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        Helper.sendSms(app, "5551234");
        assertEquals("smsto:5551234", next().getDataString());

        Helper.sendWhatsAppMsg(app, "+15551234", "hi");
        // When no activity resolves the messaging intent, the helper shows a toast instead of
        // starting anything.
        assertEquals("Whatsapp  not installed in your phone", ShadowToast.getTextOfLatestToast());
        Intent whatsapp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=+15551234&text=hi")).setPackage("com.whatsapp");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.whatsapp";
        info.activityInfo.name = "com.whatsapp.Conversation";
        // Registering a resolver for exactly this package and URI lets the same call go through;
        // the started intent must match the registered package and data.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(whatsapp, info);
        Helper.sendWhatsAppMsg(app, "+15551234", "hi");
        Intent sent = next();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(whatsapp.getDataString(), sent.getDataString());

        Helper.chatWithUs(activity);
        // The chat, follow, like and store helpers are checked by host, package or scheme, not by
        // full links.
        assertEquals("m.me", shadowOf(activity).getNextStartedActivity().getData().getHost());
        Helper.followUs(activity);
        Intent instagram = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals("instagram.com", instagram.getData().getHost());
        Helper.likeUsOnFb(activity);
        assertEquals("fb", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        Helper.openPlayStore(activity);
        // The store link is built from the running package name, so the check holds under any
        // application id.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        Helper.addToContact(app, "5551234", "Ann");
        Intent contact = next();
        // addToContact uses SHOW_OR_CREATE_CONTACT with a tel: URI of the number; the name passed
        // in is not checked here.
        assertEquals(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, contact.getAction());
        assertEquals("tel:5551234", contact.getDataString());
    }
}
