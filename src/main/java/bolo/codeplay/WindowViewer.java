package bolo.codeplay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * A view shown over other apps. setAsWindow inflates initView, adds it to the WindowManager,
 * then calls findViews and onWindowCreated; finishWindow removes it. A touch outside the window
 * calls onWindowClick.
 */
public abstract class WindowViewer {

    protected Context context;
    private View view;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private float touchY;
    private int startY;

    public WindowViewer(Context context) {
        this.context = context;
    }

    public abstract View initView(LayoutInflater inflater);

    protected abstract void findViews(View view);

    protected abstract int getWindowGravity();

    protected abstract int animationStyle();

    protected abstract void onWindowCreated();

    protected boolean dragEnable() {
        return false;
    }

    public void onWindowClick() {
    }

    public View getView() {
        return view;
    }

    public void setAsWindow() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = initView(LayoutInflater.from(context));
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        params.gravity = getWindowGravity();
        params.windowAnimations = animationStyle();
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    onWindowClick();
                    return true;
                }
                if (!dragEnable()) {
                    return false;
                }
                // Dragged up and down; the view's own click handling still sees the touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchY = event.getRawY();
                    startY = params.y;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    params.y = startY + (int) (event.getRawY() - touchY);
                    windowManager.updateViewLayout(view, params);
                }
                return false;
            }
        });
        windowManager.addView(view, params);
        findViews(view);
        onWindowCreated();
    }

    public void finishWindow() {
        if (view != null) {
            windowManager.removeView(view);
        }
        view = null;
    }
}
