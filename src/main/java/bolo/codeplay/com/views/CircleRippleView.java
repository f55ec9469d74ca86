/*
 * An animator drives fraction from 0 to 1 every 1.5 seconds, and onDraw turns it into a radius and
 * an alpha. The animator field doubles as the running flag: start creates it, stop cancels and
 * clears it, and onDraw draws only while it is set. Because onDraw runs before the children are
 * drawn, the circle appears beneath any child views.
 */
package bolo.codeplay.com.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A container that draws a circle growing and fading from its centre, over and over, while the
 * ripple runs.
 */
public class CircleRippleView extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public CircleRippleView(Context context) {
        this(context, null);
    }

    public CircleRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the circle would never be drawn.
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
    }

    public void startRippleAnimation() {
        // The guard stops a second start from leaving an earlier infinite animator running.
        if (isRippleAnimationRunning()) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field marks the ripple stopped, and the next invalidate draws no
            // circle.
            animator = null;
        }
        invalidate();
    }

    public boolean isRippleAnimationRunning() {
        return animator != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) return;
        paint.setAlpha((int) (255 * (1 - fraction)));
        // Radius is half the shorter side times fraction, alpha 255 times (1 - fraction): a 200 by
        // 100 view at 0.5 gives radius 25 and alpha 127.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f * fraction, paint);
    }
}
