package com.gardavex.oxplayer.ox.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import com.gardavex.oxplayer.ox.exo.ControlWrapper;
import com.gardavex.oxplayer.ox.exo.IControlComponent;
import com.gardavex.oxplayer.ox.ijk.IjkVideoView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The player's controller: it lies over the picture, holds the control components, passes them
 * the play and player states, polls the progress for them and fades them out.
 */
public class SlideFullController extends FrameLayout {

    private static final int PROGRESS_INTERVAL = 1000;
    private static final int FADE_OUT_DELAY = 4000;

    /** Each component with whether it is private (its view lives elsewhere, e.g. on a page). */
    private final Map<IControlComponent, Boolean> mComponents = new LinkedHashMap<>();
    private IjkVideoView mPlayer;
    private ControlWrapper mControlWrapper;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            setProgress((int) mPlayer.getDuration(), (int) mPlayer.getCurrentPosition());
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private final Runnable mFadeOutTask = new Runnable() {
        @Override
        public void run() {
            Animation anim = new AlphaAnimation(1f, 0f);
            anim.setDuration(300);
            for (IControlComponent component : components()) {
                component.onVisibilityChanged(false, anim);
            }
        }
    };

    public SlideFullController(Context context) {
        super(context);
    }

    public SlideFullController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called by the player when it takes this controller. */
    public void setMediaPlayer(IjkVideoView player) {
        mPlayer = player;
        mControlWrapper = new ControlWrapper(player, this);
    }

    /**
     * Attaches the component to the player. A private component's view stays where it is; it is
     * dropped when the player is released.
     */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        if (mComponents.containsKey(component)) {
            return;
        }
        mComponents.put(component, isPrivate);
        component.attach(mControlWrapper);
        if (!isPrivate) {
            addView(component.getView());
        }
    }

    /**
     * Passes the player's play state on. At completion the components read the end first; idle
     * (released) drops the private components after they have heard it.
     */
    public void setPlayState(int playState) {
        if (playState == IjkVideoView.STATE_COMPLETED) {
            stopProgress();
            int duration = (int) mPlayer.getDuration();
            setProgress(duration, duration);
        } else if (playState == IjkVideoView.STATE_IDLE || playState == IjkVideoView.STATE_ERROR) {
            stopProgress();
            stopFadeOut();
        }
        for (IControlComponent component : components()) {
            component.onPlayStateChanged(playState);
        }
        if (playState == IjkVideoView.STATE_IDLE) {
            Iterator<Map.Entry<IControlComponent, Boolean>> it = mComponents.entrySet().iterator();
            while (it.hasNext()) {
                if (it.next().getValue()) {
                    it.remove();
                }
            }
        }
    }

    /** Passes normal or full screen on. */
    public void setPlayerState(int playerState) {
        for (IControlComponent component : components()) {
            component.onPlayerStateChanged(playerState);
        }
    }

    /** Polls the progress now and then about once a second until stopProgress. */
    public void startProgress() {
        removeCallbacks(mProgressTask);
        post(mProgressTask);
    }

    public void stopProgress() {
        removeCallbacks(mProgressTask);
    }

    /** Fades the components out after a few seconds unless stopFadeOut comes first. */
    public void startFadeOut() {
        removeCallbacks(mFadeOutTask);
        postDelayed(mFadeOutTask, FADE_OUT_DELAY);
    }

    public void stopFadeOut() {
        removeCallbacks(mFadeOutTask);
    }

    private void setProgress(int duration, int position) {
        for (IControlComponent component : components()) {
            component.setProgress(duration, position);
        }
    }

    /** A copy, as a component's listener may add or drop components while it hears a state. */
    private List<IControlComponent> components() {
        return new ArrayList<>(mComponents.keySet());
    }
}
