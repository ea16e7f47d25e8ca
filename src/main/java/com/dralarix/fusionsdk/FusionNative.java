/*
 * Keeps the application context from init in a static field. On request, it asks the user, through
 * an Activity, for whichever of three runtime permissions are not yet granted. Contexts that are
 * not an Activity, and devices below API 23, are skipped without any message.
 */
package com.dralarix.fusionsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 的本地部分（此处以 Java 实现）：保存应用上下文，申请运行时权限。
 */
public class FusionNative {

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Handed back with the user's answer to the Activity's onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 251;

    private static Context appContext;

    public static void init(Application app) {
        // The field lives as long as the process, so it holds the application context and not an
        // Activity's.
        appContext = app.getApplicationContext();
    }

    /**
     * API 23 起，通过 Activity 申请尚未授予的权限；全部已授予时不申请。
     */
    public static void requestPermissionIfNecessary(Context context) {
        // Runtime permissions start at API 23, and requestPermissions needs an Activity, so any
        // other context simply returns.
        if (Build.VERSION.SDK_INT < 23 || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Only the missing permissions are asked for; if just location is granted, the other
            // two are requested in one dialog.
            activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }
}
