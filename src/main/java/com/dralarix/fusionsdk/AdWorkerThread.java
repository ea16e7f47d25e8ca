/*
 * Moves plugin calls made before loading finishes through two queues. post puts an InitTask on
 * this HandlerThread, and for "init" that task prepares the plugin off the main thread. The task
 * then puts an InvokeTask on the main looper, which makes the reflective call. Every early call
 * passes through the same worker queue and then the same main handler, so calls reach the plugin
 * in the order they were made, with "init" first. The InvokeTask for "init" sets
 * PluginLoader.loaded, after which PluginLoader calls directly and AdManager.release stops this
 * thread.
 */
package com.dralarix.fusionsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class AdWorkerThread extends HandlerThread {

    /**
     * Created on the worker thread in onLooperPrepared, so it can still be null just after
     * start(). post falls back to a new handler in that case.
     */
    public Handler looperHandler;
    public boolean started = false;
    /**
     * Cleared by stopWorker, and AdManager.release reads it to skip a worker that is already
     * stopped.
     */
    public boolean active = true;
    /**
     * Bound to the main looper in the constructor, so InitTask can hand the final call to the main
     * thread.
     */
    public Handler mainHandler;

    public AdWorkerThread(String name) {
        super(name);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void stopWorker() {
        try {
            // quit() drops messages still queued, so tasks this worker has not yet run are never
            // executed.
            this.quit();
            active = false;
        } catch (Exception e) {
        }
    }

    @Override
    public void onLooperPrepared() {
        looperHandler = new Handler(this.getLooper());
    }

    public abstract static class PluginTask implements Runnable {
        /**
         * Held weakly so a queued task does not keep an Activity alive; run() does nothing once
         * the reference is cleared.
         */
        public WeakReference<Context> contextRef;
        public String className;
        public String methodName;
        public Class<?>[] paramTypes;
        public Object[] args;

        public PluginTask(Context context, String className, String methodName, Class<?>[] paramTypes, Object[] args) {
            this.contextRef = new WeakReference<>(context);
            this.className = className;
            this.methodName = methodName;
            this.paramTypes = paramTypes;
            this.args = args;
        }
    }


    // 将调用投递到工作线程，工作线程不存在时返回false
    public static boolean post(Context context, String className, String methodName, Class<?>[] paramTypes, Object... args) {
        try {
            if (AdManager.worker != null) {
                AdWorkerThread wt = AdManager.worker;
                InitTask initTask = new InitTask(context, className, methodName, paramTypes, args);
                // getLooper() waits until the worker's looper exists, so the fallback handler is
                // valid even before onLooperPrepared has set looperHandler.
                Handler handler = wt.looperHandler != null ? wt.looperHandler : new Handler(wt.getLooper());
                if (handler != null) {
                    handler.post(initTask);
                }
                // Returns true whenever a worker exists, so the caller does not also invoke the
                // method. false sends PluginLoader to a direct, synchronous call.
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static class InvokeTask extends PluginTask {

        public InvokeTask(Context context, String className, String methodName, Class<?>[] paramTypes, Object[] args) {
            super(context, className, methodName, paramTypes, args);
        }

        @Override
        public void run() {
            try {
                if (contextRef.get() != null) {
                    // Only the "init" call marks the plugin loaded, and it runs whether or not the
                    // context is an Activity.
                    if ("init".equals(methodName)) {
                        PluginLoader.invokeDirect(contextRef.get(), className, methodName, paramTypes, args);
                        PluginLoader.loaded = true;
                    } else if (contextRef.get() instanceof Activity) {
                        Activity activity = (Activity) contextRef.get();
                        // isDestroyed() exists only from API 17, so older releases check
                        // isFinishing alone. Calls for a closing Activity are skipped.
                        if (!activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())) {
                            PluginLoader.invokeDirect(contextRef.get(),className, methodName, paramTypes, args);
                        }
                    } else {
                        PluginLoader.invokeDirect(contextRef.get(),className, methodName, paramTypes, args);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static class InitTask extends PluginTask {

        public InitTask(Context context, String className, String methodName, Class<?>[] paramTypes, Object[] args) {
            super(context, className, methodName, paramTypes, args);
        }

        @Override
        public void run() {
            try {
                if (contextRef.get() != null) {
                    if ("init".equals(methodName)) {
                        // For "init", the plugin file and class loader are prepared here on the
                        // worker while it holds PluginLoader's class lock. The main thread
                        // therefore does no file copying or dex loading for this call.
                        PluginLoader.ensureLoaded(contextRef.get());
                    }
                    // If AdManager.release has already cleared the worker, no InvokeTask is posted
                    // and this call never reaches the plugin.
                    if (AdManager.worker != null) {
                        AdWorkerThread wt = AdManager.worker;
                        InvokeTask invokeTask = new InvokeTask(contextRef.get(),className, methodName, paramTypes, args);
                        Handler handler = wt.mainHandler;
                        if (handler != null) {
                            handler.post(invokeTask);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
