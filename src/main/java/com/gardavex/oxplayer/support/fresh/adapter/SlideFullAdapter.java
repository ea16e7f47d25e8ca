package com.gardavex.oxplayer.support.fresh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gardavex.oxplayer.R;
import com.gardavex.oxplayer.ox.bean.VideoInfoModel;
import com.gardavex.oxplayer.ox.util.PreloadManager;
import com.gardavex.oxplayer.ox.view.FullBaseView;
import com.gardavex.oxplayer.ox.view.FullSlideView;
import com.gardavex.oxplayer.ox.widget.CoverImageView;
import com.gardavex.oxplayer.support.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One full-size page per video: a container for the player under a FullSlideView showing the
 * video's cover and controls. The page's ViewHolder is its tag.
 */
public class SlideFullAdapter extends RecyclerView.Adapter<SlideFullAdapter.ViewHolder> {

    private List<VideoInfoModel> mList;
    private boolean mOpenCache;
    private FullBaseView.OnActionListener mListener;
    private JSONObject mStyles;
    private Context mContext;
    private android.support.v7.widget.RecyclerView mRecyclerView;

    public SlideFullAdapter(List<VideoInfoModel> list, boolean openCache) {
        mList = list;
        mOpenCache = openCache;
    }

    /**
     * What every bound page's FullSlideView.setHodeData gets: the app's listener, the JSON given
     * to setData and its context.
     */
    public void setStyleListenr(FullBaseView.OnActionListener listener, JSONObject styles, Context context) {
        mListener = listener;
        mStyles = styles;
        mContext = context;
    }

    /**
     * Takes a new list, to be shown from its first page; the caller notifies the change.
     */
    public void updateAdapter(List<VideoInfoModel> list, boolean openCache) {
        mList = list;
        mOpenCache = openCache;
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onAttachedToRecyclerView(android.support.v7.widget.RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(parent.getContext());
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewHolder holder = new ViewHolder(page);
        holder.mPlayerContainer = new FrameLayout(parent.getContext());
        holder.mTikTokView = new FullSlideView(parent.getContext());
        page.addView(holder.mPlayerContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        page.addView(holder.mTikTokView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        page.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoInfoModel model = mList.get(position);
        holder.mPosition = position;
        CoverImageView cover = holder.mTikTokView.findViewById(R.id.iv_thumb);
        cover.setImageUrl(model.getThumb());
        try {
            holder.mTikTokView.setHodeData(model, mListener, mStyles, mContext);
        } catch (JSONException e) {
        }
        if (mOpenCache) {
            PreloadManager.getInstance(holder.itemView.getContext()).addPreloadTask(model.getUrl(), position);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /** The adapter position this page was bound to. */
        public int mPosition;
        /** The controls over the page. */
        public FullSlideView mTikTokView;
        /** Where the player goes, under mTikTokView. */
        public FrameLayout mPlayerContainer;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
