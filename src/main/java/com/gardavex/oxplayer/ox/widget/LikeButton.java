/*
 * Holds a liked flag and two drawables. showState is the only place the centred ImageView is
 * updated from them, so every change of flag or icon calls it afterwards. A click flips the flag
 * through setLiked, then calls liked or unLiked by the new state; setLiked alone calls no
 * listener. The package-private icon fields and showState let FocusButton swap icons after this
 * init has run.
 */
package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gardavex.oxplayer.R;

/**
 * The like heart: a centred icon for each state. A tap toggles the state and tells the listener;
 * setLiked only sets it.
 */
public class LikeButton extends FrameLayout {

    private ImageView icon;
    Drawable unlikedIcon;
    Drawable likedIcon;
    private boolean isLike;
    private OnLikeListener listener;

    public LikeButton(Context context) {
        super(context);
        init();
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // These defaults stay until setIcon. A subclass's own init runs after this one and can
        // replace them.
        unlikedIcon = getResources().getDrawable(R.drawable.widget_like_off);
        likedIcon = getResources().getDrawable(R.drawable.widget_like_on);
        icon = new ImageView(getContext());
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // State changes first, so a listener reading getIsLike sees the new value.
                setLiked(!isLike);
                if (listener != null) {
                    if (isLike) {
                        listener.liked();
                    } else {
                        listener.unLiked();
                    }
                }
            }
        });
        // The ImageView starts empty, so this call shows the unliked default.
        showState();
    }

    /** pic when not liked, pic1 when liked. */
    public void setIcon(Bitmap pic, Bitmap pic1) {
        unlikedIcon = new BitmapDrawable(getResources(), pic);
        likedIcon = new BitmapDrawable(getResources(), pic1);
        showState();
    }

    public void setIconSizePx(int px) {
        // Replaces the MATCH_PARENT params from init with a fixed square, still centred.
        icon.setLayoutParams(new LayoutParams(px, px, Gravity.CENTER));
    }

    public void setLiked(boolean liked) {
        isLike = liked;
        showState();
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    void showState() {
        icon.setImageDrawable(isLike ? likedIcon : unlikedIcon);
    }

    public interface OnLikeListener {
        void liked();

        void unLiked();
    }
}
