/*
 * Builds the rating dialog on a bare activity with five images and a listener that captures the
 * submitted rate. Its views are found by type inside the AlertDialog's custom content. A 3.5-star
 * change must show the image at index 2, and submitting must report 3. So the listener receives a
 * whole number of stars, not the float.
 */
package bolo.codeplay.com.bolo.rating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.rating.interfaces.Rating;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @Test
    public void starsPickTheImageAndSubmitReportsWholeStars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener write the result. -1 means it was never
        // called.
        final int[] submitted = {-1};
        int[] images = {R.drawable.logo_2, R.drawable.crown_ad, R.drawable.msg_ic_new, R.drawable.add, R.drawable.dot};
        RatingDialog dialog = new RatingDialog(activity, false);
        dialog.setImages(images);
        dialog.setTitle("Rate us");
        dialog.onRating(new Rating() {
            @Override
            public void onSumit(int rate) {
                submitted[0] = rate;
            }

            @Override
            public void onRatingChanged(float v) {
            }
        });
        dialog.show();

        View content = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom);
        RatingBar bar = find(content, RatingBar.class);
        // The bar's change listener is called directly with fromUser true, as if the user dragged
        // to 3.5. Per the assertions below, that shows images[2] and later submits 3.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 3.5f, true);
        assertEquals(images[2], shadowOf(find(content, ImageView.class).getDrawable()).getCreatedFromResId());
        find(content, Button.class).performClick();
        assertEquals(3, submitted[0]);
    }

    /**
     * Searches depth-first in child order and returns the first view of the given type, or null if
     * none matches. An earlier Button or ImageView in the layout would be picked before the
     * intended one.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
