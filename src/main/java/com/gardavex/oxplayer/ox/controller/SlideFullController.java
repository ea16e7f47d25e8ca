package com.gardavex.oxplayer.ox.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.gardavex.oxplayer.ox.exo.IControlComponent;

public class SlideFullController extends FrameLayout {

    public SlideFullController(Context context) {
        super(context);
    }

    public SlideFullController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addControlComponent(IControlComponent component, boolean isPrivate) {
    }
}
