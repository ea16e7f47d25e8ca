/*
 * Gives a control component one handle for both sides. Playback calls such as toggle, seek,
 * duration, size and scale go to the IjkVideoView. Progress polling and fade-out timers go to the
 * SlideFullController. The controller builds one of these in setMediaPlayer and passes that same
 * instance to each component's attach.
 */
package com.gardavex.oxplayer.ox.exo;

import com.gardavex.oxplayer.ox.controller.SlideFullController;
import com.gardavex.oxplayer.ox.ijk.IjkVideoView;

/**
 * Joins the player and its controller for a control component.
 */
public class ControlWrapper {

    private final IjkVideoView mPlayer;
    private final SlideFullController mController;

    public ControlWrapper(IjkVideoView player, SlideFullController controller) {
        mPlayer = player;
        mController = controller;
    }

    /** Pauses when playing, else starts. */
    public void togglePlay() {
        // isPlaying also counts buffering, so a toggle while buffering pauses the video.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            // When the player is idle or in error, start opens the URL afresh, so a toggle after
            // an error reloads the video.
            mPlayer.start();
        }
    }

    public void seekTo(long pos) {
        // Ignored until the engine is prepared; seekTo returns early before that.
        mPlayer.seekTo(pos);
    }

    public long getDuration() {
        // 0 until the engine is prepared, and again after release.
        return mPlayer.getDuration();
    }

    /** {width, height} of the video, from the engine. */
    public int[] getVideoSize() {
        return mPlayer.getVideoSize();
    }

    public void setScreenScaleType(int screenScaleType) {
        mPlayer.setScreenScaleType(screenScaleType);
    }

    public void startProgress() {
        mController.startProgress();
    }

    public void stopProgress() {
        mController.stopProgress();
    }

    public void startFadeOut() {
        mController.startFadeOut();
    }

    public void stopFadeOut() {
        mController.stopFadeOut();
    }
}
