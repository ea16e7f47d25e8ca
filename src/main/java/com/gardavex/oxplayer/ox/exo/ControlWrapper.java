package com.gardavex.oxplayer.ox.exo;

public class ControlWrapper {

    public void togglePlay() {
    }

    public void seekTo(long pos) {
    }

    public long getDuration() {
        return 0;
    }

    public int[] getVideoSize() {
        return new int[]{0, 0};
    }

    public void setScreenScaleType(int screenScaleType) {
    }

    public void startProgress() {
    }

    public void stopProgress() {
    }

    public void startFadeOut() {
    }

    public void stopFadeOut() {
    }
}
