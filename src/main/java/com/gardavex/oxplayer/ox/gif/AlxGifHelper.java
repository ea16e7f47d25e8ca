package com.gardavex.oxplayer.ox.gif;

import android.widget.ImageView;

public class AlxGifHelper {

    private static final AlxGifHelper INSTANCE = new AlxGifHelper();

    public static AlxGifHelper instance() {
        return INSTANCE;
    }

    public static void displayImage(String path, ImageView view) {
    }
}
