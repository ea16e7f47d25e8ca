/*
 * Hosts a full-screen, slide-through list of videos and the overlays drawn on top of them, driven
 * by JSON sent from the caller. Playback calls are forwarded to mVideoView, and each one does
 * nothing, or returns null, 0 or false, while that view is unset. mBeans and mCurPos are shared
 * state: the adapter shows the list, and getCurrentItem, the click handlers, addStyle,
 * updateStyles and updateUserInfo all read mBeans.get(mCurPos). Style JSON is routed by its "type"
 * key to currentSlideFullView and also recorded in the current bean's style array. Events go back
 * to the caller as JSON objects through the single OnActionListener.
 */
package com.gardavex.oxplayer.ox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.gardavex.oxplayer.ox.bean.VideoInfoModel;
import com.gardavex.oxplayer.ox.ijk.IjkVideoView;
import com.gardavex.oxplayer.ox.util.AssetUtil;
import com.gardavex.oxplayer.ox.util.PreloadManager;
import com.gardavex.oxplayer.ox.util.ProxyVideoCacheManager;
import com.gardavex.oxplayer.ox.util.UZUtility;
import com.gardavex.oxplayer.ox.widget.AroundCircleView;
import com.gardavex.oxplayer.ox.widget.ImageTextButton;
import com.gardavex.oxplayer.support.fresh.adapter.SlideFullAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type parameter lets a subclass fix which IjkVideoView it drives, and the protected fields
 * are the state such subclasses share with the methods here.
 */
@SuppressLint("Registered")
public class FullBaseView<T extends IjkVideoView> extends FrameLayout {

    /**
     * Every playback method below checks this for null before use, so until it is assigned those
     * calls do nothing or return defaults.
     */
    protected T mVideoView;

    /**
     * Shown by the adapter and indexed by mCurPos; addDataAfter appends to it, addDataBefore swaps
     * in the caller's list and stop() clears it.
     */
    protected List<VideoInfoModel> mBeans = new ArrayList<>();
    protected SlideFullAdapter mTiktok2Adapter;

    protected boolean freshDown;
    protected boolean freshUp;
    protected OnActionListener listener;
    /**
     * Filled from the "scrollType" key in setData, or 0 when that key is missing or not a number.
     */
    protected int slideType = 0;
    protected String backgroundHolder;
    protected JSONObject param;
    protected boolean leftSlide, rightSlide;
    protected String backgroundColor = "#000000";//布局默认背景色

    /**
     * Assigned only by openCache(); stop() uses it only when the openCache flag below is true.
     */
    protected PreloadManager mPreloadManager;//缓存
    protected boolean openCache = false;
    protected Context context;
    protected AroundCircleView hongbaoView;
    /**
     * Index of the current item in mBeans. addDataBefore resets it to 0, and every method that
     * reads the current bean calls mBeans.get with it unguarded, so it must stay a valid index.
     */
    protected int mCurPos;

    /**
     * The page currently on screen; the style and live methods return without effect while it is
     * null.
     */
    protected FullSlideView currentSlideFullView;
    protected boolean mShowBack;

    public FullBaseView(@NonNull Context context) {
        super(context);
    }

    public FullBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FullBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadGif(String path) {
    }

    /*
     * @param json	设置数据
     *
     * */
    public void setData(JSONObject json, boolean freshDown, Context context) {
        // Keeps the whole JSON for later use, reads the scroll type, and passes the context to the
        // AssetUtil singleton so asset loading can use it.
        this.param = json;
        slideType = json.optInt("scrollType", 0);
        this.context = context;
        AssetUtil.getInstance().setContext(context);
    }

    /**
     * Progress is applied only while the view is VISIBLE; calls made while it is hidden are
     * dropped.
     */
    public void setHBProgress(int progress) {
        if (hongbaoView.getVisibility() == View.VISIBLE) {
            hongbaoView.setProgress(progress);
        }
    }

