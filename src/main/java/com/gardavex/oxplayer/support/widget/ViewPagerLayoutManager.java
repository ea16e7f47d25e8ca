package com.gardavex.oxplayer.support.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.gardavex.oxplayer.ox.listener.OnViewPagerListener;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
    }
}
