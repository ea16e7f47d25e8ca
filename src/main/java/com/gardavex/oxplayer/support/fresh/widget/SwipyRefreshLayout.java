package com.gardavex.oxplayer.support.fresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.gardavex.oxplayer.ox.util.UZUtility;

/**
 * Holds one list. A pull down while the list is at its top refreshes TOP, a pull up while it is
 * at its bottom refreshes BOTTOM, each only when setDirection allows it (BOTH allows both) and
 * while the layout is enabled. The pull must go 64 dp; a spinner shows at that edge from the
 * start of the pull until setRefreshing(false), or until a shorter pull is let go.
 */
public class SwipyRefreshLayout extends ViewGroup {

    /** Distance of the spinner from the edge it shows at. */
    protected int mSpinnerOffset;

    private final ProgressBar mSpinner;
    private final int mTouchSlop;
    private final int mTrigger;
    private SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;
    /** The edge being pulled, null while no pull is under way. */
    private SwipyRefreshLayoutDirection mPull;
    /** The edge the spinner shows at. */
    private SwipyRefreshLayoutDirection mEdge = SwipyRefreshLayoutDirection.TOP;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = UZUtility.dipToPix(context, 64);
        mSpinnerOffset = UZUtility.dipToPix(context, 16);
        mSpinner = new ProgressBar(context);
        mSpinner.setVisibility(GONE);
        addView(mSpinner);
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        mDirection = direction;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        showSpinner(refreshing);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == null) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && allows(SwipyRefreshLayoutDirection.TOP) && !list().canScrollVertically(-1)) {
                mPull = SwipyRefreshLayoutDirection.TOP;
            } else if (dy < -mTouchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM) && !list().canScrollVertically(1)) {
                mPull = SwipyRefreshLayoutDirection.BOTTOM;
            }
            if (mPull != null) {
                mEdge = mPull;
                showSpinner(true);
            }
        }
        return mPull != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPull == null) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            SwipyRefreshLayoutDirection pull = mPull;
            mPull = null;
            if (action == MotionEvent.ACTION_UP && Math.abs(ev.getY() - mDownY) > mTrigger) {
                setRefreshing(true);
                if (mListener != null) {
                    mListener.onRefresh(pull);
                }
            } else {
                showSpinner(false);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        list().measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        int size = MeasureSpec.makeMeasureSpec(UZUtility.dipToPix(getContext(), 40), MeasureSpec.EXACTLY);
        mSpinner.measure(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        list().layout(0, 0, width, height);
        int size = mSpinner.getMeasuredWidth();
        int top = mEdge == SwipyRefreshLayoutDirection.BOTTOM ? height - mSpinnerOffset - size : mSpinnerOffset;
        mSpinner.layout((width - size) / 2, top, (width + size) / 2, top + size);
    }

    private boolean allows(SwipyRefreshLayoutDirection direction) {
        return mDirection == SwipyRefreshLayoutDirection.BOTH || mDirection == direction;
    }

    /** The child that is not the spinner. */
    private View list() {
        return getChildAt(getChildAt(0) == mSpinner ? 1 : 0);
    }

    private void showSpinner(boolean show) {
        mSpinner.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            // Over the list; this lays it out again, at the edge being pulled.
            mSpinner.bringToFront();
        }
    }

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }
}
