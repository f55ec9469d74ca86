/*
 * Covers the popup shown for a phone number in two forms. AskPopupActivity is opened either with
 * tel: data or with a "number" extra, and the AskPopup overlay is added directly to the window
 * manager. Every test starts from CallTestSupport.reset(), and the contact name "Alice" for NUMBER
 * comes from that fixture. Buttons are clicked with performClick. Results are read from the
 * intents Robolectric recorded, from the block list, or from the views the window manager holds.
 */
package bolo.codeplay.com.bolo.newTheme.AskPopup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.block.BlockHelper;
import bolo.codeplay.com.bolo.callfilter.AskPopup;
import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;
import bolo.codeplay.com.bolo.service.telephonic.CallTestSupport;

import static bolo.codeplay.com.bolo.service.telephonic.CallTestSupport.NUMBER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AskPopupActivityTest {

    @Before
    public void setUp() {
        // Clears shared call and contact state so each test starts from the same fixture.
        CallTestSupport.reset();
    }

    private AskPopupActivity open(Intent intent) {
        // setup() runs the activity to resumed, so the number and buttons are already bound from
        // the intent when the test reads them.
        return Robolectric.buildActivity(AskPopupActivity.class, intent).setup().get();
    }

    // J24: tel: data shows the number and the contact's name; SMS opens the messenger and closes.
    @Test
    public void telDataShowsNumberAndNameAndSmsCloses() {
        AskPopupActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + NUMBER)));
        assertEquals(NUMBER, ((TextView) activity.findViewById(R.id.number_tv)).getText().toString());
        assertEquals("Alice", ((TextView) activity.findViewById(R.id.unknown)).getText().toString());
        // No WhatsApp package is installed in the shadow package manager here, so the button is
        // hidden. The install test reverses this.
        assertEquals(View.GONE, activity.findViewById(R.id.whatsappBtn).getVisibility());
        activity.findViewById(R.id.smsBtn).performClick();
        // The SMS screen is read from the application's shadow, unlike the call intent, which is
        // read from the activity's shadow.
        Intent sms = shadowOf(BoloApplication.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + NUMBER, sms.getDataString());
        assertTrue(activity.isFinishing());
    }

    // J24: extra number; call places the call, block stores the number.
    @Test
    public void extraNumberCallAndBlock() {
        Intent intent = new Intent(BoloApplication.getApplication(), AskPopupActivity.class).putExtra("number", NUMBER);
        AskPopupActivity activity = open(intent);
        assertEquals(NUMBER, ((TextView) activity.findViewById(R.id.number_tv)).getText().toString());
        activity.findViewById(R.id.callBtn).performClick();
        // The call is started from the activity itself, so its intent is taken from the activity's
        // shadow.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(activity.isFinishing());

        // The first activity finished after the call, so a fresh one is opened to test blocking.
        activity = open(intent);
        activity.findViewById(R.id.blockBtn).performClick();
        assertTrue(BlockHelper.isPhoneNumberInBlockedList(NUMBER, activity));
    }

    // J24: WhatsApp is offered only when it is installed.
    @Test
    public void whatsappShownWhenInstalled() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // installPackage registers the package with the shadow package manager, so the activity's
        // installed-app check finds it.
        shadowOf(BoloApplication.getApplication().getPackageManager()).installPackage(whatsapp);
        AskPopupActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + NUMBER)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.whatsappBtn).getVisibility());
    }

    // J24: the overlay shows the number over other apps; add contact opens the contact form and closes it.
    @Test
    public void overlayAddContactCloses() {
        Context context = BoloApplication.getApplication();
        AskPopup popup = new AskPopup(context, NUMBER);
        // setAsWindow adds the popup's view to the window manager. Exactly one view must be
        // present now and none after add contact is tapped, so that tap must both start an
        // activity and remove the overlay.
        popup.setAsWindow();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size());
        assertEquals(NUMBER, ((TextView) popup.getView().findViewById(R.id.number_tv)).getText().toString());
        popup.getView().findViewById(R.id.addcontact_btn).performClick();
        assertNotNull(shadowOf(BoloApplication.getApplication()).getNextStartedActivity());
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size());
    }

    // J24: no ad space in the overlay once ads are purchased.
    @Test
    public void overlayWithoutAdsWhenPurchased() {
        Context context = BoloApplication.getApplication();
        // Billing state lives in a singleton that outlives the test, so the flag is set back to
        // false at the end. Later tests then see ads as not purchased.
        NewBillingSingleton.getInstance(context).setAdsPurchaseByServer(true);
        AskPopup popup = new AskPopup(context, NUMBER);
        popup.setAsWindow();
        assertEquals(View.GONE, popup.getView().findViewById(R.id.banner_container).getVisibility());
        NewBillingSingleton.getInstance(context).setAdsPurchaseByServer(false);
    }
}
