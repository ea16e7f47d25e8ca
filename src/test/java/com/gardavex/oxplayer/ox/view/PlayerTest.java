/*
 * Checks FullPlayView's playback engine through its public calls: start, pause, seek and replay,
 * volume, mute and speed, full screen, screenshots, buffering, errors, completion, scaling and
 * release. play() registers a source, builds a harness and calls setData; engine() and texture()
 * reach into the video view to read the MediaPlayer and the TextureView the picture is drawn on.
 * Robolectric's MediaPlayer shadow stands in for the engine, and time advances only through
 * h.idle, so positions can be checked exactly.
 */
package com.gardavex.oxplayer.ox.view;

import static com.gardavex.oxplayer.ox.view.Harness.data;
import static com.gardavex.oxplayer.ox.view.Harness.playable;
import static com.gardavex.oxplayer.ox.view.Harness.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.gardavex.oxplayer.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Every test that calls play() without arguments plays this URL.
     */
    private static final String URL = "http://127.0.0.1/a.mp4";

    /** Records the speed given to the engine, which the stock shadow ignores. */
    @Implements(MediaPlayer.class)
    public static class SpeedShadow extends ShadowMediaPlayer {
        /**
         * Static and shared across test instances; it is written only when a test is configured
         * with this shadow.
         */
        static float speed;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            // Keeps the speed of each call so the test can compare it with what setSpeed was
            // given.
            speed = params.getSpeed();
        }
    }

    /**
     * The caller must have registered the video's source beforehand, or the engine reports an
     * error.
     */
    private Harness play(JSONObject json) {
        Harness h = new Harness();
        h.setData(json);
        return h;
    }

    private Harness play() throws Exception {
        playable(URL, 10000);
        return play(data(video("1", URL)));
    }

    /**
     * The engine is the video view's private mMediaPlayer field, read by reflection.
     */
    private static MediaPlayer engine(Harness h) {
        return ReflectionHelpers.getField(h.view.mVideoView, "mMediaPlayer");
    }

    /**
     * The picture container is child 0 of the video view and the texture is child 0 of that
     * container.
     */
    private static TextureView texture(Harness h) {
        return (TextureView) ((ViewGroup) h.view.mVideoView.getChildAt(0)).getChildAt(0);
    }

    private static int visibility(FullSlideView page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void startPauseResumeWithProgress() throws Exception {
        Harness h = play();
        FullSlideView page = h.page(0);
        // setData alone starts play, reporting code 6 and hiding the thumbnail and play button.
        assertEquals("1", h.last(6).getString("vid"));
        assertEquals(View.GONE, visibility(page, R.id.iv_thumb));
        assertEquals(View.GONE, visibility(page, R.id.play_btn));
        assertEquals(10000, h.view.getDuration());
        long started = h.view.getCurrentPosition();
        h.idle(2000);
        // The position advances by exactly the looper time, so 2000 ms of idle moves it 2000 ms.
        assertEquals(started + 2000, h.view.getCurrentPosition());
        // Progress is a percentage: 2000 of 10000 ms is 20.
        assertEquals(20, h.last(16).getInt("progress"));

        // Pausing reports code 7 last, shows the play button and stops the position.
        h.view.pause();
        assertEquals(7, h.codes().get(h.codes().size() - 1).intValue());
        assertEquals(View.VISIBLE, visibility(page, R.id.play_btn));
        h.idle(1000);
        assertEquals(started + 2000, h.view.getCurrentPosition());

        // Clearing first proves start reports code 6 and nothing else.
        h.events.clear();
        h.view.start();
        assertEquals(Collections.singletonList(6), h.codes());
        assertEquals(View.GONE, visibility(page, R.id.play_btn));
    }

    @Test
    public void tapPausesAndResumes() throws Exception {
        Harness h = play();
        // Taps land on the page's iv_love layer, which pauses on one tap and resumes on the next.
        View tapLayer = h.page(0).findViewById(R.id.iv_love);
        tap(tapLayer);
        assertNotNull(h.last(7));
        assertFalse(engine(h).isPlaying());
        tap(tapLayer);
        assertTrue(engine(h).isPlaying());
    }

    /**
     * Down and up 50 ms apart at one point form a single tap.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void seekToSeekBarAndReplay() throws Exception {
        Harness h = play();
        // Seeking while paused keeps the position at the seek target once the looper runs.
        h.view.pause();
        h.view.seekTo(4000);
        h.idle(10);
        assertEquals(4000, h.view.getCurrentPosition());

        FullSlideView page = h.page(0);
        SeekBar bar = page.findViewById(R.id.seekBar);
        // The listener calls are made directly; 50 on the bar is half of 10000 ms, so the seek
        // lands at 5000.
        bar.setProgress(50);
        page.onStartTrackingTouch(bar);
        page.onStopTrackingTouch(bar);
        h.idle(10);
        assertEquals(5000, h.view.getCurrentPosition());

        // replay restarts from 0 and plays, so 10 ms of idle leaves the position at 10.
        h.view.replay();
        h.idle(10);
        assertEquals(10, h.view.getCurrentPosition());
        assertTrue(engine(h).isPlaying());
    }

    @Test
    @Config(shadows = SpeedShadow.class)
    public void volumeMuteAndSpeed() throws Exception {
        Harness h = play();
        // Volume 0 shows up on the left channel; muting zeroes the right channel and unmuting
        // restores the earlier volume of 1.
        h.view.setVolume(0);
        assertEquals(0f, shadowOf(engine(h)).getLeftVolume(), 0f);
        h.view.setVolume(1);
        h.view.setMuted(true);
        assertEquals(0f, shadowOf(engine(h)).getRightVolume(), 0f);
        h.view.setMuted(false);
        assertEquals(1f, shadowOf(engine(h)).getRightVolume(), 0f);
        h.view.setSpeed(2);
        assertEquals(2f, SpeedShadow.speed, 0f);
    }

    @Test
    public void fullScreenMovesOverTheContentAndBack() throws Exception {
        Harness h = play();
        // Full screen moves the picture container itself onto the activity's content as its top
        // child, and stopping moves it back.
        View picture = h.view.mVideoView.getChildAt(0);
        ViewGroup content = h.activity.findViewById(android.R.id.content);
        h.view.startFullScreen();
        assertTrue(h.view.isFull());
        assertSame(content, picture.getParent());
        assertSame(picture, content.getChildAt(content.getChildCount() - 1));
        h.view.stopFullScreen();
        assertFalse(h.view.isFull());
        assertSame(h.view.mVideoView, picture.getParent());
    }

    @Test
    public void screenShotIsTheTexturesFrame() throws Exception {
        Harness h = play();
        // There is no frame to capture until the texture has a SurfaceTexture.
        assertNull(h.view.doScreenShot());
        texture(h).setSurfaceTexture(new SurfaceTexture(0));
        Bitmap shot = h.view.doScreenShot();
        // The shot has the texture's size of 720 by 1280.
        assertEquals(720, shot.getWidth());
        assertEquals(1280, shot.getHeight());
    }

    @Test
    public void bufferingAndEngineErrorEvents() throws Exception {
        // The source is registered here with its own MediaInfo rather than through playable(): an
        // underrun at 500 ms lasting 200 ms, then an engine error at 1000 ms.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
        info.scheduleBufferUnderrunAtOffset(500, 200);
        info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), info);
        Harness h = play(data(video("1", URL)));
        h.idle(1500);
        assertEquals("1", h.last(8).getString("vid"));
        assertEquals("1", h.last(9).getString("vid"));
        // The buffering report, code 8, comes before the error report, code 9.
        assertTrue(h.codes().indexOf(8) < h.codes().indexOf(9));
    }

    @Test
    public void scaleTypeFollowsShapeAndScaleMode() throws Exception {
        // video width, height, scaleMode, then the picture's expected width and height
        int[][] cases = {{720, 1440, 0, 720, 1440}, {1440, 720, 0, 720, 360}, {720, 1440, 1, 640, 1280},
                {720, 1440, 3, 720, 1280}};
        // From the table: a 1440 by 720 video in mode 0 fits the 720 width at 720 by 360, mode 1
        // fits the 1280 height at 640 by 1280, and mode 3 fills 720 by 1280.
        for (int[] c : cases) {
            Harness h = new Harness();
            // The create listener sets each new player's video size before any data reaches it.
            ShadowMediaPlayer.setCreateListener((player, shadow) -> {
                ReflectionHelpers.setField(shadow, "videoWidth", c[0]);
                ReflectionHelpers.setField(shadow, "videoHeight", c[1]);
            });
            playable(URL, 10000);
            h.setData(data(video("1", URL)).put("scaleMode", c[2]));
            assertEquals(c[3], texture(h).getWidth());
            assertEquals(c[4], texture(h).getHeight());
        }
    }

    @Test
    public void unregisteredSourceGivesError() throws Exception {
        // A source never registered fails with code 9, never reports code 6 and keeps the
        // thumbnail shown.
        Harness h = play(data(video("1", "http://127.0.0.1/missing.mp4")));
        assertEquals("1", h.last(9).getString("vid"));
        assertNull(h.last(6));
        assertEquals(View.VISIBLE, visibility(h.page(0), R.id.iv_thumb));
    }

    @Test
    public void completionGivesEventTenOnce() throws Exception {
        // A 2500 ms video run for 3000 ms reports completion, code 10, once and keeps the engine
        // playing.
        playable(URL, 2500);
        Harness h = play(data(video("1", URL)));
        h.idle(3000);
        assertEquals(1, Collections.frequency(h.codes(), 10));
        assertTrue(engine(h).isPlaying());
    }

    @Test
    public void releasedPlayerIsIdleAndTheOldPageHearsNothing() throws Exception {
        String second = "http://127.0.0.1/b.mp4";
        playable(URL, 10000);
        playable(second, 10000);
        Harness h = play(data(video("1", URL), video("2", second)));
        // After next, code 6 for video 2 shows the player has moved to the second page.
        h.view.next();
        h.idle(600);
        assertEquals("2", h.last(6).getString("vid"));
        h.events.clear();
        // Pause reports only code 7, and only for video 2, so the old page's listener is gone.
        h.view.pause();
        assertEquals(Collections.singletonList(7), h.codes());
        assertEquals("2", h.last(7).getString("vid"));

        // stop releases the engine: its duration reads 0 and page 1 shows its thumbnail.
        h.view.stop();
        assertEquals(0, h.view.getDuration());
        assertEquals(View.VISIBLE, visibility(h.page(1), R.id.iv_thumb));
        h.events.clear();
        // start after stop reports nothing within 1500 ms.
        h.view.start();
        h.idle(1500);
        assertTrue(h.events.isEmpty());
    }
}
