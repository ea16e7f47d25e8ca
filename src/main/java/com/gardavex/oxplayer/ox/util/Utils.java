package com.gardavex.oxplayer.ox.util;

import android.view.View;

public class Utils {

    public static void removeViewFormParent(View v) {
    }
}
