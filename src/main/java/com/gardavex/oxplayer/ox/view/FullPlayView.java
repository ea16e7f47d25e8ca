/*
 * A full-screen, swipeable video feed that is configured from a JSON object and reports user
 * actions to a listener as JSON objects with a numeric "code". setData reads the configuration,
 * posts a runnable, and that runnable sends a Handler message 500 ms later; the Handler then
 * builds the adapter, pager layout manager, refresh directions and optional edge slider. A single
 * IjkVideoView is shared by all pages: startPlay detaches it and re-adds it into the container of
 * whichever page becomes current, and then queues preloads for the pages after it. next, prev and
 * playIndex only update mCurPos and scroll the pager.
 */
package com.gardavex.oxplayer.ox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.gardavex.oxplayer.R;
import com.gardavex.oxplayer.ox.bean.VideoInfoModel;
import com.gardavex.oxplayer.ox.controller.SlideFullController;
import com.gardavex.oxplayer.ox.ijk.IjkVideoView;
import com.gardavex.oxplayer.ox.listener.OnViewPagerListener;
import com.gardavex.oxplayer.ox.util.AssetUtil;
import com.gardavex.oxplayer.ox.util.ModuleUtil;
import com.gardavex.oxplayer.ox.util.PreloadManager;
import com.gardavex.oxplayer.ox.util.Utils;
import com.gardavex.oxplayer.ox.widget.CoverImageView;
import com.gardavex.oxplayer.ox.widget.SmartImageView;
import com.gardavex.oxplayer.support.fresh.adapter.SlideFullAdapter;
import com.gardavex.oxplayer.support.fresh.widget.BothSwipeRefresh;
import com.gardavex.oxplayer.support.fresh.widget.SwipyRefreshLayout;
import com.gardavex.oxplayer.support.fresh.widget.SwipyRefreshLayoutDirection;
import com.gardavex.oxplayer.support.widget.RecyclerView;
import com.gardavex.oxplayer.support.widget.ViewPagerLayoutManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullPlayView extends FullBaseView<IjkVideoView> implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Created in the Handler rather than the constructor, because its orientation depends on
     * slideType: 0 gives vertical paging and any other value gives horizontal paging.
     */
    private ViewPagerLayoutManager layoutManager;

    private RecyclerView mViewPager;
    private BothSwipeRefresh mRefreshLayout;
    private ImageView back;
    private SlideFullController mController;

    private SmartImageView nextCover;

    private OXViewSlider slider;
    private CoverImageView backgroud;
    private LinearLayout top;
    private LinearLayout bottom;

    /**
     * Only message 0 is handled, and setData sends it 500 ms after its posted runnable has filled
     * mBeans, mCurPos and the flags. Everything below therefore depends on that runnable having
     * already run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                // Each component entry is passed to addComponent on its own, so a malformed entry
                // is skipped without stopping the rest of the loop.
                JSONArray componets = param.optJSONArray("components");
                if (componets != null && componets.length() > 0) {
                    for (int i = 0; i < componets.length(); i++) {
                        try {
                            JSONObject object = componets.getJSONObject(i);
                            addComponent(object);
                        } catch (JSONException e) {
                        }
                    }
                }

                mTiktok2Adapter = new SlideFullAdapter(mBeans, openCache);
                if (slideType == 0) {
                    layoutManager = new ViewPagerLayoutManager(getContext(), ViewPagerLayoutManager.VERTICAL);
                } else {
                    layoutManager = new ViewPagerLayoutManager(getContext(), ViewPagerLayoutManager.HORIZONTAL);
                }

                mViewPager.setLayoutManager(layoutManager);
                mViewPager.setAdapter(mTiktok2Adapter);
                mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
                layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
                    @Override
                    public void onInitComplete() {
                        // Playback begins at the configured index only if that index exists. For
                        // example, with 3 beans and index 5 nothing starts.
                        if (mCurPos > mBeans.size() - 1) {
                            return;
                        }
                        startPlay(mCurPos);
                    }

                    @Override
                    public void onPageRelease(boolean isNext, int position) {
                        // A page leaving the screen stops the shared player only when that page is
                        // the one currently playing. Releasing any other page leaves playback
                        // alone.
                        if (mCurPos == position) {
                            mVideoView.release();
                        }
                    }

                    @Override
                    public void onPageSelected(int position, boolean isBottom) {
                        // Re-selecting the current page does nothing. next, prev and playIndex set
                        // mCurPos before they scroll, so a selection of that same position also
                        // returns here.
                        if (mCurPos == position) return;

                        if (position > mBeans.size() - 1) {
                            return;
                        }

                        startPlay(position);
                        // The code-4 event fires after playback of the last item starts. With 10
                        // beans it fires when position 9 is selected.
                        if (position == mBeans.size() - 1) {
                            if (listener != null) {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("code", 4);
                                    object.put("text", "滑动到最后一个视频");
                                    listener.onClick(object);
                                } catch (JSONException e) {
                                }
                            }
                        }

                    }
                });

                if (mShowBack) {
                    back.setVisibility(VISIBLE);
                }
                // The two flags map to a pull direction: both true gives BOTH, only freshDown
                // gives TOP, only freshUp gives BOTTOM. When neither is set, pulling is disabled
                // entirely.
                if (freshDown && freshUp) {
                    mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                } else if (freshDown && !freshUp) {
                    mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                } else if (!freshDown && freshUp) {
                    mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
                } else {
                    mRefreshLayout.setEnabled(false);
                }

                // The slider exists only when at least one edge swipe is enabled, which is why
                // dispatchTouchEvent checks it for null.
                if (rightSlide || leftSlide) {
                    slider = new OXViewSlider(FullPlayView.this, rightSlide, leftSlide);
                    slider.setOnSliderListener(new OXViewSlider.OnSliderListener() {
                        @Override
                        public void onComplete() {
                            if (listener != null) {
                                try {
                                    // The player is released before the code-1 event is sent, but
                                    // only when a listener is set. Without a listener, a completed
                                    // slide leaves playback running.
                                    mVideoView.release();
                                    JSONObject object = new JSONObject();

                                    object.put("code", 1);
                                    object.put("text", "滑动事件");
                                    listener.onClick(object);
                                } catch (JSONException e) {

                                }
                            }
                        }

                        @Override
                        public void onSlidling(float x, int currentIndex, int count) {
                            if (listener != null) {
                                try {
                                    JSONObject object = new JSONObject();
                                    // Progress events carry the slider's count under "code" rather
                                    // than a fixed value. A receiver has to tell them apart by the
                                    // extra "state" and "x" keys.
                                    object.put("code", count);
                                    object.put("state", currentIndex);
                                    object.put("x", x);
                                    listener.onClick(object);
                                } catch (JSONException e) {

                                }
                            }
                        }
                    });
                }

                // The adapter receives the listener and configuration before the refresh, so pages
                // bound from this point on can use them.
                mTiktok2Adapter.setStyleListenr(listener, param, context);
                mTiktok2Adapter.notifyDataSetChanged();
                // Position 0 is where the pager already starts, so a scroll is only needed for a
                // larger start index.
                if (mCurPos > 0) {
                    mViewPager.scrollToPosition(mCurPos);
                }
                // Both loading indicators are hidden, whichever one setLoadGif made visible.
                loadingView.setVisibility(INVISIBLE);
                loadingGifView.setVisibility(INVISIBLE);
            }
        }
    };
    /**
     * How many items after the current one are queued for preloading; the default is 1.
     */
    private int cacheItems;
    private ProgressBar loadingView;
    private SmartImageView loadingGifView;


    /**
     * The layout is inflated first because initViewPager and every lookup below need its views to
     * exist. All three constructors repeat this same sequence.
     */
    public FullPlayView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_slide_full, this, true);
        initViewPager();
        initVideoView();
        top = findViewById(R.id.top_container);
        bottom = findViewById(R.id.bottom_container);
        backgroud = findViewById(R.id.iv_background);
        hongbaoView = findViewById(R.id.vv_hongbao);
        loadingView = findViewById(R.id.loading);
        loadingGifView = findViewById(R.id.load_gif);


    }

    public FullPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_slide_full, this, true);
        initViewPager();
        initVideoView();
        top = findViewById(R.id.top_container);
        bottom = findViewById(R.id.bottom_container);
        backgroud = findViewById(R.id.iv_background);
        hongbaoView = findViewById(R.id.vv_hongbao);

        loadingView = findViewById(R.id.loading);
        loadingGifView = findViewById(R.id.load_gif);

    }

    public FullPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_slide_full, this, true);
        initViewPager();
        initVideoView();
        top = findViewById(R.id.top_container);
        bottom = findViewById(R.id.bottom_container);
        backgroud = findViewById(R.id.iv_background);
        hongbaoView = findViewById(R.id.vv_hongbao);
        loadingView = findViewById(R.id.loading);
        loadingGifView = findViewById(R.id.load_gif);

    }

    /**
     * The slider sees every touch event before the children do. When it consumes an event, the
     * pager and refresh layout never receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (slider != null) {
            if (slider.onTouch(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * One looping player with accurate seeking and a SlideFullController is built once here and
     * then moved between pages by startPlay.
     */
    private void initVideoView() {
        mVideoView = new IjkVideoView(getContext());
        mVideoView.setLooping(true);
        mVideoView.setScreenScaleType(5);
        mVideoView.setEnableAccurateSeek(true);
        mController = new SlideFullController(getContext());
        mVideoView.setVideoController(mController);
    }

    @Override
    public void setLoadGif(String loadGif) {
        super.setLoadGif(loadGif);
        // A null or empty loadGif falls back to showing the ProgressBar spinner instead of the
        // GIF.
        if (loadGif != null && loadGif.length() > 0) {
            loadingGifView.setGifImage(loadGif);
            loadingGifView.setVisibility(VISIBLE);
        } else {
            loadingView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setData(final JSONObject param, boolean boolNavtive, final Context context) {
        super.setData(param, boolNavtive, context);
        // A color without a leading "#" is replaced by black. A string that starts with "#" but is
        // malformed still reaches Color.parseColor, which throws IllegalArgumentException.
        backgroundColor = param.optString("backgroundColor", "#000000");
        boolean showShade = param.optBoolean("showShade", true); //是否显示阴影
        if (!showShade) {
            top.setVisibility(INVISIBLE);
            bottom.setVisibility(INVISIBLE);
        }
        if (!backgroundColor.startsWith("#")) {
            backgroundColor = "#000000";
        }
        backgroundHolder = param.optString("backgroundHolder", "");
        setBackgroundColor(Color.parseColor(backgroundColor));
        // An "http" value is loaded as a URL, and anything else is looked up as an asset. If the
        // asset lookup returns null, the background is simply left unchanged.
        if (backgroundHolder.startsWith("http")) {
            backgroud.setImageUrl(backgroundHolder);
        } else {
            Bitmap bitmap = AssetUtil.getInstance().getBitmap(backgroundHolder);
            if (bitmap != null) {
                backgroud.setMyBackgroundImage(bitmap);
            }
        }

        // The data parsing runs after the view's pending UI-thread work, and the Handler setup
        // then waits another 500 ms.
        post(new Runnable() {
            @Override
            public void run() {
                JSONArray videos = param.optJSONArray("data");

                cacheItems = param.optInt("cacheItems", 1);
                boolean isLive = param.optBoolean("isLive", true);
                mBeans = ModuleUtil.getdbList(videos, isLive);
                mCurPos = param.optInt("index", 0);
                mShowBack = param.optBoolean("showBack", true);
                openCache = param.optBoolean("openCache", true);

                rightSlide = param.optBoolean("rightSlide", false);
                leftSlide = param.optBoolean("leftSlide", false);

                freshUp = param.optBoolean("freshUp", false);
                freshDown = param.optBoolean("freshDown", false);

                // When caching is on, it is set up here, before the Handler builds the adapter and
                // before startPlay asks mPreloadManager for play URLs.
                if (openCache) {
                    openCache();
                }
                mHandler.sendEmptyMessageDelayed(0, 500);
            }
        });


    }


    private void initViewPager() {

        back = findViewById(R.id.vv_back_icon);
        // The back icon only reports code 0. Closing the view is left to whoever receives the
        // event.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("code", 0);
                        object.put("text", "返回事件");
                        listener.onClick(object);
                    } catch (JSONException e) {
                    }
                }
            }
        });
        nextCover = findViewById(R.id.next_image);
        mRefreshLayout = findViewById(R.id.layout_swipe_refresh);
        mRefreshLayout.setProgressViewOffset(true);
        mRefreshLayout.setOnRefreshListener(this);
        mViewPager = findViewById(R.id.vvp);
    }

    /**
     * Reports code 5 for the position before looking for its page. If no attached child has a
     * matching mPosition, the player is not moved and mCurPos keeps its old value. The next-cover
     * and preload steps below then still run, based on that old mCurPos.
     */
    private void startPlay(int position) {
        if (listener != null) {
            try {
                VideoInfoModel model = mBeans.get(position);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 5);
                jsonObject.put("index", position);
                jsonObject.put("vid", model.getVid());
                jsonObject.put("userInfo", model.getUserInfo());
                listener.onClick(jsonObject);

            } catch (JSONException e) {

            }

        }

        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            // Every child of the pager is expected to carry a SlideFullAdapter.ViewHolder as its
            // tag.
            SlideFullAdapter.ViewHolder viewHolder = (SlideFullAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition != position) continue;
            // The player is released and detached from its previous page before it is re-added.
            // Index 0 makes it the first child, so it is drawn beneath the page's other views.
            mVideoView.release();
            Utils.removeViewFormParent(mVideoView);
            VideoInfoModel tiktokBean = mBeans.get(position);
            String playUrl = tiktokBean.getUrl();
            // With caching on, the URL is passed through mPreloadManager so that playback can use
            // preloaded data.
            if (openCache) {
                playUrl = mPreloadManager.getPlayUrl(playUrl);
            }
            mVideoView.setUrl(playUrl);
            currentSlideFullView = viewHolder.mTikTokView;
            boolean isLive = tiktokBean.isLive();
            viewHolder.mTikTokView.hideProgress(isLive);
            mController.addControlComponent(viewHolder.mTikTokView, true);
            viewHolder.mPlayerContainer.addView(mVideoView, 0);
            //开始播放
            mVideoView.start();
            mCurPos = position;
            break;
        }

        // The following item's thumbnail is shown in nextCover only when it is an "http" URL; any
        // other value leaves the previous image in place.
        int next = position + 1;
        if (next < mBeans.size()) {
            String nextCoverUrl = mBeans.get(next).getThumb();
            if (nextCoverUrl.startsWith("http")) {
                nextCover.setImageUrl(nextCoverUrl);
            }
        }
        if (openCache) {
            // The preload window covers the next cacheItems positions and skips indices past the
            // end. With mCurPos 3, cacheItems 2 and 5 beans, only item 4 is queued.
            for (int i = mCurPos + 1; i <= mCurPos + cacheItems; i++) {
                if (i < mBeans.size()) {
                    VideoInfoModel model = mBeans.get(i);
                    PreloadManager.getInstance(getContext()).addPreloadTask(model.getUrl(), i);
                }
            }
        }
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void replay() {
        super.replay();
    }

    @Override
    public void stop() {
        super.stop();
    }

    /**
     * next, prev and playIndex clamp to the list bounds and leave playback to the pager's
     * page-selection callbacks. For example, with 5 beans and mCurPos 4, next changes nothing.
     */
    @Override
    public void next() {
        super.next();
        if (mCurPos < mBeans.size() - 1) {
            mCurPos = mCurPos + 1;
            mViewPager.scrollToPosition(mCurPos);
        }
    }

    @Override
    public void prev() {
        super.prev();
        if (mCurPos > 0) {
            mCurPos = mCurPos - 1;
            mViewPager.scrollToPosition(mCurPos);
        }
    }

    @Override
    public void playIndex(int index) {
        super.playIndex(index);
        // Only the upper bound is checked here. The last index, mBeans.size() - 1, is still
        // accepted.
        if (index <= mBeans.size() - 1) {
            mCurPos = index;
            mViewPager.scrollToPosition(mCurPos);
        }
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // A pull from the top reports code 14, and any other direction reports code 15.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (listener != null) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("code", 14);
                    object.put("text", "下拉");
                    listener.onClick(object);
                } catch (JSONException e) {
                }
            }
        } else {

            if (listener != null) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("code", 15);
                    object.put("text", "上拉");
                    listener.onClick(object);
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Ends the refresh indicator that onRefresh left spinning once the receiver of code 14 or 15
     * has finished its work.
     */
    @Override
    public void stopFresh() {

        mRefreshLayout.setRefreshing(false);
    }


}
