package com.gardavex.oxplayer.ox.util;

import android.content.Context;
import android.graphics.Bitmap;

public class AssetUtil {

    private static final AssetUtil INSTANCE = new AssetUtil();

    public static AssetUtil getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
    }

    public Bitmap getBitmap(String name) {
        return null;
    }

    public String getAssetsUrl(String name) {
        return name;
    }
}
