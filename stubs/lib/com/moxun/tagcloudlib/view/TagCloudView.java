// Stand-in for tagcloudlib (com.moxun.tagcloudlib.view.TagCloudView), which the registry does not serve: a view
// group that keeps its TagsAdapter and creates one child view per tag from it (again on notifyDataSetChanged).
// The children are laid out where the points of a sphere project onto the view (no rotation), nearer ones opaque.
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagCloudView extends ViewGroup {
    private TagsAdapter adapter;

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagsAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataSetChangeListener(this::buildTags);
        buildTags();
    }

    public TagsAdapter getAdapter() {
        return adapter;
    }

    private void buildTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Tags get no popularity or theme colour here, though tagcloudlib asks the adapter for
            // both.
            View child = adapter.getView(getContext(), i, this);
            addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount();
        float cx = (r - l) / 2f;
        float cy = (b - t) / 2f;
        float radius = Math.min(cx, cy) * 0.8f;
        double golden = Math.PI * (3 - Math.sqrt(5));
        for (int i = 0; i < n; i++) {
            // 球面上均匀分布的点
            double y = 1 - 2 * (i + 0.5) / n;
            double ring = Math.sqrt(1 - y * y);
            double phi = i * golden;
            double x = Math.cos(phi) * ring;
            double z = Math.sin(phi) * ring;
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = (int) (cx + x * radius - w / 2f);
            int top = (int) (cy + y * radius - h / 2f);
            child.layout(left, top, left + w, top + h);
            child.setAlpha((float) (0.55 + 0.45 * (z + 1) / 2));
        }
    }
}
