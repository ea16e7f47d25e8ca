package com.gardavex.oxplayer.support.fresh.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.gardavex.oxplayer.ox.util.UZUtility;

/**
 * The refresh layout of FullPlayView's pages.
 */
public class BothSwipeRefresh extends SwipyRefreshLayout {

    public BothSwipeRefresh(Context context) {
        super(context);
    }

    public BothSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Where the spinner sits: true puts it 96 dp in from the pulled edge, clear of the page's
     * shade bars (80 dp), false 16 dp.
     */
    public void setProgressViewOffset(boolean scale) {
        mSpinnerOffset = UZUtility.dipToPix(getContext(), scale ? 96 : 16);
        requestLayout();
    }
}
