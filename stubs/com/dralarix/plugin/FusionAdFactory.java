/*
 * Stands in for the ad service's plugin (shipped to a real app as assets/fusv1.jar), which PluginLoader
 * loads and calls by reflection. It serves no real ads: it checks its input, shows a plain placeholder
 * and reports to the listener on the thread that calls it.
 */
package com.dralarix.plugin;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralarix.fusionsdk.IFusionAdSDKListener;
import com.dralarix.fusionsdk.ads.CommonListener;
import com.dralarix.fusionsdk.model.AdCode;

public class FusionAdFactory {

    private static final int ERROR_NOT_INITIALIZED = 1001;
    private static final int ERROR_NO_CODE_ID = 1002;

    private static String appId;
    private static String uniqueCode;

    public static int getPluginVer() {
        return 251;
    }

    /** There is no update server here: nothing is fetched into the cache folder. */
    public static void checkUpdate(Context context) {
    }

    public static void init(Application app, String id, IFusionAdSDKListener listener) {
        if (TextUtils.isEmpty(id)) {
            if (listener != null) {
                listener.onFailed("empty app id");
            }
            return;
        }
        appId = id;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static void setUniqueCode(String code) {
        uniqueCode = code;
    }

    /**
     * @param args activity, AdCode, container or null, skip view or null (not used here), listener
     */
    public static void getAd(Object[] args) {
        Context context = (Context) args[0];
        String codeId = ((AdCode) args[1]).getCodeId();
        ViewGroup container = (ViewGroup) args[2];
        CommonListener listener = (CommonListener) args[4];
        if (appId == null) {
            listener.onAdFailed(ERROR_NOT_INITIALIZED, "SDK not initialized");
            return;
        }
        if (TextUtils.isEmpty(codeId)) {
            listener.onAdFailed(ERROR_NO_CODE_ID, "empty code id");
            return;
        }
        if (container != null) {
            TextView adView = new TextView(context);
            adView.setText("AD " + codeId);
            adView.setGravity(Gravity.CENTER);
            adView.setTextColor(Color.WHITE);
            adView.setBackgroundColor(Color.DKGRAY);
            container.addView(adView, new ViewGroup.LayoutParams(-1, -1));
        }
        listener.onAdLoaded();
        listener.onAdShow();
    }
}
