package com.gardavex.oxplayer.ox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads images and animations that the app ships in its assets. FullBaseView.setData hands it
 * the context; until then nothing is found.
 */
public class AssetUtil {

    private static final AssetUtil INSTANCE = new AssetUtil();

    private Context context;

    public static AssetUtil getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The bitmap of an asset, or null when there is no context yet, or the asset is missing,
     * empty or not an image.
     */
    public Bitmap getBitmap(String name) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The path inside the assets that SVGAParser.parse(String, ...) opens.
     */
    public String getAssetsUrl(String name) {
        return name;
    }
}
