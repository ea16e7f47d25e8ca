/*
 * Lays out a fixed-height banner strip above a player that takes the remaining height. It then
 * starts the ad SDK, asks it for a banner in that strip, and hands the player a JSON list of three
 * videos. The init and banner calls are made back to back; loadBannerAd is not held until
 * onSuccess arrives. Every SDK callback and every player event is only printed, so the console
 * output is the whole result.
 */
package com.gardavex.oxplayer.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dralarix.fusionsdk.FusionAdSDK;
import com.dralarix.fusionsdk.IFusionAdSDKListener;
import com.dralarix.fusionsdk.ads.banner.BannerAdListener;
import com.dralarix.fusionsdk.model.AdCode;
import com.gardavex.oxplayer.ox.view.FullBaseView;
import com.gardavex.oxplayer.ox.view.FullPlayView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an app does with the two libraries: starts the ad SDK and shows a banner, and shows a
 * FullPlayView with three videos, printing every callback and event.
 */
public class ExampleActivity extends Activity {

    /**
     * Package-private so RunExample can register each of these URLs with the shadow media player;
     * entry i also becomes vid "v(i+1)" and title "Video (i+1)" below, e.g. index 0 gives v1.
     */
    static final String[] VIDEOS = {
            "https://videos.example.com/first.mp4",
            "https://videos.example.com/second.mp4",
            "https://videos.example.com/third.mp4"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout banner = new FrameLayout(this);
        // -1 is MATCH_PARENT for the width; 150 is the banner's height in pixels, not dp, so it
        // looks different on screens of different density.
        root.addView(banner, new LinearLayout.LayoutParams(-1, 150));
        FullPlayView player = new FullPlayView(this);
        // Height 0 with weight 1 gives the player all the vertical space the banner leaves.
        root.addView(player, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);

        // The SDK gets the Application rather than this Activity; its outcome is only printed.
        FusionAdSDK.init(getApplication(), "example-app", new IFusionAdSDKListener() {
            @Override
            public void onSuccess() {
                System.out.println("ad SDK init: success");
            }

            @Override
            public void onFailed(String message) {
                System.out.println("ad SDK init: failed, " + message);
            }
        });
        // The empty FrameLayout is where the SDK puts the ad view, so it must already be in the
        // layout.
        FusionAdSDK.loadBannerAd(this, new AdCode("banner-home"), banner, new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                // The child count shows whether the SDK actually added a view to the container by
                // the time it reported the load.
                System.out.println("banner: loaded, " + banner.getChildCount() + " view in its container");
            }

            @Override
            public void onAdShow() {
                System.out.println("banner: shown");
            }

            @Override
            public void onAdFailed(int code, String message) {
                System.out.println("banner: failed, " + code + " " + message);
            }
        });

        // Each player event arrives as one JSONObject and is printed whole.
        player.setOnActionListener(new FullBaseView.OnActionListener() {
            @Override
            public void onClick(JSONObject json) {
                System.out.println("player event: " + json);
            }
        });
        try {
            JSONArray data = new JSONArray();
            for (int i = 0; i < VIDEOS.length; i++) {
                // Each entry uses the keys VideoInfoModel reads: vid, url, title, uid and
                // userInfo; thumb, styles and music are left out, so they come out as "" or null
                // there.
                data.put(new JSONObject()
                        .put("vid", "v" + (i + 1))
                        .put("url", VIDEOS[i])
                        .put("title", "Video " + (i + 1))
                        .put("uid", "user" + (i + 1))
                        .put("userInfo", new JSONObject().put("userName", "User " + (i + 1)).put("likeNum", "12345")));
            }
            // The list goes under "data", next to the "isLive" and "openCache" flags, both false
            // here.
            player.setData(new JSONObject().put("data", data).put("isLive", false).put("openCache", false), false, this);
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, and neither occurs here; the
            // rethrow keeps onCreate free of checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
