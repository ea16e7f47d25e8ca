package com.opensource.svgaplayer;

import android.content.Context;

import java.net.URL;

public class SVGAParser {

    public SVGAParser(Context context) {
    }

    public void parse(URL url, ParseCompletion callback) {
    }

    public void parse(String assetsName, ParseCompletion callback) {
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
