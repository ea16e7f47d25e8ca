package com.gardavex.oxplayer.ox.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoInfoModel {

    public String getVid() {
        return null;
    }

    public String getUrl() {
        return null;
    }

    public String getThumb() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getUid() {
        return null;
    }

    public JSONObject getUserInfo() {
        return null;
    }

    public void setUserInfo(JSONObject userInfo) {
    }

    public JSONArray getmStyles() {
        return null;
    }

    public void setmStyles(JSONArray mStyles) {
    }

    public JSONObject getMusic() {
        return null;
    }

    public boolean isLive() {
        return false;
    }
}
