/*
 * Robolectric tests for two premium upsell paths. When NativeAdsHandler gets no ad, it fills the
 * inflated ad layout with a go-premium placeholder whose button starts GoPremium.
 * Helper.showPremiumDialog, run after the billing singleton exists and the main looper is drained,
 * puts a product card into a bottom sheet. The first test uses the shared application context, so
 * the activity it starts is read from the application's shadow.
 */
package bolo.codeplay.com.bolo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bolo.codeplay.com.bolo.GoPremium;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsHandlerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void noAdShowsGoPremiumPlaceholderThatOpensPaywall() {
        // Inflating with a null parent gives the holder a detached view tree, which is enough for
        // visibility and text checks without an activity.
        AdViewHolder holder = new AdViewHolder(LayoutInflater.from(app).inflate(R.layout.native_ad_layout, null));
        // With a null ad, setAdForView returns false, and the assertions below expect the shimmer
        // hidden and the placeholder shown in its place.
        assertFalse(NativeAdsHandler.getInstance().setAdForView(holder, null));
        assertEquals(View.GONE, holder.getShimmerContainer().getVisibility());
        assertEquals(View.VISIBLE, holder.getPlaceHolderView().getVisibility());
        assertEquals(app.getString(R.string.go_premium), holder.getPlaceHolderTitle().getText().toString());
        assertEquals(app.getString(R.string.ad_free) + ", " + app.getString(R.string.unlimited_themes), holder.getPlaceHolderDescription().getText().toString());
        holder.getPlaceHolderButton().performClick();
        // The placeholder click starts GoPremium from the application context, so the intent is
        // queued on the application's shadow, not on an activity's.
        assertEquals(GoPremium.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void premiumDialogShowsTheAdFreeProduct() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewBillingSingleton.getInstance(activity);
        // Running the main looper lets work posted while the billing singleton is created finish
        // before the dialog is built.
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetLayout sheet = new BottomSheetLayout(activity);
        Helper.showPremiumDialog(activity, sheet);
        // The dialog content is the sheet's first child, and the title, description and price
        // button are looked up inside it.
        ViewGroup view = (ViewGroup) sheet.getChildAt(0);
        assertEquals("Ad Free", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("No ads and every theme, for life", ((TextView) view.findViewById(R.id.desc)).getText().toString());
        assertEquals("₹599.00", ((Button) view.findViewById(R.id.button)).getText().toString());
        view.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click and a looper drain the sheet is closed, while isAdsPurchased stays
        // false, so the click alone records no purchase.
        assertFalse(sheet.isSheetShowing());
        assertFalse(NewBillingSingleton.getInstance(activity).isAdsPurchased());
    }
}
