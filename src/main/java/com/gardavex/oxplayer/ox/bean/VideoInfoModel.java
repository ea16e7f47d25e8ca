/*
 * Reads every field of the entry once, in the constructor, and keeps them in plain fields. Only
 * userInfo and the styles array can be replaced afterwards. The live flag does not come from the
 * entry; the caller supplies it for each model.
 */
package com.gardavex.oxplayer.ox.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One video of the list, read from an entry of setData's "data" array. Missing strings become
 * "", missing objects and arrays null.
 */
public class VideoInfoModel {

    private String vid;
    private String url;
    private String thumb;
    private String title;
    private String uid;
    private JSONObject userInfo;
    private JSONArray mStyles;
    private JSONObject music;
    private boolean isLive;

    public VideoInfoModel(JSONObject json, boolean isLive) {
        // optString returns the fallback only when the key is absent; a number value comes back as
        // its text, so "vid": 7 gives "7".
        this.vid = json.optString("vid", "");
        this.url = json.optString("url", "");
        this.thumb = json.optString("thumb", "");
        this.title = json.optString("title", "");
        this.uid = json.optString("uid", "");
        // optJSONObject gives null when the key is missing or its value is not an object, so
        // callers of getUserInfo must allow for null.
        this.userInfo = json.optJSONObject("userInfo");
        // The JSON key is "styles", although the field and its accessors are named mStyles.
        this.mStyles = json.optJSONArray("styles");
        this.music = json.optJSONObject("music");
        // This is the caller's argument, not a value read from the entry.
        this.isLive = isLive;
    }

    public String getVid() {
        return vid;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public JSONObject getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(JSONObject userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The accessor names keep the field's m prefix, as in getmStyles and setmStyles.
     */
    public JSONArray getmStyles() {
        return mStyles;
    }

    public void setmStyles(JSONArray mStyles) {
        this.mStyles = mStyles;
    }

    public JSONObject getMusic() {
        return music;
    }

    public boolean isLive() {
        return isLive;
    }
}
