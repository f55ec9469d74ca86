package bolo.codeplay.voicecalculator.Utils;

import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class Utils {

    /**
     * Shrinks the text, in pixels, so that it fits the view's width, never below minPx. Short text
     * grows back to maxPx. A view not laid out yet (width 0) is left as it is.
     */
    public static void resizeText(TextView tv, int maxPx, int minPx) {
        int width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        if (width <= 0)
            return;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxPx);
        float textWidth = tv.getPaint().measureText(tv.getText().toString());
        if (textWidth > width)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(minPx, maxPx * width / textWidth));
    }

    /**
     * Pulses the view's scale; repeat is the number of repeats, -1 pulses endlessly.
     */
    public static void starPulsing(View view, int repeat) {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(repeat);
        view.startAnimation(pulse);
    }
}
