/*
 * Lays out the first child as content at its own size and lines up the visible later children to
 * its right, outside the view's bounds, so the menus show only when scrollX moves. dragBy moves it
 * while a finger drags, and open, close and closeNow move it otherwise; each of these cancels any
 * running animation first. OnSwipeItemTouchListener, attached to a RecyclerView, decides per
 * gesture whether to intercept, drags the touched item, settles it open or closed on release and
 * remembers the open item.
 */
package com.bs.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 侧滑菜单条目：第一个子View为内容，其余子View为菜单，依次排在内容右侧
 * 左滑露出菜单，右滑收起；配合 RecyclerView 使用时添加 OnSwipeItemTouchListener
 */
public class SwipeItemLayout extends ViewGroup {

    private ValueAnimator animator;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // The view's own size comes from the content alone; the menus add no width.
        measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
        MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
        int width = resolveSize(content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // 菜单与内容同高
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            ViewGroup.LayoutParams mlp = menu.getLayoutParams();
            // Only a fixed pixel width gives an exact spec. MATCH_PARENT and WRAP_CONTENT are
            // negative, so both give an unspecified spec and the menu takes its natural width.
            int menuWidthSpec = mlp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(mlp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(menuWidthSpec, menuHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) return;
        View content = getChildAt(0);
        MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
        int left = getPaddingLeft() + lp.leftMargin;
        int top = getPaddingTop() + lp.topMargin;
        content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        // Menus start past the content's right margin and sit edge to edge; for example, widths 80
        // and 60 occupy content right plus 0 to 80 and plus 80 to 140.
        int menuLeft = content.getRight() + lp.rightMargin;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            menu.layout(menuLeft, top, menuLeft + menu.getMeasuredWidth(), top + menu.getMeasuredHeight());
            menuLeft += menu.getMeasuredWidth();
        }
        // Clamps the scroll when the menus shrink: scrolled to 140, then a 60px menu goes GONE, so
        // the menu width is 80 and the scroll becomes 80.
        if (getScrollX() > getMenuWidth()) scrollTo(getMenuWidth(), 0);
    }

