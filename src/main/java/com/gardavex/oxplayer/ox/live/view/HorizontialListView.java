/*
 * Lays out a whole adapter as one horizontal strip and scrolls it with scrollX. The
 * DataSetObserver only marks the data dirty and requests layout. onLayout then asks the adapter
 * for fresh views with no recycling, places them left to right and re-clamps the scroll. scrollTo
 * keeps the offset between 0 and the strip's right end minus the view width, and every drag passes
 * through it by way of scrollBy. A release that moved less than the touch slop counts as a tap on
 * the child under the finger.
 */
package com.gardavex.oxplayer.ox.live.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * All of the adapter's rows side by side in one row that scrolls sideways by dragging. Rows are
 * as tall as the view and square unless their layout params give a width. A tap on a row calls
 * the OnItemClickListener with its position. Rows are rebuilt whenever the data changes.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Set by the observer and cleared by onLayout; children are rebuilt only while it is true.
     */
    private boolean dataChanged;
    /**
     * Where the finger went down, used on release to tell a tap from a drag.
     */
    private float downX;
    /**
     * Finger x at the previous event; each move scrolls by the difference from it.
     */
    private float lastX;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontialListView(Context context) {
        super(context);
    }

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregisters from the old adapter so that its changes no longer trigger rebuilds
            // here.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        // Goes back to the start for a new adapter; the clamp keeps the offset at 0.
        scrollTo(0, 0);
        // Calls the observer directly to mark the data dirty and request layout, the same path an
        // adapter change takes.
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            dataChanged = false;
            // The InLayout variants add and remove children without requesting another layout
            // while this one is running.
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Used for children without params; a WRAP_CONTENT width is negative, so the
                    // row below falls back to being square.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: in a 48px-tall view, a child with width 120 is 120 wide, while one with
            // WRAP_CONTENT or MATCH_PARENT (both negative) is 48 wide.
            int width = child.getLayoutParams().width > 0 ? child.getLayoutParams().width : height;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + width, height);
            x += width;
        }
        // A zero scroll sends the current offset through the clamp in scrollTo, pulling it back if
        // the strip got shorter.
        scrollBy(0, 0);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Example: children ending at 500 in a 300-wide view allow offsets 0 to 200. When the
        // strip is narrower than the view, end minus width is negative and max keeps the offset at
        // 0.
        int end = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
        super.scrollTo(Math.max(0, Math.min(x, end - getWidth())), 0);
    }

    /** The rows only show images, so this view takes every touch itself. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left (x falling) gives a positive delta, which moves the content left.
                scrollBy((int) (lastX - event.getX()), 0);
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // The touch x is in view coordinates; adding scrollX turns it into the
                    // children's coordinates.
                    int x = (int) event.getX() + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight()) {
                            // The position is the child's index, which matches the adapter
                            // position because children are added in adapter order.
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                break;
        }
        // Returning true for every action keeps the later MOVE and UP events coming to this view.
        return true;
    }
}
