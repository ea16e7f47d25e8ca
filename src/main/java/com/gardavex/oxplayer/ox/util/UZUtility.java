/*
 * Converts dp to pixels, rounding to nearest: 3 dp at density 2.75 is 8.25, giving 8.
 */
package com.gardavex.oxplayer.ox.util;

import android.content.Context;

public class UZUtility {

    public static int dipToPix(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
