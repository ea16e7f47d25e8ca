package com.gardavex.oxplayer.support.fresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SwipyRefreshLayout extends ViewGroup {

    public SwipyRefreshLayout(Context context) {
        super(context);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
    }

    public void setRefreshing(boolean refreshing) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }
}
