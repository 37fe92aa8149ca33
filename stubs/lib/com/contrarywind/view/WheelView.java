// Stand-in for WheelView (com.contrarywind), which the registry does not serve: the members the program calls. It
// holds an adapter and the chosen index, and shows the chosen item's text; a fling moves the choice by one item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

/**
 * Only the chosen item is drawn, one text line high, and a fling moves exactly one step, whereas
 * the library's WheelView also draws the neighbouring items and scrolls by the fling's speed.
 */
public class WheelView extends View {
    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                setCurrentItem(currentItem + (velocityY < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        if (cyclic) {
            currentItem = ((index % count) + count) % count;
        } else {
            currentItem = Math.max(0, Math.min(count - 1, index));
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() * 3);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        Object item = adapter.getItem(currentItem);
        canvas.drawText(String.valueOf(item), getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
