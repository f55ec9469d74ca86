/*
 * Builds an overlay window from a subclass's layout and attaches it through the WindowManager in
 * setAsWindow. The view comes from initView, takes the subclass's gravity and animation, and gets
 * a click listener that forwards to onWindowClick. When dragEnable returns true, it also gets a
 * touch listener that moves the window. findViews and onWindowCreated run only after addView, so
 * subclasses bind and react to a view that is already attached. finishWindow checks that the view
 * exists and has a parent, so calling it before setAsWindow does nothing.
 */
package bolo.codeplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * A view shown over other apps through the WindowManager. Subclasses give the layout (initView),
 * bind it (findViews) and react once it is shown (onWindowCreated).
 */
public abstract class WindowViewer {

    protected Context context;
    /**
     * Null until setAsWindow inflates it.
     */
    private View view;
    private WindowManager windowManager;

    public WindowViewer(Context context) {
        this.context = context;
    }

    public abstract View initView(LayoutInflater inflater);

    protected void findViews(View view) {
    }

    protected void onWindowCreated() {
    }

    public void onWindowClick() {
    }

    protected int getWindowGravity() {
        return Gravity.CENTER;
    }

    protected int animationStyle() {
        return 0;
    }

    protected boolean dragEnable() {
        return false;
    }

    public View getView() {
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setAsWindow() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = initView(LayoutInflater.from(context));
        // Full width and content height. API 26 and later needs TYPE_APPLICATION_OVERLAY for
        // windows over other apps; older releases use TYPE_PHONE.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = getWindowGravity();
        params.windowAnimations = animationStyle();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWindowClick();
            }
        });
        if (dragEnable()) {
            view.setOnTouchListener(new View.OnTouchListener() {
                // Window position and raw finger position captured on ACTION_DOWN, so each move is
                // measured from where the drag began.
                private int startX, startY;
                private float touchX, touchY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startX = params.x;
                        startY = params.y;
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Example: the window is at x=0 and the finger goes down at rawX=100 and
                        // moves to 160, so params.x becomes 60. The offset is relative to the
                        // gravity anchor.
                        params.x = startX + (int) (event.getRawX() - touchX);
                        params.y = startY + (int) (event.getRawY() - touchY);
                        windowManager.updateViewLayout(view, params);
                    }
                    // Returning false leaves the events to the view itself, so taps still reach
                    // the click listener during drag support.
                    return false;
                }
            });
        }
        // Attached before findViews and onWindowCreated, which may rely on a live window.
        windowManager.addView(view, params);
        findViews(view);
        onWindowCreated();
    }

    public void finishWindow() {
        if (view != null && view.getParent() != null) {
            windowManager.removeView(view);
        }
    }
}
