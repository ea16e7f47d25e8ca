package com.gardavex.oxplayer.support.fresh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gardavex.oxplayer.ox.bean.VideoInfoModel;
import com.gardavex.oxplayer.ox.view.FullBaseView;
import com.gardavex.oxplayer.ox.view.FullSlideView;
import com.gardavex.oxplayer.support.widget.RecyclerView;

import org.json.JSONObject;

import java.util.List;

public class SlideFullAdapter extends RecyclerView.Adapter<SlideFullAdapter.ViewHolder> {

    public SlideFullAdapter(List<VideoInfoModel> list, boolean openCache) {
    }

    public void setStyleListenr(FullBaseView.OnActionListener listener, JSONObject styles, Context context) {
    }

    public void updateAdapter(List<VideoInfoModel> list, boolean openCache) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public int mPosition;
        public FullSlideView mTikTokView;
        public FrameLayout mPlayerContainer;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
