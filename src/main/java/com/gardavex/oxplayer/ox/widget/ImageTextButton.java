package com.gardavex.oxplayer.ox.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardavex.oxplayer.ox.util.UZUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A custom button: pictures and texts placed on a rounded background. A tap calls
 * OnActionListener.onClick with {"code": the code given to setBackgrundColor}.
 * <p>
 * An entry of setImageView's array: {"pic": http URL or asset name, "x", "y", "w", "h"} with the
 * place and size in dp inside the button. An entry of setTextView's array: {"text", "x", "y" in
 * dp, "textSize" in sp (12 when missing), "textColor" "#…" (white when missing or without '#')}.
 */
public class ImageTextButton extends FrameLayout {

    private final GradientDrawable shape = new GradientDrawable();
    private int strokeWidth;
    private int strokeColor;
    private int code;
    private OnActionListener listener;

    public ImageTextButton(Context context) {
        super(context);
        init();
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    try {
                        listener.onClick(new JSONObject().put("code", code));
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    public void setImageView(JSONArray pics) {
        for (int i = 0; pics != null && i < pics.length(); i++) {
            JSONObject pic = pics.optJSONObject(i);
            SmartImageView image = new SmartImageView(getContext());
            image.setScaleType(SmartImageView.ScaleType.FIT_XY);
            addView(image, place(pic, dp(pic.optInt("w", 0)), dp(pic.optInt("h", 0))));
            image.setImageUrl(pic.optString("pic", ""));
        }
    }

    public void setTextView(JSONArray texts) {
        for (int i = 0; texts != null && i < texts.length(); i++) {
            JSONObject text = texts.optJSONObject(i);
            String color = text.optString("textColor", "#FFFFFF");
            TextView view = new TextView(getContext());
            view.setText(text.optString("text", ""));
            view.setTextSize(text.optInt("textSize", 12));
            view.setTextColor(Color.parseColor(color.startsWith("#") ? color : "#FFFFFF"));
            addView(view, place(text, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The background colour ("#…"), its opacity (0–1) and the code that a tap reports. The
     * background is the rounded shape from here on.
     */
    public void setBackgrundColor(String color, float alpha, int code) {
        this.code = code;
        int c = Color.parseColor(color);
        shape.setColor(Color.argb((int) (Color.alpha(c) * alpha), Color.red(c), Color.green(c), Color.blue(c)));
        setBackground(shape);
    }

    /** In px. */
    public void setRadius(int radius) {
        shape.setCornerRadius(radius);
    }

    /** In px. */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        shape.setStroke(strokeWidth, strokeColor);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        shape.setStroke(strokeWidth, strokeColor);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    private LayoutParams place(JSONObject entry, int width, int height) {
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = dp(entry.optInt("x", 0));
        params.topMargin = dp(entry.optInt("y", 0));
        return params;
    }

    private int dp(int dp) {
        return UZUtility.dipToPix(getContext(), dp);
    }

    public interface OnActionListener {
        void onClick(JSONObject json);
    }
}
