/*
 * A LoopView subclass with no behaviour of its own; both constructors only forward to LoopView's.
 */
package bolo.codeplay.com.views.DateTimeWheel.DateWheel;

import android.content.Context;
import android.util.AttributeSet;

import bolo.codeplay.com.views.DateTimeWheel.LoopView;

public class DateLoopView extends LoopView {

    public DateLoopView(Context context) {
        super(context);
    }

    public DateLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
