/*
 * Drives the GoPremium paywall and NewBillingSingleton: the screen's plans, prices and badges,
 * buying with and without an owned purchase, the back path from a notification, the server and
 * PayU premium flags, and when the Paytm option appears. Screens are opened through open(), which
 * keeps each controller so close() can destroy it after the test. open() also runs the main
 * looper, so work posted during setup lands before any assertion.
 */
package bolo.codeplay.com.bolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.login.LoginUtility;
import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;

@RunWith(RobolectricTestRunner.class)
public class GoPremiumTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Filled by open(); a test that opens two screens, as the Paytm one does, gets both destroyed
     * afterwards.
     */
    private final List<ActivityController<GoPremium>> opened = new ArrayList<>();

    private GoPremium open(Intent intent) {
        ActivityController<GoPremium> controller = Robolectric.buildActivity(GoPremium.class, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Unregisters the screens' receivers from the process-wide LocalBroadcastManager. */
    @After
    public void close() {
        for (ActivityController<GoPremium> controller : opened) controller.destroy();
    }

    /**
     * Reads a TextView's text by id; a missing id gives a NullPointerException and a view of
     * another type a ClassCastException, either of which fails the test.
     */
    private static String text(GoPremium activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void paywallShowsOffersAndPricesAndBuyingStaysUnpaid() {
        GoPremium activity = open(new Intent());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("₹599.00", text(activity, R.id.amount1));
        assertEquals("₹199.00", text(activity, R.id.amount2));
        assertEquals("₹49.00", text(activity, R.id.amount3));
        // The ₹199 plan set against the struck-through ₹294 saves 95, which is 32.3% of 294, shown
        // as "Save 32%".
        assertEquals("₹294", text(activity, R.id.actualPrice2));
        assertTrue((((TextView) activity.findViewById(R.id.actualPrice2)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Save 32%", text(activity, R.id.headerText2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.headerText2).getVisibility());

        activity.findViewById(R.id.price_view_3).performClick();
        // Picking the third plan hides the second plan's badge as INVISIBLE rather than GONE, so
        // the layout keeps its space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.headerText2).getVisibility());

        // Without an owned purchase the buy button leaves the screen open and the user unpaid.
        activity.findViewById(R.id.gooLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertFalse(NewBillingSingleton.getInstance(app).isAdsPurchased());
    }

    @Test
    public void backFromNotificationGoesHome() {
        GoPremium activity = open(new Intent().putExtra("isFromNotification", true));
        activity.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownPurchaseMakesPremiumAndClosesPaywall() {
        GoPremium activity = open(new Intent());
        // With the next purchase set up as owned, the same click grants premium and the paywall
        // finishes itself.
        BillingClient.ownNextPurchase();
        activity.findViewById(R.id.gooLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NewBillingSingleton.getInstance(app).isAdsPurchased());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void premiumFlagsFromServerOrPayU() {
        NewBillingSingleton billing = NewBillingSingleton.getInstance(app);
        assertFalse(billing.isAdsPurchased());
        // Each flag alone turns premium on, and clearing the server flag turns it back off while
        // nothing else is set.
        billing.setAdsPurchaseByServer(true);
        assertTrue(billing.isAdsPurchased());
        billing.setAdsPurchaseByServer(false);
        assertFalse(billing.isAdsPurchased());
        billing.setAdsPurchaseByPayU(true);
        assertTrue(billing.isAdsPurchased());
    }

    @Test
    public void paytmShowsOnlyWhenInstalledWithInrPrice() {
        GoPremium activity = open(new Intent());
        // With no Paytm installed, the pay-via row shows while the subscribe button and the Paytm
        // row stay gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.payViaLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.subScribeBtn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.patmlayout).getVisibility());

        PackageInfo paytm = new PackageInfo();
        paytm.packageName = "net.one97.paytm";
        paytm.versionName = "9.1.0";
        shadowOf(app.getPackageManager()).installPackage(paytm);
        // A fresh screen is opened after the install, and that one shows the Paytm row.
        activity = open(new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.patmlayout).getVisibility());
        assertEquals("9.1.0", LoginUtility.getPaytmVersion(activity));
        // Versions compare part by part as numbers, so 10 beats 6 even though "1" sorts before "6"
        // as text, and a missing third part counts as equal to 0.
        assertTrue(LoginUtility.versionCompare("8.10.0", "8.6.0") > 0);
        assertEquals(0, LoginUtility.versionCompare("8.6", "8.6.0"));
    }
}
