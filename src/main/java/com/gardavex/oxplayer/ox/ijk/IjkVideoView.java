/*
 * start creates the MediaPlayer lazily and prepares it asynchronously. EngineListener callbacks
 * then move mPlayState through prepared, playing, buffering, completed or error. Every change goes
 * through setPlayState straight to the controller, so a controller must be set before start or
 * release. The TextureView's surface is given to the engine whenever both exist, whichever appears
 * first. The video size the engine reports drives how the TextureView measures itself for fit,
 * fill or crop.
 */
package com.gardavex.oxplayer.ox.ijk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.gardavex.oxplayer.ox.controller.SlideFullController;
import com.gardavex.oxplayer.ox.exo.player.L;

/**
 * Plays one URL or file path at a time with android.media.MediaPlayer, drawn on a TextureView,
 * and reports every play state and player state to its controller.
 */
public class IjkVideoView extends FrameLayout {

    /**
     * The order matters: isInPlaybackState treats every value from STATE_PREPARED (2) up as having
     * a usable engine. That covers paused, completed and both buffering states, but not error,
     * idle or preparing.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    private static final int STATE_BUFFERING = 6;
    private static final int STATE_BUFFERED = 7;

    /**
     * Sent to the controller's setPlayerState when full screen starts or stops.
     */
    private static final int PLAYER_NORMAL = 10;
    private static final int PLAYER_FULL_SCREEN = 11;

    /**
     * Any type other than these two, 0 included, fits the whole video inside the view.
     */
    private static final int SCALE_FILL = 3;
    private static final int SCALE_CROP = 5;

    /** Holds the picture and the controller; it is what moves into the Activity's content for full screen. */
    private FrameLayout mPlayerContainer;
    private TextureView mTextureView;
    /**
     * Null until the TextureView's surface texture becomes available, and again after it is
     * destroyed.
     */
    private Surface mSurface;
    private SlideFullController mController;

    /**
     * Null before the first start and after release, so every engine call checks for null or goes
     * through isInPlaybackState.
     */
    private MediaPlayer mMediaPlayer;
    private String mUrl;
    /**
     * Written only by setPlayState, so the field and the controller always see the same sequence
     * of states.
     */
    private int mPlayState = STATE_IDLE;
    private boolean mLooping;
    private boolean mAccurateSeek;
    private boolean mMute;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private int mScreenScaleType;
    /**
     * 0 until the engine reports a size; until both are positive, onMeasure just takes the full
     * space it is offered.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mFullScreen;

    public IjkVideoView(Context context) {
        super(context);
        init();
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPlayerContainer = new FrameLayout(getContext());
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        addView(mPlayerContainer);
        mTextureView = new TextureView(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                if (mVideoWidth > 0 && mVideoHeight > 0 && mScreenScaleType != SCALE_FILL) {
                    // Fit uses the smaller scale, so the whole video shows; crop the larger one,
                    // so the video covers the view and its overflow is centred and cut off.
                    float scaleX = width / (float) mVideoWidth;
                    float scaleY = height / (float) mVideoHeight;
                    float scale = mScreenScaleType == SCALE_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
                    // For a 1080x1080 view and a 720x1280 video, scaleX is 1.5 and scaleY is
                    // 0.84375: fit gives 608x1080, crop gives 1080x1920.
                    width = Math.round(mVideoWidth * scale);
                    height = Math.round(mVideoHeight * scale);
                }
                // For fill, or before the size is known, the spec sizes are used unchanged
                // whatever their mode, so the video is stretched to the view.
                setMeasuredDimension(width, height);
            }
        };
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // The surface may arrive before or after the engine exists; if it arrives first,
                // openEngine attaches it later.
                mSurface = new Surface(surfaceTexture);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The engine is detached first, so it never renders into a Surface that has been
                // released.
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(null);
                }
                mSurface.release();
                mSurface = null;
                // Returning true tells the TextureView that the SurfaceTexture may be released
                // now, since nothing here keeps using it.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        // Centring keeps a fitted picture in the middle and lets a cropped one overflow evenly on
        // both sides.
        mPlayerContainer.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Read only by openEngine, so a new URL takes effect on the next open, not on an engine that
     * is already running.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /** Puts the controller's view over the picture and gives it this player. */
    public void setVideoController(SlideFullController controller) {
        mController = controller;
        controller.setMediaPlayer(this);
        // Added after the TextureView, so the controller draws above the picture.
        mPlayerContainer.addView(controller);
    }

