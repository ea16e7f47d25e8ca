package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The live chat list: a plain ListView that the page places and sizes, so it scrolls to its last row.
 */
public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
