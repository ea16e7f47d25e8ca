package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gardavex.oxplayer.R;

/**
 * The follow button: the follow icon (setIcon, or a default) until followed, then a "followed"
 * mark. A tap toggles the state and tells the listener; setLiked only sets it.
 */
public class FocusButton extends FrameLayout {

    private ImageView icon;
    private Drawable followIcon;
    private boolean liked;
    private OnLikeListener listener;

    public FocusButton(Context context) {
        super(context);
        init();
    }

    public FocusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        followIcon = getResources().getDrawable(R.drawable.widget_focus_off);
        icon = new ImageView(getContext());
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setLiked(!liked);
                if (listener != null) {
                    if (liked) {
                        listener.liked();
                    } else {
                        listener.unLiked();
                    }
                }
            }
        });
        showState();
    }

    public void setIcon(Bitmap pic) {
        followIcon = new BitmapDrawable(getResources(), pic);
        showState();
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        showState();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    private void showState() {
        if (liked) {
            icon.setImageResource(R.drawable.widget_focus_on);
        } else {
            icon.setImageDrawable(followIcon);
        }
    }

    public interface OnLikeListener {
        void liked();

        void unLiked();
    }
}
