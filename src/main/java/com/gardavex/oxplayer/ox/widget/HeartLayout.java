/*
 * Sends every touch on the layer through one GestureDetector and maps its callbacks to the
 * listener by two flags, doubleClick and longClick, which can change at any time. With doubleClick
 * off, onSingleTapUp and onDoubleTap each give onClick, so each of two quick taps counts as one
 * click. With it on, only the delayed confirmation gives onClick. A double tap with the flag on
 * adds a heart view at the touch point and removes it after its 700 ms animation.
 */
package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gardavex.oxplayer.R;
import com.gardavex.oxplayer.ox.util.UZUtility;

/**
 * The full-size tap layer of a page. A single tap calls onClick. With setDoubleClick(true) a
 * double tap calls onDobuleClick and pops a heart where the finger was (and a single tap waits
 * until it can't be the first of two); otherwise every tap is a single tap. A long press calls
 * onLongClick only with setLongClick(true).
 */
public class HeartLayout extends FrameLayout {

    private GestureDetector detector;
    private OnLikeListener listener;
    private boolean doubleClick;
    private boolean longClick;

    public HeartLayout(Context context) {
        super(context);
        init();
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down claims the gesture. A view that declines ACTION_DOWN gets
                // no later events of that gesture, so no tap, double tap or long press would be
                // seen.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Fires as soon as the finger lifts, with no wait, so it serves only when double
                // taps are off.
                if (!doubleClick && listener != null) {
                    listener.onClick();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Comes only after the double-tap timeout passes with no second tap, so a double
                // tap never also counts as a click.
                if (doubleClick && listener != null) {
                    listener.onClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    // This is the second tap of a pair, which does not also reach onSingleTapUp.
                    // With double taps off it is reported here as one more click.
                    if (doubleClick) {
                        popHeart(e.getX(), e.getY());
                        listener.onDobuleClick();
                    } else {
                        listener.onClick();
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClick && listener != null) {
                    listener.onLongClick();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector, and its onDown returns true, so each gesture that
        // starts on this layer is consumed here.
        return detector.onTouchEvent(event);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    public void setDoubleClick(boolean doubleClick) {
        this.doubleClick = doubleClick;
    }

    public void setLongClick(boolean longClick) {
        this.longClick = longClick;
    }

    /** A heart centred on (x, y) that grows and fades, then goes. */
    private void popHeart(float x, float y) {
        int size = UZUtility.dipToPix(getContext(), 80);
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.widget_like_on);
        LayoutParams params = new LayoutParams(size, size);
        // Margins from the top-left put the heart's centre at the tap: a tap at (300, 500), with
        // 80 dp being 220 px, gives margins 190 and 390.
        params.leftMargin = (int) x - size / 2;
        params.topMargin = (int) y - size / 2;
        addView(heart, params);
        AnimationSet pop = new AnimationSet(true);
        pop.addAnimation(new ScaleAnimation(0.6f, 1.4f, 0.6f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        pop.addAnimation(new AlphaAnimation(1f, 0f));
        pop.setDuration(700);
        // fillAfter holds the faded end state, so the heart doesn't flash back at full opacity
        // before it is removed.
        pop.setFillAfter(true);
        heart.startAnimation(pop);
        // Uses the same 700 ms as the animation. Each pop adds a view, so this removal keeps spent
        // hearts from piling up in the layout.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView(heart);
            }
        }, 700);
    }

    public interface OnLikeListener {
        void onDobuleClick();

        void onClick();

        void onLongClick();
    }
}