    /** Opens the URL when idle or after an error, resumes when prepared, paused or completed. */
    public void start() {
        // In the preparing, playing or buffering states this does nothing; an error state always
        // reopens from scratch.
        if (mMediaPlayer == null || mPlayState == STATE_ERROR) {
            openEngine();
        } else if (mPlayState == STATE_PREPARED || mPlayState == STATE_PAUSED || mPlayState == STATE_COMPLETED) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (isPlaying()) {
            // Buffering counts as playing here, so pausing during buffering moves the state to
            // paused.
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    /** Stops and frees the engine; the player is idle afterwards. */
    public void release() {
        releaseEngine();
        // The controller's setPlayState drops its private components on STATE_IDLE, after they
        // have heard it.
        setPlayState(STATE_IDLE);
    }

    public void replay(boolean resetPosition) {
        if (resetPosition) {
            // Before the engine is prepared, seekTo(0) is ignored, so a replay from idle just
            // opens the URL.
            seekTo(0);
        }
        start();
    }

    public void seekTo(long pos) {
        if (!isInPlaybackState()) {
            return;
        }
        // SEEK_CLOSEST needs API 26; older devices, or a disabled accurate-seek setting, use the
        // plain seek.
        if (mAccurateSeek && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mMediaPlayer.seekTo(pos, MediaPlayer.SEEK_CLOSEST);
        } else {
            // The cast limits the position to Integer.MAX_VALUE milliseconds.
            mMediaPlayer.seekTo((int) pos);
        }
    }

    public void setEnableAccurateSeek(boolean enable) {
        mAccurateSeek = enable;
    }

    /** Looping restarts the video at completion, after the completed state has been reported. */
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public long getDuration() {
        // Both values are in milliseconds from the engine, or 0 outside the playback states.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
        // The levels are kept in fields so openEngine can apply them to every new engine; muting
        // sends 0,0 without losing them.
        applyVolume();
    }

    public void setMute(boolean isMute) {
        mMute = isMute;
        applyVolume();
    }

    public void setSpeed(float speed) {
        // A speed set before the engine is prepared, or below API 23, is dropped rather than
        // remembered.
        if (isInPlaybackState() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /** 0 fits the video in the view, 3 stretches it to fill, 5 crops it to fill, centred. */
    public void setScreenScaleType(int screenScaleType) {
        mScreenScaleType = screenScaleType;
        // requestLayout runs onMeasure again with the new type.
        mTextureView.requestLayout();
    }

    /** The TextureView's current frame, or null while it has no surface. */
    public Bitmap doScreenShot() {
        return mTextureView.getBitmap();
    }

    /** Moves the picture and the controller into the Activity's content, over everything. */
    public void startFullScreen() {
        if (mFullScreen) {
            return;
        }
        // The view must be attached to a window whose root holds the standard content view.
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        removeView(mPlayerContainer);
        // The container is moved, not copied; this view keeps its place in the layout, now empty,
        // and the container becomes the content view's last child, so it draws above the rest.
        content.addView(mPlayerContainer);
        mFullScreen = true;
        // The controller hears the new state only after the move is done.
        mController.setPlayerState(PLAYER_FULL_SCREEN);
    }

    /** Puts the picture and the controller back into this view. */
    public void stopFullScreen() {
        if (!mFullScreen) {
            return;
        }
        ((ViewGroup) mPlayerContainer.getParent()).removeView(mPlayerContainer);
        // The container is taken out of the content view and put back as this view's last child.
        addView(mPlayerContainer);
        mFullScreen = false;
        mController.setPlayerState(PLAYER_NORMAL);
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** Playing, or buffering while playing. */
    public boolean isPlaying() {
        // The null check covers the time before the first start.
        return mMediaPlayer != null && (mPlayState == STATE_PLAYING || mPlayState == STATE_BUFFERING || mPlayState == STATE_BUFFERED);
    }

    /** Width and height of the video as the engine reports them, 0 before it knows. */
    public int[] getVideoSize() {
        // A new array on each call, so callers can keep or change it freely.
        return new int[]{mVideoWidth, mVideoHeight};
    }

    private boolean isInPlaybackState() {
        // Paused (4) and completed (5) count as playback states; preparing (1), idle (0) and error
        // (-1) do not.
        return mMediaPlayer != null && mPlayState >= STATE_PREPARED;
    }

    private void setPlayState(int playState) {
        mPlayState = playState;
        // The call is synchronous, so components hear every state in order, including the brief
        // prepared state just before playing.
        mController.setPlayState(playState);
    }

    private void applyVolume() {
        if (mMediaPlayer != null) {
            if (mMute) {
                // Muting sends zero to the engine but leaves the stored levels alone, so unmuting
                // restores them.
                mMediaPlayer.setVolume(0, 0);
            } else {
                mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
            }
        }
    }

    private void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        // A new layout pass lets onMeasure apply the new size to the scale type.
        mTextureView.requestLayout();
    }

    private void releaseEngine() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Clearing the field is what makes the next start open a fresh engine.
            mMediaPlayer = null;
        }
    }

    private void openEngine() {
        // Releases any old engine first, so a retry after an error does not leave the previous
        // engine alive.
        releaseEngine();
        mMediaPlayer = new MediaPlayer();
        EngineListener listener = new EngineListener();
        mMediaPlayer.setOnPreparedListener(listener);
        mMediaPlayer.setOnCompletionListener(listener);
        mMediaPlayer.setOnErrorListener(listener);
        mMediaPlayer.setOnInfoListener(listener);
        mMediaPlayer.setOnVideoSizeChangedListener(listener);
        // Volume and surface are set before prepare, so playback starts with them already in
        // place.
        applyVolume();
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        // Preparing is reported before setDataSource, so if opening fails the controller sees
        // preparing and then error.
        setPlayState(STATE_PREPARING);
        try {
            mMediaPlayer.setDataSource(mUrl);
            // prepareAsync returns at once; onPrepared arrives later through the listener.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A source that fails to open is an error state, not a crash.
            L.e("open failed: " + mUrl + " " + e);
            setPlayState(STATE_ERROR);
        }
    }

    private class EngineListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // The size is stored before prepared and playing are reported, so components that read
            // getVideoSize then already see it.
            setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            setPlayState(STATE_PREPARED);
            // Playback starts on its own once prepared; the controller gets prepared and then
            // playing back to back.
            mp.start();
            setPlayState(STATE_PLAYING);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The controller gets completed first and pushes the progress to the full duration;
            // only then can looping restart.
            setPlayState(STATE_COMPLETED);
            // A listener told of the completion may already have released or replaced the engine.
            if (mLooping && mp == mMediaPlayer) {
                mp.start();
                setPlayState(STATE_PLAYING);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            L.e("engine error " + what + " " + extra);
            setPlayState(STATE_ERROR);
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Buffering end reports STATE_BUFFERED, which isPlaying still counts as playing; start
            // does not treat it as a state to resume from.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setPlayState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setPlayState(STATE_BUFFERED);
            }
            // Returns true for every info code, including the ones it ignores.
            return true;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // The size can change during playback; each change triggers a new layout.
            setVideoSize(width, height);
        }
    }
}
