package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gardavex.oxplayer.ox.gif.AlxGifHelper;
import com.gardavex.oxplayer.ox.util.AssetUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The project's image loader. An http(s) URL is downloaded and decoded on a small pool and set on
 * the main thread; any other string names an image in the app's assets.
 */
public class SmartImageView extends ImageView {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    /** The last path given to setImageUrl. A download that finishes after a newer call is dropped. */
    String imageUrl = "";

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the image at an http(s) URL or in the assets. A call with the path already shown does
     * nothing; another path first clears the old image (a reused view shows no stale picture).
     */
    public void setImageUrl(final String url) {
        if (url.equals(imageUrl) && getDrawable() != null) {
            return;
        }
        imageUrl = url;
        setImageDrawable(null);
        if (!url.startsWith("http")) {
            Bitmap bitmap = AssetUtil.getInstance().getBitmap(url);
            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = readBytes(getContext(), url);
                final Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(imageUrl)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    public void setBackBitmap(Bitmap bitmap) {
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    public void setGifImage(String path) {
        AlxGifHelper.displayImage(path, this);
    }

    /**
     * The bytes at an http(s) URL, or else of the asset with this name; null when they can't be
     * read. Blocks, so it runs off the main thread; AlxGifHelper reads gifs through it too.
     */
    public static byte[] readBytes(Context context, String path) {
        InputStream in = null;
        try {
            if (path.startsWith("http")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                in = connection.getInputStream();
            } else {
                in = context.getAssets().open(path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
