package com.gardavex.oxplayer.ox.ijk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.gardavex.oxplayer.ox.controller.SlideFullController;

public class IjkVideoView extends FrameLayout {

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
    }

    public void setVideoController(SlideFullController controller) {
    }

    public void start() {
    }

    public void pause() {
    }

    public void release() {
    }

    public void replay(boolean resetPosition) {
    }

    public void seekTo(long pos) {
    }

    public void setEnableAccurateSeek(boolean enable) {
    }

    public void setLooping(boolean looping) {
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void setVolume(float left, float right) {
    }

    public void setMute(boolean isMute) {
    }

    public void setSpeed(float speed) {
    }

    public void setScreenScaleType(int screenScaleType) {
    }

    public Bitmap doScreenShot() {
        return null;
    }

    public void startFullScreen() {
    }

    public void stopFullScreen() {
    }

    public boolean isFullScreen() {
        return false;
    }
}
