package com.gardavex.oxplayer.ox.exo.player;

import android.util.Log;

/**
 * Log helper of the player.
 */
public class L {

    private static final String TAG = "OXPlayer";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
