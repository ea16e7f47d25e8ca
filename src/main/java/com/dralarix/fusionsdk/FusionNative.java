package com.dralarix.fusionsdk;

import android.app.Application;
import android.content.Context;

public class FusionNative {

    public static void init(Application app) {
    }

    public static void requestPermissionIfNecessary(Context context) {
    }
}
