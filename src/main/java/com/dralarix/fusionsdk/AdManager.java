/*
 * Routes the public ad calls to a plugin class through PluginLoader.invokeSafely, and owns the one
 * background AdWorkerThread used for the first plugin calls. init starts the worker before it
 * hands "init" to the plugin, so early calls are queued on the worker. The worker is released once
 * the plugin reports loaded. The three load methods narrow into loadAdWithView, filling in null
 * for views the caller does not pass.
 */
package com.dralarix.fusionsdk;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.dralarix.fusionsdk.ads.CommonListener;
import com.dralarix.fusionsdk.model.AdCode;

/**
 * external => internal   manager
 */
public class AdManager {

    /**
     * Read by AdWorkerThread.post and InitTask, which treat null as "no worker". startWorker sets
     * it and release clears it.
     */
    public static AdWorkerThread worker;
    public static void init(Application app, String appId, IFusionAdSDKListener iFusionAdSDKListener){
        startWorker();
        FusionNative.init(app);
        PluginLoader.invokeSafely(app, "com.dralarix.plugin.FusionAdFactory", "init", new Class[]{Application.class, String.class, IFusionAdSDKListener.class}, new Object[]{app, appId, iFusionAdSDKListener});
    }

    public static void release(){
        // Checked twice: this outer test skips the lock when nothing is running, and the inner one
        // repeats it under the lock so two callers cannot both stop the same worker.
        if (worker == null || !worker.active) {
            return;
        }
        synchronized (AdManager.class) {
            if (worker == null || !worker.active) {
                return;
            }
            worker.stopWorker();
            worker = null; //清空本类中的引用
        }
    }

    public static void loadAdWithView(final Activity activity,final AdCode adCode, final ViewGroup flSplashView, final View skipContainer,final CommonListener listener){
        // The plugin's getAd takes one Object[] parameter, so the five arguments are wrapped in an
        // inner array. That array becomes the single element of args, matching new
        // Class[]{Object[].class}.
        PluginLoader.invokeSafely(activity, "com.dralarix.plugin.FusionAdFactory", "getAd", new Class[]{Object[].class}, new Object[]{new Object[]{activity, adCode, flSplashView, skipContainer, listener}});
    }

    public static void loadAdInGroup(final Activity activity,final AdCode adCode, final ViewGroup flSplashView,final CommonListener listener){
        loadAdWithView(activity,adCode,flSplashView,null,listener);
    }

    public static void loadAd(final Activity activity,final AdCode adCode,final CommonListener listener){
        loadAdInGroup(activity,adCode,null,listener);
    }

    // 启动一个后台工作线程
    public static void startWorker() {
        if (worker == null) {
            synchronized (AdManager.class) {
                if (worker == null) {
                    AdWorkerThread thread = new AdWorkerThread("wht");
                    try {
                        if (!thread.started) {
                            thread.start();
                            thread.started = true;
                        }
                    } catch (Exception e) {
                    }
                    worker = thread;
                }
            }
        }
    }

}
