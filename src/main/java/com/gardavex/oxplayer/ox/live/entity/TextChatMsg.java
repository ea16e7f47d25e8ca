/*
 * Plain holder for one chat line. ChatMessageAdapter reads name, msg, textColor, icon and bitmap
 * to draw the icon and the tinted "name: msg" text.
 */
package com.gardavex.oxplayer.ox.live.entity;

import android.graphics.Bitmap;

public class TextChatMsg {

    private String uid;
    private String name;
    private String msg;
    private String time;
    /**
     * Must be a colour string that Color.parseColor accepts, such as "#FFFFFF"; the adapter throws
     * on anything else.
     */
    private String textColor;
    private int type;
    /**
     * Loaded only when no bitmap is set and the string starts with "http"; otherwise the row hides
     * its icon. It is read when bitmap is null, so it must be non-null then.
     */
    private String icon;
    private Bitmap bitmap;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
