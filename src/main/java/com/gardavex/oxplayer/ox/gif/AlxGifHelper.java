/*
 * Reads the image bytes on a new thread for each call and decodes them there, first as a Movie and
 * otherwise as a still bitmap. It then posts the result to the main looper, so the view is touched
 * only on the main thread. A decoded gif becomes a MovieDrawable that invalidates itself after
 * each draw, picking the frame from the uptime that has passed since it was made. The shared
 * instance has no fields, and displayImage is static.
 */
package com.gardavex.oxplayer.ox.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.gardavex.oxplayer.ox.widget.SmartImageView;

/**
 * Plays animated gifs in image views.
 */
public class AlxGifHelper {

    /**
     * The class has no instance state, so this single instance only serves callers that want an
     * object.
     */
    private static final AlxGifHelper INSTANCE = new AlxGifHelper();

    public static AlxGifHelper instance() {
        return INSTANCE;
    }

    /**
     * Reads the gif (an http URL or an asset name) off the main thread and plays it in the view,
     * looping. An image that Movie can't read is shown still.
     */
    public static void displayImage(final String path, final ImageView view) {
        // Built on the main looper explicitly, so displayImage can be called from any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = SmartImageView.readBytes(view.getContext(), path);
                // No bytes means nothing could be read; the view keeps whatever it showed before.
                if (bytes == null) {
                    return;
                }
                final Movie movie = Movie.decodeByteArray(bytes, 0, bytes.length);
                // The bitmap fallback is decoded on the worker thread too; if both decodes fail,
                // the view is left unchanged.
                final Bitmap still = movie != null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (movie != null) {
                            // Movie draws only on a software canvas.
                            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            // Each call starts its own thread, so two calls for the same view show
                            // whichever load finishes last.
                            view.setImageDrawable(new MovieDrawable(movie));
                        } else if (still != null) {
                            view.setImageBitmap(still);
                        }
                    }
                });
            }
        }).start();
    }

    /** Draws the movie's frame for the time since it was made, scaled to the bounds. */
    private static class MovieDrawable extends Drawable {

        private final Movie movie;
        /**
         * Taken when the drawable is built, so the animation's clock starts then, not at the first
         * draw.
         */
        private final long start = SystemClock.uptimeMillis();

        MovieDrawable(Movie movie) {
            this.movie = movie;
        }

        @Override
        public void draw(Canvas canvas) {
            int duration = movie.duration();
            // With a 1200 ms gif and 3500 ms elapsed, the frame time is 3500 % 1200 = 1100; a
            // duration of 0 pins the frame to 0 and avoids a modulo by zero.
            movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
            Rect bounds = getBounds();
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            // The gif is stretched to the bounds on each axis separately, e.g. a 100x50 gif in
            // 300x300 bounds scales by 3 and 6, so the aspect ratio is not kept.
            canvas.scale(bounds.width() / (float) movie.width(), bounds.height() / (float) movie.height());
            movie.draw(canvas, 0, 0);
            canvas.restore();
            // Asking for the next draw from inside draw keeps the animation running for as long as
            // the drawable is shown.
            invalidateSelf();
        }

        @Override
        public int getIntrinsicWidth() {
            // The intrinsic size is the gif's own pixel size, which the ImageView uses to apply
            // its scale type.
            return movie.width();
        }

        @Override
        public int getIntrinsicHeight() {
            return movie.height();
        }

        /**
         * Alpha and colour filters are ignored; TRANSLUCENT opacity makes the views behind still
         * draw.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
