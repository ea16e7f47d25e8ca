package com.gardavex.oxplayer.ox.util;

import com.gardavex.oxplayer.ox.bean.VideoInfoModel;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class ModuleUtil {

    public static List<VideoInfoModel> getdbList(JSONArray array, boolean isLive) {
        return new ArrayList<>();
    }
}
