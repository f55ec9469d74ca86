/*
 * A custom-drawn wheel that shows five rows of text around the selected index, with the middle row
 * opaque and the others faded. A drag adds to offset so every row follows the finger; on release
 * the offset is rounded to whole rows, the selection moves by that many, and the offset returns to
 * zero. In loop mode indices wrap around the list through position; after setNotLoop the selection
 * is clamped to the ends and rows beyond them stay blank.
 */
package bolo.codeplay.com.views.DateTimeWheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: dragging it up or down moves the selection by whole rows. The listener
 * hears onScrolling while it moves and onItemSelect when the selected position has changed.
 */
public class LoopView extends View {

    /**
     * Selected row plus two above and two below; also sets the height when the parent does not fix
     * it.
     */
    private static final int VISIBLE_ITEMS = 5;

    public interface LoopListener {
        void onItemSelect(int item);

        void onScrolling();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int selected;
    private float offset, lastY;
    private boolean loop = true;
    private LoopListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(20);
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public void setArrayList(List<String> list) {
        items = list;
        invalidate();
    }

    public void setInitPosition(int position) {
        selected = position;
        invalidate();
    }

    private float itemHeight() {
        // Twice the text size: 20sp at density 2 is 40px text and 80px rows, so the default height
        // is 400px.
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), (int) (itemHeight() * VISIBLE_ITEMS));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ascent is negative, so subtracting half of descent plus ascent centres the glyphs on the
        // view's middle.
        float centerY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = position(selected + i);
            if (index < 0 || index >= items.size()) continue;
            paint.setAlpha(i == 0 ? 255 : 110);
            canvas.drawText(items.get(index), getWidth() / 2f, centerY + i * itemHeight() + offset, paint);
        }
    }

    private int position(int index) {
        if (!loop || items.isEmpty()) return index;
        // The double modulo wraps negatives: with 12 items, -1 gives 11.
        return ((index % items.size()) + items.size()) % items.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                if (listener != null) listener.onScrolling();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging down gives a positive offset and earlier items: an offset of 130 with
                // 80px rows rounds to 2, so selected moves back by 2.
                int newPosition = position(selected - Math.round(offset / itemHeight()));
                if (!loop) newPosition = Math.max(0, Math.min(items.size() - 1, newPosition));
                offset = 0;
                invalidate();
                if (newPosition != selected) {
                    selected = newPosition;
                    if (listener != null) listener.onItemSelect(selected);
                }
                break;
        }
        // Returning true for ACTION_DOWN keeps the move and up events coming to this view.
        return true;
    }
}
