package com.gardavex.oxplayer.ox.util;

import android.content.Context;

public class ProxyVideoCacheManager {

    public static void clearAllCache(Context context) {
    }
}
