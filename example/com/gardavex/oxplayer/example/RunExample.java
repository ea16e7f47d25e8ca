package com.gardavex.oxplayer.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * Runs the example under Robolectric, the host: it plays the device's part (the media player
 * knows the example's videos, 15 s each at 720x1280), starts ExampleActivity and runs its main
 * looper for a few seconds while the ad SDK's worker thread does its part. It checks nothing: the
 * activity prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() throws InterruptedException {
        for (String url : ExampleActivity.VIDEOS) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(15000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 720);
            ReflectionHelpers.setField(shadow, "videoHeight", 1280);
        });
        Robolectric.buildActivity(ExampleActivity.class).setup();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }
}
