// Stand-in for the SVGA animation player's view. The real player is a renderer that is not served
// here; this view shows a plain translucent gold fill for as long as the animation's loops last.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    /** How long one loop of the stand-in animation lasts. */
    private static final long LOOP_MS = 2000;

    private int loops;
    private SVGAVideoEntity videoItem;
    private final Runnable clear = new Runnable() {
        @Override
        public void run() {
            setImageDrawable(null);
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        removeCallbacks(clear);
        setImageDrawable(new ColorDrawable(0x66FFC107));
        postDelayed(clear, LOOP_MS * loops);
    }
}
