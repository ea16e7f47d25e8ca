/*
 * Hosts one CircleImageView with the disc background and an 8 dp padding, which leaves a rim of
 * that background around the round cover. Visibility decides the spin: turn() starts an endless
 * linear rotation of 5 s per turn when the view is really shown and none is running, and clears it
 * otherwise. Detaching also clears it. The image URL passes straight through to the inner view.
 */
package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.gardavex.oxplayer.R;
import com.gardavex.oxplayer.ox.util.UZUtility;

/**
 * The music disc: the music's cover, round on a dark disc, turning while it is shown.
 */
public class MusicalNoteLayout extends FrameLayout {

    private CircleImageView disc;

    public MusicalNoteLayout(Context context) {
        super(context);
        init();
    }

    public MusicalNoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        disc = new CircleImageView(getContext());
        disc.setBackgroundResource(R.drawable.widget_disc);
        int rim = UZUtility.dipToPix(getContext(), 8);
        disc.setPadding(rim, rim, rim, rim);
        addView(disc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The last URL given to setImageUrl, "" before any. */
    public String getImageUrl() {
        return disc.imageUrl;
    }

    public void setImageUrl(String url) {
        disc.setImageUrl(url);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also called on attaching, and from the super constructor, before the disc exists.
        if (disc != null) {
            turn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // With the rotation cleared here, a later reattach starts it afresh through
        // onVisibilityChanged.
        disc.clearAnimation();
        super.onDetachedFromWindow();
    }

    private void turn() {
        // isShown also checks the ancestors and attachment, so a hidden parent stops the spin too.
        if (!isShown()) {
            disc.clearAnimation();
        } else if (disc.getAnimation() == null) {
            RotateAnimation spin = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(5000);
            // Without this the default easing would slow the disc at the end of every turn. Linear
            // keeps the speed even across repeats.
            spin.setInterpolator(new LinearInterpolator());
            spin.setRepeatCount(Animation.INFINITE);
            disc.startAnimation(spin);
        }
    }
}
