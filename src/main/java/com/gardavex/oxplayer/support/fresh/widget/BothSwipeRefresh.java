package com.gardavex.oxplayer.support.fresh.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BothSwipeRefresh extends SwipyRefreshLayout {

    public BothSwipeRefresh(Context context) {
        super(context);
    }

    public BothSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressViewOffset(boolean scale) {
    }
}
