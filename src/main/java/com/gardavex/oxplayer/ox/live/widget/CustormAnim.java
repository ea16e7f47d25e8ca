package com.gardavex.oxplayer.ox.live.widget;

import android.view.View;

/**
 * The gift banner's animations: it slides in from the left while fading in, its count pops on each
 * combo, and it fades out upwards when it clears.
 */
public class CustormAnim {

    public void enter(View banner) {
        banner.setAlpha(0f);
        banner.setTranslationY(0f);
        banner.setTranslationX(-banner.getResources().getDisplayMetrics().widthPixels / 2f);
        banner.animate().alpha(1f).translationX(0f).setDuration(300);
    }

    public void combo(View count) {
        count.setScaleX(1.8f);
        count.setScaleY(1.8f);
        count.animate().scaleX(1f).scaleY(1f).setDuration(200);
    }

    /** Runs end once the banner has faded out. */
    public void exit(View banner, Runnable end) {
        banner.animate().alpha(0f).translationY(-banner.getHeight() / 2f).setDuration(300).withEndAction(end);
    }
}
