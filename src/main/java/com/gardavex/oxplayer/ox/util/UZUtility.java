package com.gardavex.oxplayer.ox.util;

import android.content.Context;

public class UZUtility {

    public static int dipToPix(Context context, int dip) {
        return dip;
    }
}
