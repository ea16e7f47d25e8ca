package com.gardavex.oxplayer.ox.exo;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;

/**
 * A control component of the player's controller: it is attached to the player through a
 * ControlWrapper and hears the play states, the player states and the progress.
 */
public interface IControlComponent {

    void attach(@NonNull ControlWrapper controlWrapper);

    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);

    void setProgress(int duration, int position);

    void onLockStateChanged(boolean isLocked);
}
