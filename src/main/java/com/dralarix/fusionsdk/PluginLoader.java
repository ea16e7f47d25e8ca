/*
 * Loads a plugin jar with DexClassLoader and calls static methods on its classes by reflection.
 * ensureLoaded builds the class loader once: it first applies any pending update file, then runs
 * loadPlugin. loadPlugin copies the bundled asset when no running jar exists and rejects a jar
 * reporting a version below 251. invokeSafely sends each call to invokeDirect through
 * AdWorkerThread while loaded is false, and directly afterwards. invokeSafely, invokeDirect and
 * ensureLoaded are synchronized on the class, so a load in progress on the worker makes other
 * callers wait.
 */
package com.dralarix.fusionsdk;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PluginLoader {

    /**
     * Set by InvokeTask once the plugin's "init" has run on the main thread, or by invokeSafely
     * when no worker could take the call.
     */
    public static boolean loaded;
    /**
     * Counts rejected loads for the whole process and is never reset. The first loadPlugin makes
     * up to 3 attempts (count 1, 2, 3), and any later call with the count at 3 or more tries just
     * once.
     */
    public static int retryCount;

    // 首次调用交给工作线程处理，之后直接调用插件
    public static synchronized void invokeSafely(Context context, String className, String methodName, Class<?>[] paramTypes, Object... args) {
        try {
            if (!loaded) {
                // A false result means there is no worker, so the call runs now on the caller's
                // thread and the plugin is treated as loaded.
                if (!AdWorkerThread.post(context, className, methodName, paramTypes, args)) {
                    invokeDirect(context, className, methodName, paramTypes, args);
                    loaded = true;
                }
            } else {
                invokeDirect(context, className, methodName, paramTypes, args);
                // The first direct call after loading stops the worker. Later calls find it null,
                // and release returns at once.
                AdManager.release();
            }
        } catch (Exception e) {
        }
    }

    public static synchronized void invokeDirect(Context context, String className, String methodName, Class<?>[] paramTypes, Object... args) {
        try {
            ensureLoaded(context);
            try {
                // Null when loading failed, and the call is then dropped without a result.
                if (pluginLoader != null) {
                    Class<?> pluginFactoryClass = pluginLoader.loadClass(className);
                    // The receiver is null, so the target must be a static method with exactly
                    // these parameter types.
                    pluginFactoryClass.getDeclaredMethod(methodName, paramTypes).invoke(null, args);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    public static void loadPlugin(Context context) {
        try {
            File pluginFile = getPluginFile(context);
            String filePath = pluginFile.getAbsolutePath();
            // A zero-length file is treated as missing and replaced by the bundled asset.
            boolean needsCopy = !pluginFile.exists() || pluginFile.length() == 0;
            if(needsCopy){
                copyAssetToFiles(context, "fusv1.jar");
            }
            // Optimized dex output goes to the files directory. The app's class loader is the
            // parent, so the plugin resolves SDK classes through it.
            pluginLoader = new DexClassLoader(filePath, context.getFilesDir().getAbsolutePath(), null, context.getClassLoader());
            int pluginVer = -1;
            try {
                Class<?> pluginFactoryClass = pluginLoader.loadClass("com.dralarix.plugin.FusionAdFactory");
                pluginVer = (Integer) pluginFactoryClass.getDeclaredMethod("getPluginVer").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 检测当前版本，如果不是最新版本要么就是自身损坏要么是老旧版本。。。那么都替换成已经存在于assets目录中的jar文件
            if (pluginVer == -1 || pluginVer < 251) {
                // 删除本地的jar文件
                if (pluginFile.exists()) {
                    pluginFile.delete();
                }
                pluginLoader = null;
                // Example: a running jar at version 250 is deleted, retryCount goes from 0 to 1,
                // and loadPlugin copies the asset again. If that copy also reports below 251, this
                // repeats until retryCount reaches 3, leaving pluginLoader null.
                retryCount++;
                if (retryCount < 3) { // 最多重试2次
                    loadPlugin(context);
                }
                return;
            }
            try {
                Class<?> pluginFactoryClass = pluginLoader.loadClass("com.dralarix.plugin.FusionAdFactory");
                // Called only on a jar that passed the version check.
                pluginFactoryClass.getDeclaredMethod("checkUpdate", Context.class).invoke(null, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File getCacheDir(Context context) {
        File f = new File(context.getFilesDir(), "_fusion_cache_dir_");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static File getPluginFile(Context context) {
        return new File(getCacheDir(context), "funsionRunning.jar");
    }

    public static boolean copyAssetToFiles(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            File to = getPluginFile(context);
            // The target is rewritten from the start in 1024-byte chunks. loadPlugin ignores the
            // boolean result, but a failed copy still fails the version check there.
            to.createNewFile();
            FileOutputStream fos = new FileOutputStream(to);
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.close();
            is.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 用已下载的更新包替换当前运行的插件
    public static void updatePlugin(Context context) {
        try {
            File from = new File(getCacheDir(context), "funsionUpdate.jar");
            // An empty update file is ignored and left in place.
            if (from.exists() && from.length() > 0) {
                File to = getPluginFile(context);
                try {
                    InputStream fis = new FileInputStream(from);
                    FileOutputStream fos = new FileOutputStream(to);
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = fis.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.close();
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Deleted even when the copy threw, so an update is applied at most once.
                // loadPlugin's version check then decides whether the replaced jar is kept or
                // swapped for the asset.
                from.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DexClassLoader pluginLoader;

    public static synchronized void ensureLoaded(Context context) {
        try {
            if (pluginLoader == null) {
                synchronized (PluginLoader.class) {
                    if (pluginLoader == null) {
                        // The update must come before loadPlugin so the new class loader opens the
                        // replaced jar. This step only runs while pluginLoader is null, so an
                        // update file written after a successful load is not applied until loading
                        // runs again.
                        updatePlugin(context);
                        loadPlugin(context);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