    /**
     * Type 0 starts the animation and 1 stops it. Type 2 resets progress to 0 and shows the view.
     * Any other value, e.g. 3 or -1, resets, stops and hides it.
     */
    public void hongbaoAction(int type) {
        if (type == 0) {
            hongbaoView.start();
        } else if (type == 1) {
            hongbaoView.stop();
        } else if (type == 2) {
            hongbaoView.setProgress(0);
            hongbaoView.setVisibility(View.VISIBLE);
        } else {
            hongbaoView.setProgress(0);
            hongbaoView.stop();
            hongbaoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fetches the shared PreloadManager for this view's context; the openCache flag is not touched
     * here.
     */
    public void openCache() {
        this.mPreloadManager = PreloadManager.getInstance(getContext());
    }

    /**
     * @param datas
     * @description : 添加数据到列表 尾部
     */
    public void addDataAfter(List<VideoInfoModel> datas) {
        // Null or empty input is ignored; mCurPos is left as it is, so the item on screen stays
        // the same.
        if (datas != null && datas.size() > 0) {
            mBeans.addAll(mBeans.size(), datas);
            // The inserted range starts at the old size. For example, 5 items plus 3 new ones are
            // 3 items inserted at index 5.
            mTiktok2Adapter.notifyItemRangeInserted(mBeans.size() - datas.size(), datas.size());
        }
    }

    /**
     * @param datas
     * @description : 添加数据到列表 首部
     */
    public void addDataBefore(List<VideoInfoModel> datas) {
        // Null or empty input returns early and keeps the current list.
        if (datas == null || datas.size() <= 0) {
            return;
        }

        // The whole list is replaced with the caller's list object, not a copy, so later changes
        // the caller makes to it show up here.
        mBeans = datas;
        mCurPos = 0;
        mTiktok2Adapter.updateAdapter(mBeans, openCache);
        // A full refresh is used because every position may now hold a different item.
        mTiktok2Adapter.notifyDataSetChanged();
    }

    public void prev() {

    }

    public void next() {

    }

    /**
     * The proxy cache is cleared only while a video view exists; otherwise the call does nothing.
     */
    public void clearCache() {
        if (mVideoView != null)
            ProxyVideoCacheManager.clearAllCache(getContext());
    }

    public void stopFresh() {
    }

    /**
     * Like the other playback methods below, this forwards only when mVideoView is set.
     */
    public void start() {
        if (null != mVideoView) {
            this.mVideoView.start();
        }
    }

    public void pause() {
        if (null != mVideoView) {
            this.mVideoView.pause();
        }
    }

    public void replay() {
        if (mVideoView != null) {
            mVideoView.replay(true);
        }
    }


    public void seekTo(long msec) {
        if (mVideoView != null) {
            mVideoView.seekTo(msec);
        }
    }

    /**
     * Returns null when no video view exists.
     */
    public Bitmap doScreenShot() {
        if (mVideoView != null) {
            return mVideoView.doScreenShot();
        }
        return null;
    }

    /**
     * Returns 0 when no video view exists, so callers cannot tell that case from a zero-length
     * video.
     */
    public long getDuration() {
        if (mVideoView != null) {
            return mVideoView.getDuration();
        }
        return 0;
    }


    public long getCurrentPosition() {
        if (mVideoView != null) {
            return mVideoView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Without a video view nothing happens, and the list is kept. With one, the player is released
     * and the list is cleared, while mCurPos keeps its old value. Preload tasks are removed only
     * when the openCache flag is true.
     */
    public void stop() {
        if (null != mVideoView) {
            this.mVideoView.release();
            mBeans.clear();
            if (openCache) {
                this.mPreloadManager.removeAllPreloadTask();
            }
        }
    }

    public boolean isFull() {
        if (null != mVideoView) {
            return this.mVideoView.isFullScreen();
        }
        return false;
    }

    /***
     * @description : 设置音量大小
     */
    public void setVolume(long volume) {
        // The same value is passed for both the left and the right channel.
        if (this.mVideoView != null) {
            this.mVideoView.setVolume(volume, volume);
        }
    }

    /***
     * @description : 设置是否静音
     */
    public void setMuted(@NonNull boolean isMuted) {
        if (this.mVideoView != null)
            mVideoView.setMute(isMuted);
    }

    public void setSpeed(long value) {
        if (this.mVideoView != null) {
            this.mVideoView.setSpeed(value);
        }
    }

    public void stopFullScreen() {
        if (this.mVideoView != null) {
            this.mVideoView.stopFullScreen();
        }
    }

    public void startFullScreen() {
        if (this.mVideoView != null) {
            this.mVideoView.startFullScreen();
        }
    }

    /**
     * mCurPos must be a valid index, because List.get throws otherwise and only JSONException is
     * caught. If a put fails, the fields written before it are still returned.
     */
    public JSONObject getCurrentItem() {
        JSONObject res = new JSONObject();
        try {
            VideoInfoModel model = mBeans.get(mCurPos);
            res.put("currentIndex", mCurPos);
            res.put("vid", model.getVid());
            res.put("url", model.getUrl());
            res.put("userInfo", model.getUserInfo());
        } catch (JSONException e) {
        }
        return res;
    }

    public void playIndex(int index) {

    }

    /**
     * Every event sent through this carries a "code" and, in the handlers here, a "text"; click
     * events also add the current item's vid and userInfo.
     */
    public interface OnActionListener {
        public void onClick(JSONObject json);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * @param json 设置组件
     */
    public void addComponent(JSONObject json) throws JSONException {
        // Only the types "hongbao" and "component" do anything; an empty or unknown type is
        // ignored. code defaults to 0, so entries without one all share that tag.
        String type = json.optString("type", "");
        int code = json.optInt("code", 0);
        if (type.length() > 0) {
            if (type.equals("hongbao")) {
                // hidden defaults to true, so an entry must carry "hidden": false to show the
                // view; otherwise it is hidden and stopped.
                boolean hidden = json.optBoolean("hidden", true);
                if (!hidden) {
                    // Position and size arrive in dp and are converted to pixels; a missing w or h
                    // gives a zero-sized view.
                    int x = UZUtility.dipToPix(getContext(), json.optInt("x", 0));
                    int y = UZUtility.dipToPix(getContext(), json.optInt("y", 0));
                    int w = UZUtility.dipToPix(getContext(), json.optInt("w", 0));
                    int h = UZUtility.dipToPix(getContext(), json.optInt("h", 0));
                    String pic = json.optString("pic", "");
                    // The loop time defaults to 10 and finishCode to 0 when they are missing.
                    int time = json.optInt("time", 10);
                    int finishCode = json.optInt("finishCode", 0);
                    hongbaoView.setVisibility(View.VISIBLE);
                    // The view's existing params are cast and edited in place, so it must already
                    // hold FrameLayout.LayoutParams.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hongbaoView.getLayoutParams();
                    lp.width = w;
                    lp.height = h;
                    lp.leftMargin = x;
                    lp.topMargin = y;
                    hongbaoView.setAroundImage(pic);
                    hongbaoView.setLayoutParams(lp);
                    hongbaoView.setTime(time);
                    // On each completed turn, the listener gets finishCode and no item data.
                    hongbaoView.setOnCompleteListener(new AroundCircleView.OnCompleteListener() {

                        @Override
                        public void onComplete() {
                            if (listener != null) {
                                try {
                                    JSONObject res = new JSONObject();
                                    res.put("code", finishCode);
                                    res.put("text", "红包旋转一圈事件");
                                    listener.onClick(res);
                                } catch (JSONException e) {
                                }
                            }
                        }
                    });
                    hongbaoView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                try {
                                    // The current bean is read when the click happens, not when
                                    // the component is added, so it follows later changes to
                                    // mCurPos.
                                    VideoInfoModel model = mBeans.get(mCurPos);
                                    JSONObject res = new JSONObject();
                                    res.put("code", code);
                                    res.put("text", "红包点击事件");
                                    res.put("vid", model.getVid());
                                    res.put("userInfo", model.getUserInfo());
                                    listener.onClick(res);
                                } catch (JSONException e) {
                                }
                            }
                        }
                    });
                } else {
                    hongbaoView.setVisibility(View.INVISIBLE);
                    hongbaoView.stop();
                }
            } else if (type.equals("component")) {
                // The tag is the boxed int code and findViewWithTag compares with equals. Sending
                // the same code again therefore replaces the old button, and a hidden entry just
                // removes it.
                View oldView = findViewWithTag(code);
                if (oldView != null) {
                    removeView(oldView);
                }
                boolean hidden = json.optBoolean("hidden", true);
                if (!hidden) {
                    int x = UZUtility.dipToPix(getContext(), json.optInt("x", 0));
                    int y = UZUtility.dipToPix(getContext(), json.optInt("y", 0));
                    int w = UZUtility.dipToPix(getContext(), json.optInt("w", 0));
                    int h = UZUtility.dipToPix(getContext(), json.optInt("h", 0));
                    // alpha is read as a string and parsed with Float.parseFloat below; a
                    // non-numeric value throws NumberFormatException, which is not caught here.
                    String alpha = json.optString("alpha", "1.0");
                    int radius = UZUtility.dipToPix(getContext(), json.optInt("radius", 0));
                    int border = json.optInt("border", 0);
                    String borderColor = json.optString("borderColor", "#01000000");
                    String backgroundColor = json.optString("backgroundColor", "#01000000");
                    // Only a missing leading '#' falls back to "#01000000". A malformed value that
                    // starts with '#' still reaches Color.parseColor, which throws for it.
                    if (!borderColor.startsWith("#")) {
                        borderColor = "#01000000";
                    }
                    if (!backgroundColor.startsWith("#")) {
                        backgroundColor = "#01000000";
                    }
                    JSONArray imageArray = json.optJSONArray("pics");
                    JSONArray textArray = json.optJSONArray("texts");
                    ImageTextButton btn = new ImageTextButton(getContext());
                    btn.setImageView(imageArray);
                    btn.setTextView(textArray);
                    btn.setBackgroundColor(Color.TRANSPARENT);
                    btn.setBackgrundColor(backgroundColor, Float.parseFloat(alpha), code);
                    btn.setRadius(radius);
                    btn.setStrokeWidth(border);
                    btn.setStrokeColor(Color.parseColor(borderColor));
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
                    lp.leftMargin = x;
                    lp.topMargin = y;
                    btn.setTag(code);
                    if (hidden) {
                        btn.setVisibility(View.INVISIBLE);
                    } else {
                        btn.setVisibility(View.VISIBLE);
                    }
                    addView(btn, lp);
                    // The button supplies its own JSON. The current item's vid and userInfo are
                    // added when that bean is non-null, and the object is then forwarded.
                    btn.setOnActionListener(new ImageTextButton.OnActionListener() {

                        @Override
                        public void onClick(JSONObject json) {
                            if (listener != null) {
                                try {
                                    VideoInfoModel model = mBeans.get(mCurPos);
                                    if (model != null) {
                                        json.put("text", "自定义控件点击事件");
                                        json.put("vid", model.getVid());
                                        json.put("userInfo", model.getUserInfo());
                                    }
                                    listener.onClick(json);
                                } catch (JSONException e) {
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * @param style 设置组件
     */
    public void addStyle(JSONObject style) throws JSONException {
        // Nothing happens without a current page. A code that already tags a view on the page is
        // rejected with code -1 to the listener. Otherwise the style is applied by type and
        // stored. For example, type "like" with code 5 and no view tagged 5 calls updateLike, then
        // appends the style to the bean's array.
        if (currentSlideFullView != null) {
            int code = style.optInt("code", 0);
            if (currentSlideFullView.findViewWithTag(code) == null) {
                //判断view 是否存在
                String type = style.optString("type", "");
                if (type.equals("music")) {
                    currentSlideFullView.updateMusic(style);
                } else if (type.equals("avatar")) {
                    currentSlideFullView.updateAvatar(style);
                } else if (type.equals("share")) {
                    currentSlideFullView.updateShare(style);
                } else if (type.equals("comment")) {
                    currentSlideFullView.updateComment(style);
                } else if (type.equals("like")) {
                    currentSlideFullView.updateLike(style);
                } else if (type.equals("title")) {
                    currentSlideFullView.updateTitle(style);
                } else if (type.equals("userName")) {
                    currentSlideFullView.updateUserName(style);
                } else if (type.equals("musicName")) {
                    currentSlideFullView.updateMusicName(style);
                } else if (type.equals("focus")) {
                    currentSlideFullView.updateFocus(style);
                } else if (type.equals("live_avatar")) {
                    currentSlideFullView.updateLiveAvatar(style);
                } else if (type.equals("live_gift")) {
                    currentSlideFullView.updateLiveGift(style);
                } else if (type.equals("live_members")) {
                    currentSlideFullView.updateLiveMembers(style);
                } else if (type.equals("live_danmaku")) {
                    currentSlideFullView.updateLiveDanmaku(style);
                } else if (type.equals("live_messages")) {
                    currentSlideFullView.updateLiveMessage(style);
                } else if (type.equals("component")) {
                    currentSlideFullView.addComponent(style);
                }
                // Stored on the current bean so the style is kept with that item; this needs a
                // valid mCurPos.
                VideoInfoModel model = mBeans.get(mCurPos);
                if (model != null) {
                    if (model.getmStyles() != null) {
                        model.getmStyles().put(style);
                    }
                }
            } else {
                //回调
                if (listener != null) {
                    try {
                        JSONObject res = new JSONObject();
                        res.put("code", -1);
                        res.put("text", "组件已存在,请修改");
                        listener.onClick(res);
                    } catch (JSONException e) {
                    }
                }
            }

        }

    }

    /**
     * @param styles 设置组件
     */
    public void updateStyles(JSONArray styles) throws JSONException {
        // Nothing happens without a current page or with a null or empty array. getJSONObject
        // throws for an entry that is not an object, and that exception propagates to the caller,
        // so earlier entries stay applied.
        if (currentSlideFullView != null && styles != null && styles.length() > 0) {
            for (int i = 0; i < styles.length(); i++) {
                JSONObject json = styles.getJSONObject(i);
                String type = json.optString("type", "");
                // An entry with no type skips the dispatch but still goes through the storing step
                // below.
                if (type.length() > 0) {
                    if (type.equals("music")) {
                        currentSlideFullView.updateMusic(json);
                    } else if (type.equals("avatar")) {
                        currentSlideFullView.updateAvatar(json);
                    } else if (type.equals("share")) {
                        currentSlideFullView.updateShare(json);
                    } else if (type.equals("comment")) {
                        currentSlideFullView.updateComment(json);
                    } else if (type.equals("like")) {
                        currentSlideFullView.updateLike(json);
                    } else if (type.equals("title")) {
                        currentSlideFullView.updateTitle(json);
                    } else if (type.equals("userName")) {
                        currentSlideFullView.updateUserName(json);
                    } else if (type.equals("musicName")) {
                        currentSlideFullView.updateMusicName(json);
                    } else if (type.equals("focus")) {
                        currentSlideFullView.updateFocus(json);
                    } else if (type.equals("live_avatar")) {
                        currentSlideFullView.updateLiveAvatar(json);
                    } else if (type.equals("live_gift")) {
                        currentSlideFullView.updateLiveGift(json);
                    } else if (type.equals("live_members")) {
                        currentSlideFullView.updateLiveMembers(json);
                    } else if (type.equals("live_danmaku")) {
                        currentSlideFullView.updateLiveDanmaku(json);
                    } else if (type.equals("live_messages")) {
                        currentSlideFullView.updateLiveMessage(json);
                    } else if (type.equals("component")) {
                        currentSlideFullView.addComponent(json);
                    }

                }
                // Each entry is recorded in the current bean's style array, which is updated in
                // place; nothing is stored when that array is null.
                VideoInfoModel model = mBeans.get(mCurPos);
                if (model != null) {
                    JSONArray _styles = model.getmStyles();
                    if (_styles != null) {
                        int code = json.optInt("code", 0);
                        // This lookup runs after the update call above, so it sees a view that
                        // call just created. Only the first stored style with the same code is
                        // overwritten; if none matches, the entry is appended.
                        if (currentSlideFullView.findViewWithTag(code) != null) {
                            boolean stored = false;
                            for (int k = 0; k < _styles.length(); k++) {
                                JSONObject jsonObject = _styles.getJSONObject(k);
                                int _code = jsonObject.optInt("code", 0);
                                if (code == _code) {
                                    _styles.put(k, json);
                                    model.setmStyles(_styles);
                                    stored = true;
                                    break;
                                }
                            }
                            // A view new to this page has no stored entry yet: it is appended.
                            if (!stored) {
                                _styles.put(json);
                            }
                        } else {
                            // No view carries this code even after the update, so the entry is
                            // appended. Repeating such a code appends it again each time.
                            model.getmStyles().put(json);
                        }
                    }
                }
            }

        }
    }

    //更新用户信息
    public void updateUserInfo(JSONObject userInfo) {
        // Sets the info on the current bean and refreshes the page. It then spreads the focus flag
        // to every bean with the same uid. This needs a valid mCurPos.
        VideoInfoModel model = mBeans.get(mCurPos);
        model.setUserInfo(userInfo);
        if (currentSlideFullView != null) {
            currentSlideFullView.setBean(model);
            currentSlideFullView.updateUserInfo();
        }
        final String uid = model.getUid();
        // A missing "isFocus" is treated as true. uid and the flag are captured now, because the
        // posted task runs later on the view's message queue.
        final boolean isFocus = userInfo.optBoolean("isFocus", true);
        post(new Runnable() {

            @Override
            public void run() {
                try {
                    // The loop reads mBeans when the task runs, so it covers whatever list is held
                    // at that moment, including one replaced in between.
                    for (int i = 0; i < mBeans.size(); i++) {
                        VideoInfoModel model = mBeans.get(i);
                        String _uid = model.getUid();
                        // _uid.equals is called on each bean's uid, so every bean needs a non-null
                        // uid. A null one throws NullPointerException, which the JSONException
                        // handler does not catch.
                        if (_uid.equals(uid)) {
                            // The stored JSON object is changed in place, so other holders of the
                            // same object see the new flag too.
                            JSONObject userInfo = model.getUserInfo();
                            if (userInfo != null) {
                                userInfo.put("isFocus", isFocus);
                                model.setUserInfo(userInfo);
                            }
                        }
                    }
                } catch (JSONException e) {
                }

            }
        });
    }

    /**
     * The four live methods below forward to the current page and do nothing while it is null.
     */
    public void sendLiveDanmaku(JSONObject danmaku) {
        if (null != currentSlideFullView) {
            currentSlideFullView.sendLiveDanmaku(danmaku);
        }
    }

    public void sendLiveMessage(JSONObject messages) {
        if (null != currentSlideFullView) {
            currentSlideFullView.sendLiveMessage(messages);
        }
    }

    public void sendLiveGift(JSONObject gift) {
        if (null != currentSlideFullView) {
            currentSlideFullView.sendLiveGift(gift);
        }
    }

    public void sendLiveMembers(JSONArray members) {
        if (null != currentSlideFullView) {
            currentSlideFullView.sendLiveMembers(members);
        }
    }
}
