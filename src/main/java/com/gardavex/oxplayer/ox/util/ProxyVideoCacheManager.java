/*
 * Deletes each file directly inside the PreloadManager cache folder, leaving the folder itself in
 * place.
 */
package com.gardavex.oxplayer.ox.util;

import android.content.Context;

import java.io.File;

/**
 * Empties the folder that PreloadManager caches videos in.
 */
public class ProxyVideoCacheManager {

    public static void clearAllCache(Context context) {
        File[] files = PreloadManager.cacheDir(context).listFiles();
        // listFiles gives null while the folder doesn't exist yet.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
