package com.gardavex.oxplayer.ox.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drags a view sideways off the screen. Its owner hands it every touch first (onTouch). A
 * horizontal drag towards an enabled side (rightSlide: the finger moves right, leftSlide: left) is
 * claimed: the views under the finger get a cancel, the view follows the finger and every move
 * reports onSlidling(x, currentIndex, count), where x is the view's shift in pixels, count is
 * always 100 (the steps of the way, and a value no other event code has) and currentIndex the
 * steps gone so far, 100 at the point where letting go completes the slide. Let go past a third
 * of the view's width, the view leaves the screen and onComplete is reported; else it slides back.
 * Vertical drags and drags towards a disabled side are never claimed.
 */
public class OXViewSlider {

    private static final int STEPS = 100;

    private final View mView;
    private final boolean mRightSlide;
    private final boolean mLeftSlide;
    private final int mTouchSlop;
    private OnSliderListener mListener;
    private float mDownX;
    private float mDownY;
    /** 0 while the drag is undecided, 1 once claimed, -1 when it is not the slider's. */
    private int mState;

    public OXViewSlider(View view, boolean rightSlide, boolean leftSlide) {
        mView = view;
        mRightSlide = rightSlide;
        mLeftSlide = leftSlide;
        mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /**
     * @return true when the slider took the touch, which then goes no further
     */
    public boolean onTouch(MotionEvent ev) {
        // Raw coordinates: the view moves under the finger while it is dragged.
        float dx = ev.getRawX() - mDownX;
        float dy = ev.getRawY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mState = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mState == 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mState = (dx > 0 ? mRightSlide : mLeftSlide) ? 1 : -1;
                    if (mState == 1) {
                        // This move reaches the views under the finger as a cancel.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    }
                } else if (mState == 0 && Math.abs(dy) > mTouchSlop) {
                    mState = -1;
                }
                if (mState != 1) {
                    return false;
                }
                // The view moves towards enabled sides only.
                float x = mLeftSlide ? dx : Math.max(dx, 0);
                x = mRightSlide ? x : Math.min(x, 0);
                mView.setTranslationX(x);
                int steps = (int) Math.min(STEPS, Math.abs(x) * 3 * STEPS / mView.getWidth());
                mListener.onSlidling(x, steps, STEPS);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState != 1) {
                    return false;
                }
                mState = 0;
                float shift = mView.getTranslationX();
                if (Math.abs(shift) > mView.getWidth() / 3f) {
                    mView.animate().translationX(Math.signum(shift) * mView.getWidth());
                    mListener.onComplete();
                } else {
                    mView.animate().translationX(0);
                }
                return true;
            default:
                return mState == 1;
        }
    }

    public void setOnSliderListener(OnSliderListener listener) {
        mListener = listener;
    }

    public interface OnSliderListener {
        void onComplete();

        void onSlidling(float x, int currentIndex, int count);
    }
}
