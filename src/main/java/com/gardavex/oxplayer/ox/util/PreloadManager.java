package com.gardavex.oxplayer.ox.util;

import android.content.Context;

public class PreloadManager {

    public static PreloadManager getInstance(Context context) {
        return new PreloadManager();
    }

    public void addPreloadTask(String url, int position) {
    }

    public String getPlayUrl(String url) {
        return url;
    }

    public void removeAllPreloadTask() {
    }
}
