package com.gardavex.oxplayer.ox.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gardavex.oxplayer.support.fresh.adapter.SlideFullAdapter;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test host: an Activity showing a FullPlayView whose listener records every event, the media
 * player shadow playing registered sources (with a 720x1280 picture, as a device decoder reports),
 * and a loopback HTTP server for images, gifs and videos.
 */
public final class Harness {

    public final Activity activity;
    public final FullPlayView view;
    public final List<JSONObject> events = new ArrayList<>();

    public Harness() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 720);
            ReflectionHelpers.setField(shadow, "videoHeight", 1280);
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new FullPlayView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(720, 1280));
        view.setOnActionListener(events::add);
    }

    /** Registers a source that the media player shadow can open, with its duration. */
    public static void playable(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** One entry of setData's "data" array; the uid is "u" + vid. */
    public static JSONObject video(String vid, String url) throws JSONException {
        return new JSONObject().put("vid", vid).put("url", url).put("thumb", "").put("title", "title " + vid)
                .put("uid", "u" + vid).put("userInfo", new JSONObject()).put("styles", new JSONArray());
    }

    /** setData's JSON for these videos: not live, no cache; callers add keys. */
    public static JSONObject data(JSONObject... videos) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject v : videos) {
            array.put(v);
        }
        return new JSONObject().put("data", array).put("isLive", false).put("openCache", false);
    }

    /** Calls setData as an app does and runs the main looper until the list shows. */
    public void setData(JSONObject json) {
        view.setData(json, false, activity);
        idle(600);
    }

    public void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Runs posted work until the condition holds, for at most 5 s: background threads are real. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        for (JSONObject e : events) {
            codes.add(e.optInt("code"));
        }
        return codes;
    }

    /** The last event with this code, or null. */
    public JSONObject last(int code) {
        JSONObject found = null;
        for (JSONObject e : events) {
            if (e.optInt("code") == code) {
                found = e;
            }
        }
        return found;
    }

    /** The page laid out for this position, or null. */
    public FullSlideView page(int position) {
        ViewGroup pager = view.findViewById(com.gardavex.oxplayer.R.id.vvp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            SlideFullAdapter.ViewHolder holder = (SlideFullAdapter.ViewHolder) child.getTag();
            if (holder.mPosition == position) {
                return holder.mTikTokView;
            }
        }
        return null;
    }

    /** Serves this body at this path on 127.0.0.1 and returns its URL. */
    public static String serve(String path, byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
