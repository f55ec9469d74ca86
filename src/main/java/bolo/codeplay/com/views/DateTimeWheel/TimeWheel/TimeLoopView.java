/*
 * A LoopView subclass with no behaviour of its own; both constructors only forward to LoopView's.
 */
package bolo.codeplay.com.views.DateTimeWheel.TimeWheel;

import android.content.Context;
import android.util.AttributeSet;

import bolo.codeplay.com.views.DateTimeWheel.LoopView;

public class TimeLoopView extends LoopView {

    public TimeLoopView(Context context) {
        super(context);
    }

    public TimeLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
