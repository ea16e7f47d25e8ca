package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MusicalNoteLayout extends FrameLayout {

    public MusicalNoteLayout(Context context) {
        super(context);
    }

    public MusicalNoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getImageUrl() {
        return "";
    }

    public void setImageUrl(String url) {
    }
}
