/*
 * Shows comments as bubbles sliding across the layout. Callers queue Message objects with addData,
 * then call startAnimator, which turns each queued message into a bubble view, places it and
 * animates it. startAnimator reads the layout's width and height, so it should run after layout.
 * The lane counter lives as long as the view, so each batch continues from the lane where the
 * previous one stopped. A tap on a bubble reaches the OnItemListener together with that bubble's
 * Message.
 */
package com.gardavex.oxplayer.ox.live.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavex.oxplayer.R;
import com.gardavex.oxplayer.ox.live.entity.Message;
import com.gardavex.oxplayer.ox.util.UZUtility;
import com.gardavex.oxplayer.ox.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Floating comments: each one (avatar, name, text) crosses the view from its right edge to
 * beyond its left edge in {@link #FLOAT_MS}, then is removed. Comments take the lanes of the view
 * in turn, top to bottom.
 */
public class DanmakuLayout extends FrameLayout {

    private static final long FLOAT_MS = 6000;

    /**
     * Messages waiting for the next startAnimator call; none of them are on screen yet.
     */
    private final List<Message> queue = new ArrayList<>();
    private OnItemListener listener;
    /**
     * Count of bubbles placed so far; it is taken modulo the lane count, so the top margin wraps
     * back to the first lane.
     */
    private int lane;

    public DanmakuLayout(Context context) {
        super(context);
    }

    public DanmakuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addData(Message message) {
        queue.add(message);
    }

    /** Floats every queued comment and empties the queue. */
    public void startAnimator() {
        int laneHeight = UZUtility.dipToPix(getContext(), 36);
        // Example: a 200dp-tall view with 36dp lanes gives 5 lanes (integer division). A view
        // shorter than one lane, or one not laid out yet (height 0), still gets 1, so the modulo
        // below never divides by zero.
        int lanes = Math.max(1, getHeight() / laneHeight);
        for (final Message message : queue) {
            final View item = createItem(message);
            // Four pixels less than the lane, so bubbles in neighbouring lanes keep a gap.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, laneHeight - 4);
            // Example: with 5 lanes, the seventh bubble (lane is 6) gets 6 % 5 = 1, so it sits one
            // lane height below the top.
            params.topMargin = (lane++ % lanes) * laneHeight;
            addView(item, params);
            // Measured by hand right after adding, because layout has not run yet and the exit
            // translation needs the width. The width is unbounded so that long text is not cut.
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
            // Starting at the view's width puts the bubble just past the right edge, and ending at
            // minus its own width puts it just past the left edge, so it is fully hidden at both
            // ends.
            item.setTranslationX(getWidth());
            item.animate().translationX(-item.getMeasuredWidth()).setDuration(FLOAT_MS)
                    .setInterpolator(new LinearInterpolator()).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Removing the bubble when its slide ends keeps finished bubbles from
                            // piling up as children.
                            removeView(item);
                        }
                    });
        }
        queue.clear();
    }

    private View createItem(final Message message) {
        LinearLayout item = new LinearLayout(getContext());
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setBackgroundResource(R.drawable.live_bubble);
        int padding = UZUtility.dipToPix(getContext(), 4);
        item.setPadding(padding, 0, padding * 3, 0);
        int size = UZUtility.dipToPix(getContext(), 26);
        CircleImageView avatar = new CircleImageView(getContext());
        avatar.setBackgroundResource(R.drawable.live_round);
        avatar.setImageUrl(message.getImg());
        item.addView(avatar, new LinearLayout.LayoutParams(size, size));
        item.addView(text(message.getName() + ":", Color.parseColor("#FFD54F"), padding * 2));
        item.addView(text(message.getMessage(), Color.WHITE, padding));
        // The click reads listener at tap time, so a listener set after the bubble was created
        // still receives the tap.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(message);
                }
            }
        });
        return item;
    }

    private TextView text(String text, int color, int paddingLeft) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setSingleLine();
        view.setPadding(paddingLeft, 0, 0, 0);
        return view;
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    public interface OnItemListener {
        void onClick(Message message);
    }
}
