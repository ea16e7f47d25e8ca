// Stand-in for the SVGA animation player's parser. The real player is a renderer that is not
// served here; this one reads the file's bytes and hands them on without decoding them.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    /**
     * Every call opens and reads the URL again in this stub, whereas the real parser keeps a cache
     * of downloaded files keyed by the URL.
     */
    public void parse(final URL url, ParseCompletion callback) {
        read(new Source() {
            @Override
            public InputStream open() throws IOException {
                return url.openStream();
            }
        }, callback);
    }

    public void parse(final String assetsName, ParseCompletion callback) {
        read(new Source() {
            @Override
            public InputStream open() throws IOException {
                return context.getAssets().open(assetsName);
            }
        }, callback);
    }

    /**
     * Reads the whole source on a worker thread, then calls back on the main thread.
     */
    private void read(final Source source, final ParseCompletion callback) {
        // This stub starts a new thread for each parse, where the real parser runs its work on a
        // shared thread pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = null;
                try (InputStream in = source.open()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    bytes = out.toByteArray();
                } catch (IOException e) {
                }
                final byte[] result = bytes;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onError();
                        } else {
                            callback.onComplete(new SVGAVideoEntity(result));
                        }
                    }
                });
            }
        }).start();
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