    /**
     * 菜单总宽度，即最大滑动距离
     */
    public int getMenuWidth() {
        // Sums the measured widths, so it is 0 before the first measure pass.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() != GONE) width += menu.getMeasuredWidth();
        }
        return width;
    }

    /**
     * 菜单是否已展开
     */
    public boolean isOpen() {
        // With no visible menu, the item never counts as open, even at scroll 0.
        return getMenuWidth() > 0 && getScrollX() >= getMenuWidth();
    }

    /**
     * 跟随手指滑动，dx>0 向左露出菜单
     */
    void dragBy(int dx) {
        cancelAnimator();
        // Clamps to the range 0 to menu width: scroll 100, menu 140 and dx 60 give 140, not 160.
        int x = Math.max(0, Math.min(getMenuWidth(), getScrollX() + dx));
        scrollTo(x, 0);
    }

    public void open() {
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    /**
     * 立即收起，无动画
     */
    public void closeNow() {
        cancelAnimator();
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        cancelAnimator();
        if (getScrollX() == x) return;
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(200);
        // Animates scrollX from its current value over 200ms, so a half-open item finishes from
        // where it is.
        animator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        animator.start();
    }

    private void cancelAnimator() {
        // Cancelling stops further update callbacks, so an old animation can't override a newer
        // drag or scroll.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 被回收复用时恢复收起状态
        closeNow();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast the content's params to MarginLayoutParams; these overrides
        // make every child get that type.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    /**
     * RecyclerView 的触摸监听：横向滑动条目时展开/收起菜单，同一时间只展开一个；
     * 有展开的条目时，点击其他位置只收起它
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        /**
         * Distance a finger must move before a gesture counts as a drag or as a vertical scroll.
         */
        private final int touchSlop;
        /**
         * On release, a speed above this, in pixels per second, decides open or close by direction
         * alone.
         */
        private final int minFlingVelocity;
        //当前触摸的条目
        private SwipeItemLayout touched;
        //已展开的条目
        private SwipeItemLayout opened;
        private float downX, downY, lastX;
        private boolean dragging;
        //本次手势只用于收起已展开的条目
        private boolean swallow;
        /**
         * Obtained lazily on the first event and recycled in reset, so each gesture starts with
         * fresh samples.
         */
        private VelocityTracker velocityTracker;

        public OnSwipeItemTouchListener(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            trackVelocity(e);
            float x = e.getX(), y = e.getY();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = lastX = x;
                    downY = y;
                    dragging = false;
                    swallow = false;
                    // findChildViewUnder returns a direct child of the RecyclerView, so swiping
                    // works only when the item's root view is a SwipeItemLayout.
                    View child = rv.findChildViewUnder(x, y);
                    touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // Forgets an item that has already scrolled back to closed.
                    if (opened != null && opened.getScrollX() == 0) opened = null;
                    if (opened != null) {
                        // The revealed menu runs from the item's right edge minus scrollX to its
                        // right edge: with right 1080 and scroll 140, it covers x from 940 onward.
                        boolean onMenu = touched == opened && x >= opened.getRight() - opened.getScrollX();
                        if (!onMenu) {
                            // 点击菜单以外的位置：收起已展开的条目
                            opened.close();
                            opened = null;
                            swallow = true;
                            // Intercepting on DOWN keeps the rest of this gesture away from the
                            // children, so this tap clicks nothing.
                            return true;
                        }
                    }
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (swallow) return true;
                    if (touched == null || dragging) return dragging;
                    float dx = x - downX, dy = y - downY;
                    // Horizontal movement must pass the slop and exceed the vertical movement; a
                    // diagonal move that is at least as vertical never starts a drag.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        // Restarting from the current x keeps the item from jumping by the slop
                        // distance on the first drag step.
                        lastX = x;
                        // Stops ancestors of the RecyclerView from taking over the horizontal
                        // gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    // Once vertical movement passes the slop, the RecyclerView keeps this gesture
                    // and it can no longer become a swipe.
                    if (Math.abs(dy) > touchSlop) touched = null; //纵向滚动列表
                    return false;
                }
                case MotionEvent.ACTION_UP: {
                    if (swallow) {
                        reset();
                        return true;
                    }
                    // Reaching this point with touched equal to opened means DOWN landed on that
                    // item's menu, because every other touch was swallowed.
                    if (touched != null && touched == opened) {
                        // 点击了菜单：响应点击后收起
                        final SwipeItemLayout item = touched;
                        // Posted so the menu child handles this UP and its click before the item
                        // scrolls closed.
                        item.post(item::close);
                        opened = null;
                    }
                    reset();
                    return false;
                }
                case MotionEvent.ACTION_CANCEL:
                    reset();
                    return false;
                default:
                    return swallow || dragging;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            trackVelocity(e);
            float x = e.getX();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (dragging && touched != null) {
                        // Moving left lowers x, which gives a positive dx that reveals more of the
                        // menu.
                        touched.dragBy((int) (lastX - x));
                        lastX = x;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && touched != null) {
                        float vx = 0;
                        if (velocityTracker != null) {
                            // A unit of 1000 gives pixels per second; a negative x velocity means
                            // a leftward fling.
                            velocityTracker.computeCurrentVelocity(1000);
                            vx = velocityTracker.getXVelocity();
                        }
                        boolean open;
                        if (vx < -minFlingVelocity) open = true;
                        else if (vx > minFlingVelocity) open = false;
                        else open = touched.getScrollX() > touched.getMenuWidth() / 2;
                        if (open) {
                            touched.open();
                            opened = touched;
                        } else {
                            touched.close();
                            if (opened == touched) opened = null;
                        }
                    }
                    // In a swallowed gesture dragging is false, so UP or CANCEL here only clears
                    // the state.
                    reset();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        private void trackVelocity(MotionEvent e) {
            if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(e);
        }

        private void reset() {
            dragging = false;
            swallow = false;
            touched = null;
            if (velocityTracker != null) {
                // A VelocityTracker has to be recycled when done; a new one is obtained on the
                // next event.
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }
    }
}
