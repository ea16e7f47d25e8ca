package com.gardavex.oxplayer.ox.view;

import android.view.MotionEvent;
import android.view.View;

public class OXViewSlider {

    public OXViewSlider(View view, boolean rightSlide, boolean leftSlide) {
    }

    public boolean onTouch(MotionEvent ev) {
        return false;
    }

    public void setOnSliderListener(OnSliderListener listener) {
    }

    public interface OnSliderListener {
        void onComplete();

        void onSlidling(float x, int currentIndex, int count);
    }
}
