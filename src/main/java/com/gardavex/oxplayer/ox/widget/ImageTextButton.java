package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import org.json.JSONArray;
import org.json.JSONObject;

public class ImageTextButton extends FrameLayout {

    public ImageTextButton(Context context) {
        super(context);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageView(JSONArray pics) {
    }

    public void setTextView(JSONArray texts) {
    }

    public void setBackgrundColor(String color, float alpha, int code) {
    }

    public void setRadius(int radius) {
    }

    public void setStrokeWidth(int strokeWidth) {
    }

    public void setStrokeColor(int strokeColor) {
    }

    public void setOnActionListener(OnActionListener listener) {
    }

    public interface OnActionListener {
        void onClick(JSONObject json);
    }
}
