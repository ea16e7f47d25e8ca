package com.gardavex.oxplayer.ox.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads videos before they are played into a folder of the app's cache, one at a time on a
 * background thread. A download is written under a temporary name and renamed when complete, so
 * a file under its final name is always whole.
 */
public class PreloadManager {

    private static PreloadManager sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /** Queued or running downloads by URL. */
    private final Map<String, Future<?>> mTasks = new HashMap<>();
    private File mDir;

    /**
     * The one manager; the context given last decides the cache folder.
     */
    public static synchronized PreloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreloadManager();
        }
        sInstance.mDir = cacheDir(context);
        return sInstance;
    }

    /**
     * The folder the videos are cached in.
     */
    static File cacheDir(Context context) {
        return new File(context.getCacheDir(), "video-cache");
    }

    /**
     * Queues the download of this URL unless it is cached or queued already. The position of its
     * page does not change the order: downloads run in the order they are queued.
     */
    public synchronized void addPreloadTask(final String url, int position) {
        final File file = cacheFile(url);
        if (mTasks.containsKey(url) || file.exists()) {
            return;
        }
        mTasks.put(url, mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                download(url, file);
                synchronized (PreloadManager.this) {
                    mTasks.remove(url);
                }
            }
        }));
    }

    /**
     * The path of the cached file when its download is complete, else the URL itself.
     */
    public String getPlayUrl(String url) {
        File file = cacheFile(url);
        return file.exists() ? file.getAbsolutePath() : url;
    }

    /**
     * Cancels every queued download and stops the running one; its partial file is deleted.
     */
    public synchronized void removeAllPreloadTask() {
        for (Future<?> task : mTasks.values()) {
            task.cancel(true);
        }
        mTasks.clear();
    }

    private File cacheFile(String url) {
        return new File(mDir, UUID.nameUUIDFromBytes(url.getBytes()).toString());
    }

    private static void download(String url, File file) {
        File part = new File(file.getPath() + ".part");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedIOException();
                    }
                    out.write(buffer, 0, count);
                }
            } finally {
                connection.disconnect();
            }
            part.renameTo(file);
        } catch (IOException | ClassCastException e) {
            // Not an http URL, not reachable, or cancelled: nothing is cached.
            part.delete();
        }
    }
}
