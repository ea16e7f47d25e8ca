package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.gardavex.oxplayer.R;

/**
 * The follow button: a LikeButton showing the follow icon (setIcon, or a default) until followed,
 * then a "followed" mark.
 */
public class FocusButton extends LikeButton {

    public FocusButton(Context context) {
        super(context);
        init();
    }

    public FocusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        unlikedIcon = getResources().getDrawable(R.drawable.widget_focus_off);
        likedIcon = getResources().getDrawable(R.drawable.widget_focus_on);
        showState();
    }

    public void setIcon(Bitmap pic) {
        unlikedIcon = new BitmapDrawable(getResources(), pic);
        showState();
    }

    public interface OnLikeListener extends LikeButton.OnLikeListener {
    }
}
