package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AroundCircleView extends SmartImageView {

    public AroundCircleView(Context context) {
        super(context);
    }

    public AroundCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAroundImage(String pic) {
    }

    public void setTime(int seconds) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void setProgress(int progress) {
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
