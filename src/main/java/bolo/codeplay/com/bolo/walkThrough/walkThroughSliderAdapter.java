/*
 * Supplies the walkthrough pages to a ViewPager. Each page is inflated from one layout and given
 * the image and heading at the same index in the two arrays. The page count comes from the
 * headings array, so both arrays need the same length or instantiateItem would read past the
 * images. Each inflated root view serves as its own page key, which isViewFromObject and
 * destroyItem rely on.
 */
package bolo.codeplay.com.bolo.walkThrough;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import bolo.codeplay.com.bolo.R;

public class walkThroughSliderAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;

    //Arrays
    public int[] slider_images = {
            R.drawable.walk_through_image1,
            R.drawable.walk_through_image2,
            R.drawable.walk_through_image3
    };

    /**
     * Headings are string resource ids passed to setText, and their count sets getCount.
     */
    public int[] slider_headings = {
            R.string.walkthrough_txt_one,
            R.string.walkthrough_txt_two,
            R.string.walkthrough_txt_three
    };


    public walkThroughSliderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return slider_headings.length;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity comparison works because instantiateItem returns the inflated view itself; the
        // cast requires the layout's root to be a LinearLayout.
        return view == (LinearLayout) o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false and then calling addView attaches the page exactly
        // once; the view is returned as the page key.
        View view = layoutInflater.inflate(R.layout.walkthrough_swiper_view, container, false);
        TextView txtSlideHeading = view.findViewById(R.id.txtHeadings);
        ImageView slideImage = view.findViewById(R.id.walkThroughImage);
        slideImage.setImageResource(slider_images[position]);
        txtSlideHeading.setText(slider_headings[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added, again cast to the LinearLayout root.
        container.removeView((LinearLayout) object);
    }
}
