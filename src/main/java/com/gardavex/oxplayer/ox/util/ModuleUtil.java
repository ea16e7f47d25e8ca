package com.gardavex.oxplayer.ox.util;

import com.gardavex.oxplayer.ox.bean.VideoInfoModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ModuleUtil {

    /**
     * The models of the array's object entries, all taking isLive; empty for a null array.
     */
    public static List<VideoInfoModel> getdbList(JSONArray array, boolean isLive) {
        List<VideoInfoModel> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    list.add(new VideoInfoModel(json, isLive));
                }
            }
        }
        return list;
    }
}
