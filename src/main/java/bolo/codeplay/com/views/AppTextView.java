/*
 * A text view whose typeface is set at construction from Utility's normal font.
 */
package bolo.codeplay.com.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import bolo.codeplay.com.bolo.utils.Utility;

/**
 * A TextView in the app's normal font.
 */
public class AppTextView extends AppCompatTextView {

    public AppTextView(Context context) {
        this(context, null);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so it replaces any typeface the attributes applied.
        setTypeface(Utility.getNormalAppFont(context));
    }
}
