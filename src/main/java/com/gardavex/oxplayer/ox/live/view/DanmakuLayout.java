package com.gardavex.oxplayer.ox.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.gardavex.oxplayer.ox.live.entity.Message;

public class DanmakuLayout extends FrameLayout {

    public DanmakuLayout(Context context) {
        super(context);
    }

    public DanmakuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addData(Message message) {
    }

    public void startAnimator() {
    }

    public void setOnItemListener(OnItemListener listener) {
    }

    public interface OnItemListener {
        void onClick(Message message);
    }
}
