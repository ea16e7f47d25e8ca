/*
 * Overlay for a full-screen, swipeable video or live page. It reacts to play-state and progress
 * callbacks through the attached ControlWrapper and lays out its side controls from JSON style
 * entries. setHodeData resets the overlay, stores the model and listener, then places each styled
 * element and fills it from the model's user info. Most taps and playback events become a
 * JSONObject with a numeric "code" that is handed to the listener's onClick. Live pages also
 * receive danmaku, chat lines, gifts and member lists through the send* methods, each of which
 * needs its matching update* call to have run first.
 */
package com.gardavex.oxplayer.ox.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gardavex.oxplayer.R;
import com.gardavex.oxplayer.ox.bean.VideoInfoModel;
import com.gardavex.oxplayer.ox.exo.ControlWrapper;
import com.gardavex.oxplayer.ox.exo.IControlComponent;
import com.gardavex.oxplayer.ox.exo.player.L;
import com.gardavex.oxplayer.ox.gif.AlxGifHelper;
import com.gardavex.oxplayer.ox.live.adapter.ChatMessageAdapter;
import com.gardavex.oxplayer.ox.live.adapter.MemberAdapter;
import com.gardavex.oxplayer.ox.live.entity.Gift;
import com.gardavex.oxplayer.ox.live.entity.Member;
import com.gardavex.oxplayer.ox.live.entity.Message;
import com.gardavex.oxplayer.ox.live.entity.TextChatMsg;
import com.gardavex.oxplayer.ox.live.view.DanmakuLayout;
import com.gardavex.oxplayer.ox.live.view.FragmentGiftDialog;
import com.gardavex.oxplayer.ox.live.view.HorizontialListView;
import com.gardavex.oxplayer.ox.live.widget.CustormAnim;
import com.gardavex.oxplayer.ox.live.widget.GiftControl;
import com.gardavex.oxplayer.ox.util.AssetUtil;
import com.gardavex.oxplayer.ox.util.UZUtility;
import com.gardavex.oxplayer.ox.widget.AnimationImageView;
import com.gardavex.oxplayer.ox.widget.CircleImageView;
import com.gardavex.oxplayer.ox.widget.CoverImageView;
import com.gardavex.oxplayer.ox.widget.FocusButton;
import com.gardavex.oxplayer.ox.widget.HeartLayout;
import com.gardavex.oxplayer.ox.widget.ImageTextButton;
import com.gardavex.oxplayer.ox.widget.LikeButton;
import com.gardavex.oxplayer.ox.widget.ListViewForScrollView;
import com.gardavex.oxplayer.ox.widget.MarqueeText;
import com.gardavex.oxplayer.ox.widget.MusicalNoteLayout;
import com.gardavex.oxplayer.ox.widget.SmartImageView;
import com.gardavex.oxplayer.ox.widget.material.LoadProgressBar;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IControlComponent so a player can attach it and push play states and progress into
 * it. It also listens to its own seek bar, so that dragging the bar seeks the attached player
 * through the same wrapper.
 */
public class FullSlideView extends FrameLayout implements IControlComponent, SeekBar.OnSeekBarChangeListener {

    /**
     * Set only by attach. It must be set before the first single tap on non-live content, before
     * playback reaches the playing or paused state, and before a seek drag, because all of these
     * call it directly.
     */
    private ControlWrapper mControlWrapper;

    private CoverImageView thumb;
    private SmartImageView mPlayBtn;
    /**
     * The seek bar's progress is the play position scaled to the bar's own max. A single tap hides
     * it and a long press on the loading bar shows it again, so only one of the two bars is
     * visible at a time.
     */
    private SeekBar mVideoProgress;
    /**
     * setProgress gives this bar values on a 0 to 1000 scale, not the seek bar's max. It is
     * swapped with mVideoProgress on single taps and long presses.
     */
    private LoadProgressBar mLoadingProgress;

    private MusicalNoteLayout music;

    private AnimationImageView avatar;

    private SmartImageView share;
    private TextView shareNum;

    private SmartImageView comment;
    private TextView commentNum;

    private LikeButton like;
    private TextView likeNum;

    private TextView title;
    private TextView userName;
    private MarqueeText musicName;
    private FocusButton focus;
    private HeartLayout loveLayout;

    //直播相关
    private LinearLayout liveUserInfo;
    private CircleImageView liveAvatar;
    private TextView livePoints;
    private TextView liveFocus;
    private HorizontialListView liveMembers;
    private SmartImageView liveGift;
    private DanmakuLayout liveMessages;
    private SVGAImageView svgaImageView;
    private LinearLayout giftParent;
    private GiftControl giftControl;
    private MemberAdapter mAdapter;
    private ListViewForScrollView mChatListView;
    private List<TextChatMsg> mChatMsgList;
    private ChatMessageAdapter mChatMsgAdapter;

    private SmartImageView gifView;
    private AlxGifHelper helper;

    /**
     * Replaced, not appended to, by the background thread started in updateLiveGift once getGifts
     * has built a fresh list.
     */
    private List<Gift> gifts = new ArrayList<>();
    /**
     * A single dialog instance for the view's lifetime. Each updateLiveGift call replaces its gift
     * list and its click callback, so the latest gift style entry decides what a send reports.
     */
    private FragmentGiftDialog giftDialog = FragmentGiftDialog.newInstance();
    /**
     * Time of the last "completion" report from setProgress. Because it starts at 0, the first
     * time the position reaches the duration always passes the one-second gap check.
     */
    private long beforeMillis = 0;

    //回调
    private FullBaseView.OnActionListener listener;
    //对象
    private VideoInfoModel bean;
    //上下文对象
    private Context context;
    /**
     * Written only by hideProgress. While it is true, a single tap reports code 2 but no longer
     * toggles playback or swaps the progress bars.
     */
    private boolean isLive;

    /**
     * Taken from the "scaleMode" style key in setHodeData and read each time playback enters the
     * playing state. Values 0 to 3 choose a scale type; any other value leaves the wrapper's
     * current one.
     */
    private int scaleMode = 0;

    /**
     * Custom buttons added by addComponent. hideAllControll takes them out of the layout by
     * walking this list, and setHodeData clears the list only afterwards, so that order must be
     * kept.
     */
    private List<ImageTextButton> components = new ArrayList<>();

    /**
     * Inflates the controller layout into this frame, looks up every child view and wires the
     * heart-layout taps. Later methods use these fields directly, so each id looked up here must
     * exist in the layout.
     */
    public FullSlideView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_slide_full_controller, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        mVideoProgress = findViewById(R.id.seekBar);
        mLoadingProgress = findViewById(R.id.loading);
        // A long press on the loading bar swaps it for the draggable seek bar. Returning false
        // leaves the long click unconsumed.
        mLoadingProgress.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                view.setVisibility(View.INVISIBLE);
                mVideoProgress.setVisibility(View.VISIBLE);
                return false;
            }
        });
        mVideoProgress.setOnSeekBarChangeListener(this);

        music = findViewById(R.id.tv_music_note);
        avatar = findViewById(R.id.tv_head);
        share = findViewById(R.id.tv_share);
        shareNum = findViewById(R.id.tv_share_num);
        comment = findViewById(R.id.tv_comment);
        commentNum = findViewById(R.id.tv_comment_num);
        like = findViewById(R.id.tv_like);
        likeNum = findViewById(R.id.tv_like_num);
        title = findViewById(R.id.tv_title);
        userName = findViewById(R.id.tv_user_name);
        musicName = findViewById(R.id.tv_music_name);
        focus = findViewById(R.id.tv_focus);
        loveLayout = findViewById(R.id.iv_love);

        //直播相关
        liveUserInfo = findViewById(R.id.live_user_info);
        liveAvatar = findViewById(R.id.live_user_avatar);
        livePoints = findViewById(R.id.live_points);
        liveFocus = findViewById(R.id.live_focus);
        liveMembers = findViewById(R.id.live_user_list);
        liveGift = findViewById(R.id.gift);
        liveMessages = findViewById(R.id.list_message);
        svgaImageView = findViewById(R.id.gift_type);
        giftParent = findViewById(R.id.ll_gift_parent);
        mChatListView = findViewById(R.id.chat_list_view);
        // One loop, so each startAnimation in sendLiveGift plays a gift animation once.
        svgaImageView.setLoops(1);
        gifView = findViewById(R.id.gift_type_gif);
        helper = AlxGifHelper.instance();


        // The heart layout covers the video area. Double tap reports code 3, single tap code 2 and
        // long press code 11, each with the model's url, vid and userInfo.
        loveLayout.setOnLikeListener(new HeartLayout.OnLikeListener() {
            @Override
            public void onDobuleClick() {
                if (listener != null) {
                    try {
                        // The current like state is written into the model's user info before
                        // reporting, so the receiver and later refreshes see it. A model without
                        // user info is reported without it.
                        if (bean.getUserInfo() != null) {
                            bean.getUserInfo().put("isLike", like.getIsLike());
                        }
                        JSONObject obj = new JSONObject();
                        obj.put("code", 3);
                        obj.put("text", "双击事件");
                        obj.put("url", bean.getUrl());
                        obj.put("vid", bean.getVid());
                        obj.put("userInfo", bean.getUserInfo());
                        listener.onClick(obj);
                    } catch (JSONException e) {

                    }
                }
            }

            @Override
            public void onClick() {
                // For non-live content a tap toggles playback and shows the loading bar in place
                // of the seek bar. The listener still gets code 2 whether the page is live or not.
                if (!isLive) {
                    mControlWrapper.togglePlay();//单击触发播放
                    mVideoProgress.setVisibility(View.INVISIBLE);
                    mLoadingProgress.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    try {
                        if (bean.getUserInfo() != null) {
                            bean.getUserInfo().put("isLike", like.getIsLike());
                        }
                        JSONObject obj = new JSONObject();
                        obj.put("code", 2);
                        obj.put("text", "单击事件");
                        obj.put("url", bean.getUrl());
                        obj.put("vid", bean.getVid());
                        obj.put("userInfo", bean.getUserInfo());
                        listener.onClick(obj);
                    } catch (JSONException e) {

                    }
                }
            }

            @Override
            public void onLongClick() {
                // Unlike the two tap cases, a long press does not write the current like state
                // into the user info before reporting.
                if (listener != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("code", 11);
                        obj.put("url", bean.getUrl());
                        obj.put("vid", bean.getVid());
                        obj.put("userInfo", bean.getUserInfo());
                        obj.put("text", "长按事件");
                        listener.onClick(obj);
                    } catch (JSONException e) {

                    }
                }
            }
        });


        // Created once per view and reused by sendLiveGift for both remote and asset SVGA files.
        parser = new SVGAParser(getContext());
        // On API level 22 and below the seek bar's height is set to WRAP_CONTENT. The params
        // object is changed in place before the first layout, so no setLayoutParams call follows.
        if (Build.VERSION.SDK_INT <= 22) {
            ViewGroup.LayoutParams params = mVideoProgress.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The handler is bound to the thread that builds the view. The runnable only hides the GIF
        // view; sendLiveGift schedules it 3000 ms after showing a GIF and cancels it when a new
        // one arrives.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                gifView.setVisibility(View.INVISIBLE);
            }
        };
    }

    /**
     * Does the same setup as the one-argument constructor, for inflation from XML with attributes.
     * A change to the setup has to be made in all three constructors to keep them in step.
     */
    public FullSlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_slide_full_controller, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        mVideoProgress = findViewById(R.id.seekBar);
        mLoadingProgress = findViewById(R.id.loading);
        mLoadingProgress.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                view.setVisibility(View.INVISIBLE);
                mVideoProgress.setVisibility(View.VISIBLE);
                return false;
            }
        });
        mVideoProgress.setOnSeekBarChangeListener(this);

        music = findViewById(R.id.tv_music_note);
        avatar = findViewById(R.id.tv_head);
        share = findViewById(R.id.tv_share);
        shareNum = findViewById(R.id.tv_share_num);
        comment = findViewById(R.id.tv_comment);
        commentNum = findViewById(R.id.tv_comment_num);
        like = findViewById(R.id.tv_like);
        likeNum = findViewById(R.id.tv_like_num);
        title = findViewById(R.id.tv_title);
        userName = findViewById(R.id.tv_user_name);
        musicName = findViewById(R.id.tv_music_name);
        focus = findViewById(R.id.tv_focus);
        loveLayout = findViewById(R.id.iv_love);
        //直播相关
        liveUserInfo = findViewById(R.id.live_user_info);
        liveAvatar = findViewById(R.id.live_user_avatar);
        livePoints = findViewById(R.id.live_points);
        liveFocus = findViewById(R.id.live_focus);
        liveMembers = findViewById(R.id.live_user_list);
        liveGift = findViewById(R.id.gift);
        liveMessages = findViewById(R.id.list_message);
        svgaImageView = findViewById(R.id.gift_type);
        giftParent = findViewById(R.id.ll_gift_parent);
        mChatListView = findViewById(R.id.chat_list_view);
        svgaImageView.setLoops(1);

        gifView = findViewById(R.id.gift_type_gif);
        helper = AlxGifHelper.instance();

        loveLayout.setOnLikeListener(new HeartLayout.OnLikeListener() {
            @Override
            public void onDobuleClick() {
                if (listener != null) {
                    try {
                        if (bean.getUserInfo() != null) {
                            bean.getUserInfo().put("isLike", like.getIsLike());
                        }
                        JSONObject obj = new JSONObject();
                        obj.put("code", 3);
                        obj.put("text", "双击事件");
                        obj.put("url", bean.getUrl());
                        obj.put("vid", bean.getVid());
                        obj.put("userInfo", bean.getUserInfo());
                        listener.onClick(obj);
                    } catch (JSONException e) {

                    }
                }
            }

            @Override
            public void onClick() {
                if (!isLive) {
                    mControlWrapper.togglePlay();//单击触发播放
                    mVideoProgress.setVisibility(View.INVISIBLE);
                    mLoadingProgress.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    try {
                        if (bean.getUserInfo() != null) {
                            bean.getUserInfo().put("isLike", like.getIsLike());
                        }
                        JSONObject obj = new JSONObject();
                        obj.put("code", 2);
                        obj.put("text", "单击事件");
                        obj.put("url", bean.getUrl());
                        obj.put("vid", bean.getVid());
                        obj.put("userInfo", bean.getUserInfo());
                        listener.onClick(obj);
                    } catch (JSONException e) {

                    }
                }
            }

            @Override
            public void onLongClick() {
                if (listener != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("code", 11);
                        obj.put("url", bean.getUrl());
                        obj.put("vid", bean.getVid());
                        obj.put("userInfo", bean.getUserInfo());
                        obj.put("text", "长按事件");
                        listener.onClick(obj);
                    } catch (JSONException e) {

                    }
                }
            }
        });

        parser = new SVGAParser(getContext());
        if (Build.VERSION.SDK_INT <= 22) {
            ViewGroup.LayoutParams params = mVideoProgress.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }


        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                gifView.setVisibility(View.INVISIBLE);
            }
        };
    }

    /**
     * Same setup again for inflation with a default style attribute. The listeners here read the
     * same fields as the other constructors' listeners, so behavior does not depend on which
     * constructor ran.
     */
    public FullSlideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_slide_full_controller, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        mVideoProgress = findViewById(R.id.seekBar);
        mLoadingProgress = findViewById(R.id.loading);
        mLoadingProgress.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                view.setVisibility(View.INVISIBLE);
                mVideoProgress.setVisibility(View.VISIBLE);
                return false;
            }
        });
        mVideoProgress.setOnSeekBarChangeListener(this);

        music = findViewById(R.id.tv_music_note);
        avatar = findViewById(R.id.tv_head);
        share = findViewById(R.id.tv_share);
        shareNum = findViewById(R.id.tv_share_num);
        comment = findViewById(R.id.tv_comment);
        commentNum = findViewById(R.id.tv_comment_num);
        like = findViewById(R.id.tv_like);
        likeNum = findViewById(R.id.tv_like_num);
        title = findViewById(R.id.tv_title);
        userName = findViewById(R.id.tv_user_name);
        musicName = findViewById(R.id.tv_music_name);
        focus = findViewById(R.id.tv_focus);
        loveLayout = findViewById(R.id.iv_love);

        //直播相关
        liveUserInfo = findViewById(R.id.live_user_info);
        liveAvatar = findViewById(R.id.live_user_avatar);
        livePoints = findViewById(R.id.live_points);
        liveFocus = findViewById(R.id.live_focus);
        liveMembers = findViewById(R.id.live_user_list);
        liveGift = findViewById(R.id.gift);
        liveMessages = findViewById(R.id.list_message);
        svgaImageView = findViewById(R.id.gift_type);
        giftParent = findViewById(R.id.ll_gift_parent);
        mChatListView = findViewById(R.id.chat_list_view);
        svgaImageView.setLoops(1);

        gifView = findViewById(R.id.gift_type_gif);
        helper = AlxGifHelper.instance();

        loveLayout.setOnLikeListener(new HeartLayout.OnLikeListener() {
            @Override
            public void onDobuleClick() {
                if (listener != null) {
                    try {
                        if (bean.getUserInfo() != null) {
                            bean.getUserInfo().put("isLike", like.getIsLike());
                        }
                        JSONObject obj = new JSONObject();
                        obj.put("code", 3);
                        obj.put("text", "双击事件");
                        obj.put("url", bean.getUrl());
                        obj.put("vid", bean.getVid());
                        obj.put("userInfo", bean.getUserInfo());
                        listener.onClick(obj);
                    } catch (JSONException e) {

                    }
                }
            }

            @Override
            public void onClick() {
                if (!isLive) {
                    mControlWrapper.togglePlay();//单击触发播放
                    mVideoProgress.setVisibility(View.INVISIBLE);
                    mLoadingProgress.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    try {
                        if (bean.getUserInfo() != null) {
                            bean.getUserInfo().put("isLike", like.getIsLike());
                        }
                        JSONObject obj = new JSONObject();
                        obj.put("code", 2);
                        obj.put("text", "单击事件");
                        obj.put("url", bean.getUrl());
                        obj.put("vid", bean.getVid());
                        obj.put("userInfo", bean.getUserInfo());
                        listener.onClick(obj);
                    } catch (JSONException e) {

                    }
                }
            }

            @Override
            public void onLongClick() {
                if (listener != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("code", 11);
                        obj.put("url", bean.getUrl());
                        obj.put("vid", bean.getVid());
                        obj.put("userInfo", bean.getUserInfo());
                        obj.put("text", "长按事件");
                        listener.onClick(obj);
                    } catch (JSONException e) {

                    }
                }
            }
        });

        parser = new SVGAParser(getContext());
        if (Build.VERSION.SDK_INT <= 22) {
            ViewGroup.LayoutParams params = mVideoProgress.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }


        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                gifView.setVisibility(View.INVISIBLE);
            }
        };
    }

    /**
     * Only stores the reference. Nothing is started here; progress updates begin when playback
     * first reaches the playing state.
     */
    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    /**
     * Returns this view itself, so the whole overlay is what the player adds to its view tree.
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * Visibility animations from the player are ignored; the controls keep whatever visibility
     * setHodeData and updateUserInfo gave them.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    /**
     * 播放器状态改变回调
     */
    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    /**
     * 播放状态改变回调
     */
    @Override
    public void onPlayStateChanged(int playState) {
        // The numeric states are matched by value, with the labels shown in the L.e calls. Only
        // playing (6), paused (7), buffering (8) and error (9) notify the listener with the code
        // in brackets. The idle, prepared, completed and buffered branches only change views or do
        // nothing besides the L.e call.
        switch (playState) {
            case 0:
                L.e("STATE_IDLE " + this.hashCode());
                // Idle shows the cover image again so a page that is not playing shows its
                // thumbnail.
                thumb.setVisibility(View.VISIBLE);
                break;
            case 2:
                //进度设置为0
                mLoadingProgress.setProgress(0);
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                L.e("STATE_PREPARED " + this.hashCode());
                break;
            case 3: {
                L.e("STATE_PLAYING " + this.hashCode());
                // Playing hides the cover and play button and calls startProgress. That call is
                // paired with stopProgress on pause and during a seek drag.
                thumb.setVisibility(View.GONE);
                mPlayBtn.setVisibility(View.GONE);
                mControlWrapper.startProgress();
                // The wrapper returns {width, height}, and the auto mode below divides one by the
                // other as ints.
                int[] size = mControlWrapper.getVideoSize();
                int width = size[0];
                int height = size[1];
                // In auto mode, integer division decides orientation. For 1080x1920, 1920/1080 =
                // 1, so type 5 is used; a square 720x720 also gives 1 and type 5. For 1280x720,
                // 720/1280 = 0, so type 0 is used.
                if (scaleMode == 0) {
                    if (height / width >= 1) {
                        mControlWrapper.setScreenScaleType(5);//竖着的视频
                    } else {
                        mControlWrapper.setScreenScaleType(0);//横着的视频
                    }
                } else if (scaleMode == 1) {
                    mControlWrapper.setScreenScaleType(0);
                } else if (scaleMode == 2) {
                    mControlWrapper.setScreenScaleType(5);
                } else if (scaleMode == 3) {
                    mControlWrapper.setScreenScaleType(3);
                }
                // Code 6 is sent on every entry into the playing state, so resuming after a pause
                // reports "start" again.
                if (listener != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("code", 6);
                        obj.put("vid", bean.getVid());
                        obj.put("url", bean.getUrl());
                        obj.put("userInfo", bean.getUserInfo());
                        obj.put("text", "start");
                        listener.onClick(obj);
                    } catch (JSONException e) {

                    }
                }
                break;
            }
            case 4:
                // Pause keeps the cover hidden, shows the play button and stops progress updates
                // until the next playing state restarts them.
                L.e("STATE_PAUSED " + this.hashCode());
                thumb.setVisibility(View.GONE);
                mPlayBtn.setVisibility(View.VISIBLE);
                mControlWrapper.stopProgress();
                if (listener != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("code", 7);
                        obj.put("text", "pause");
                        obj.put("vid", bean.getVid());
                        obj.put("url", bean.getUrl());
                        obj.put("userInfo", bean.getUserInfo());
                        listener.onClick(obj);
                    } catch (JSONException e) {

                    }
                }
                break;
            case 6:
                //进度圈圈，正在缓存中
                L.e("STATE_BUFFERING");
                // Buffering puts the loading bar into indeterminate mode and reports code 8.
                mLoadingProgress.startIndeterminate();
                if (listener != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("code", 8);
                        obj.put("vid", bean.getVid());
                        obj.put("url", bean.getUrl());
                        obj.put("userInfo", bean.getUserInfo());
                        obj.put("text", "缓冲返回");
                        listener.onClick(obj);
                    } catch (JSONException e) {

                    }
                }
                break;
            case 7:
                L.e("STATE_BUFFERED");
                break;
            case 5:
                //进度重置 0
                L.e("STATE_PLAYBACK_COMPLETED");
                // Completion only resets both bars to zero. The listener's completion event, code
                // 10, comes from setProgress when the position reaches the duration, not from this
                // state.
                mLoadingProgress.setProgress(0);
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                break;
            case -1:
                // The error report carries vid and userInfo but, unlike the other playback events,
                // no url.
                L.e("STATE_ERROR " + this.hashCode());
                if (listener != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("code", 9);
                        obj.put("vid", bean.getVid());
                        obj.put("userInfo", bean.getUserInfo());
                        obj.put("text", "网络错误");
                        listener.onClick(obj);
                    } catch (JSONException e) {

                    }
                }
                break;
        }
    }

    /**
     * 锁定状态改变回调
     *
     * @param isLocked
     */
    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Progress updates stop during the drag so they do not move the thumb under the finger,
        // and the wrapper's fade-out is held off until the drag ends.
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The drop point is mapped back to time. With a duration of 60000, progress 30 and max
        // 100, the seek goes to 60000 * 30 / 100 = 18000. The multiply is done in long before
        // dividing, so large durations keep their precision.
        long duration = mControlWrapper.getDuration();
        long newPosition = (duration * seekBar.getProgress()) / mVideoProgress.getMax();
        mControlWrapper.seekTo((int) newPosition);
        // Restarts both things onStartTrackingTouch stopped, in the same order.
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }

    @Override
    public void setProgress(int duration, int position) {
        // A duration of zero or less skips everything, including both listener events. Example:
        // duration 200000 and position 50000 give rate 0.25, so the loading bar gets 250 of 1000
        // and a seek bar with max 100 gets 25.
        if (duration > 0) {
            double rate = position * 1.0 / duration;
            int pro = (int) (rate * 1000);
            int sp = (int) (mVideoProgress.getMax() * rate);
            mLoadingProgress.setProgress(pro);
            if(mVideoProgress!=null){
                mVideoProgress.setProgress(sp);
            }
            // Code 16 is sent on every call with a whole-number percentage: pro 257 becomes
            // progress 25. It carries no vid, url or userInfo.
            if (listener != null) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("code", 16);
                    obj.put("progress", pro / 10);
                    listener.onClick(obj);
                } catch (JSONException e) {

                }
            }

            //播放到末尾视为播放结束，1秒内只回调一次
            if (position >= duration) {
                // Calls less than 1000 ms after the last report are dropped. For example, calls at
                // the end position 0.4 s apart produce one completion event. beforeMillis is only
                // updated when a listener exists and the report was built.
                if (System.currentTimeMillis() - beforeMillis > 1000) {
                    if (listener != null) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("code", 10);
                            obj.put("text", "播放完成");
                            obj.put("vid", bean.getVid());
                            obj.put("url", bean.getUrl());
                            obj.put("userInfo", bean.getUserInfo());
                            listener.onClick(obj);
                            beforeMillis = System.currentTimeMillis();
                        } catch (JSONException e) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Records the live flag used by single taps. Passing false does not show the loading bar again
     * if an earlier live call hid it.
     */
    public void hideProgress(boolean isLive) {
        this.isLive = isLive;
        if (isLive) {
            mLoadingProgress.setVisibility(View.INVISIBLE);
        }
    }

    //隐藏所有控件
    public void hideAllControll() {
        // INVISIBLE keeps each view's layout space. The marquee is stopped before its view is
        // hidden. The heart layout, cover, play button, progress bars, SVGA view and gift slots
        // are left as they are.
        music.setVisibility(View.INVISIBLE);
        avatar.setVisibility(View.INVISIBLE);
        share.setVisibility(View.INVISIBLE);
        shareNum.setVisibility(View.INVISIBLE);
        comment.setVisibility(View.INVISIBLE);
        commentNum.setVisibility(View.INVISIBLE);
        like.setVisibility(View.INVISIBLE);
        likeNum.setVisibility(View.INVISIBLE);
        title.setVisibility(View.INVISIBLE);
        userName.setVisibility(View.INVISIBLE);
        musicName.stopScroll();
        musicName.setVisibility(View.INVISIBLE);
        focus.setVisibility(View.INVISIBLE);
        liveUserInfo.setVisibility(View.INVISIBLE);
        liveMembers.setVisibility(View.INVISIBLE);
        liveGift.setVisibility(View.INVISIBLE);
        liveMessages.setVisibility(View.INVISIBLE);
        gifView.setVisibility(View.INVISIBLE);
        mChatListView.setVisibility(View.INVISIBLE);
        // Only removes the buttons from the frame. The list itself is kept so the caller decides
        // when to clear it.
        for (int i = 0; i < components.size(); i++) {
            ImageTextButton btn = components.get(i);
            removeView(btn);
        }
    }

    //设置UI
    public void setHodeData(VideoInfoModel mediaObj, FullBaseView.OnActionListener listener, JSONObject styles, Context context) throws JSONException {
        // Everything is hidden first, so elements missing from the new style array stay hidden.
        // components is cleared only after hideAllControll has used it to remove the old buttons.
        this.hideAllControll();
        components.clear();
        bean = mediaObj;
        this.context = context;
        // Missing keys fall back to auto scale mode, no long press, no double tap, no custom play
        // button, a black background and a bottom margin of 180.
        scaleMode = styles.optInt("scaleMode", 0);
        boolean longClick = styles.optBoolean("longClick", false);
        boolean showDoubleClick = styles.optBoolean("showDoubleClick", false);
        String playButton = styles.optString("playBtn", "");
        String backgroundColor = styles.optString("backgroundColor", "#000000");

        int marginBottom = styles.optInt("marginBottom", 180);
        // The background is only applied when the value starts with "#". The play button image is
        // only replaced for an "http" value; otherwise the previous image stays.
        if (backgroundColor.startsWith("#")) {
            thumb.setMyBackgroundColor(backgroundColor);
        }

        if (playButton.startsWith("http")) {
            mPlayBtn.setImageUrl(playButton);
        }

        loveLayout.setLongClick(longClick);
        loveLayout.setDoubleClick(showDoubleClick);

        // Both progress bars get the same bottom margin, scaled by UZUtility.dipToPix, so swapping
        // between them does not shift the bar on screen.
        int px = UZUtility.dipToPix(getContext(), marginBottom);
        FrameLayout.LayoutParams params = (LayoutParams) mLoadingProgress.getLayoutParams();
        params.bottomMargin = px;
        mLoadingProgress.setLayoutParams(params);

        params = (LayoutParams) mVideoProgress.getLayoutParams();
        params.bottomMargin = px;
        mVideoProgress.setLayoutParams(params);



        // Every click handler in this class reads this field when its event fires. Replacing the
        // listener therefore also redirects handlers that earlier calls installed.
        this.listener = listener;

        // Entries are applied in array order. getJSONObject throws JSONException out of
        // setHodeData if an entry is not an object, and later entries are then not applied.
        JSONArray array = mediaObj.getmStyles();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String type = obj.optString("type", "");
                // An entry without a type is skipped entirely, including the updateUserInfo call
                // at the end of the loop body.
                if (type.length() <= 0) {
                    continue;
                }
                if (type.equals("music")) {
                    updateMusic(obj);
                } else if (type.equals("avatar")) {
                    updateAvatar(obj);
                } else if (type.equals("share")) {
                    updateShare(obj);
                } else if (type.equals("comment")) {
                    updateComment(obj);
                } else if (type.equals("like")) {
                    updateLike(obj);
                } else if (type.equals("title")) {
                    updateTitle(obj);
                } else if (type.equals("userName")) {
                    updateUserName(obj);
                } else if (type.equals("musicName")) {
                    updateMusicName(obj);
                } else if (type.equals("focus")) {
                    updateFocus(obj);
                } else if (type.equals("live_avatar")) {
                    updateLiveAvatar(obj);
                } else if (type.equals("live_gift")) {
                    updateLiveGift(obj);
                } else if (type.equals("live_members")) {
                    updateLiveMembers(obj);
                } else if (type.equals("live_messages")) {
                    updateLiveMessage(obj);
                } else if (type.equals("live_danmaku")) {
                    updateLiveDanmaku(obj);
                } else if (type.equals("component")) {
                    addComponent(obj);
                }
                // Runs after every typed entry, even an unrecognized type. Because it only
                // refreshes visible elements, an element gets its text and images once its own
                // entry, or any later entry, has been processed.
                updateUserInfo();
            }
        }
    }


    public void updateLiveDanmaku(JSONObject obj) {
        // Hidden by default. Every visible update* method positions its view the same way: a
        // w-by-h FrameLayout box offset by left and top margins, all four values scaled by
        // UZUtility.dipToPix. The style's code becomes the view's tag and the code reported on
        // clicks.
        boolean hidden = obj.optBoolean("hidden", true);
        if (hidden) {
            liveMessages.setVisibility(INVISIBLE);
        } else {
            liveMessages.setVisibility(VISIBLE);
            int x = UZUtility.dipToPix(getContext(), obj.optInt("x", 0));
            int y = UZUtility.dipToPix(getContext(), obj.optInt("y", 0));
            int w = UZUtility.dipToPix(getContext(), obj.optInt("w", 0));
            int h = UZUtility.dipToPix(getContext(), obj.optInt("h", 0));
            int code = obj.optInt("code", 0);
            FrameLayout.LayoutParams params = new LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            liveMessages.setLayoutParams(params);
            liveMessages.setTag(code);
            // The tapped message's sender and text are reported with this entry's code, alongside
            // the model's vid, url and userInfo.
            liveMessages.setOnItemListener(new DanmakuLayout.OnItemListener() {
                @Override
                public void onClick(Message msg) {
                    if (listener != null) {
                        try {
                            JSONObject chatObj = new JSONObject();
                            chatObj.put("code", code);
                            chatObj.put("avatar", msg.getImg());
                            chatObj.put("name", msg.getName());
                            chatObj.put("uid", msg.getUid());
                            chatObj.put("content", msg.getMessage());
                            chatObj.put("text", "弹幕点击事件");
                            chatObj.put("vid", bean.getVid());
                            chatObj.put("url", bean.getUrl());
                            chatObj.put("userInfo", bean.getUserInfo());
                            listener.onClick(chatObj);
                        } catch (JSONException e) {

                        }
                    }
                }
            });
        }
    }

    public void updateLiveMessage(JSONObject obj) {
        boolean hidden = obj.optBoolean("hidden", true);
        if (hidden) {
            mChatListView.setVisibility(INVISIBLE);
        } else {
            // Each visible call makes a new message list and adapter, so earlier chat lines are
            // dropped. sendLiveMessage writes into this list and needs it to exist, so this call
            // must come first.
            mChatListView.setVisibility(VISIBLE);
            int x = UZUtility.dipToPix(getContext(), obj.optInt("x", 0));
            int y = UZUtility.dipToPix(getContext(), obj.optInt("y", 0));
            int w = UZUtility.dipToPix(getContext(), obj.optInt("w", 0));
            int h = UZUtility.dipToPix(getContext(), obj.optInt("h", 0));
            int code = obj.optInt("code", 0);
            FrameLayout.LayoutParams params = new LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            mChatListView.setLayoutParams(params);
            mChatListView.setTag(code);

            mChatMsgList = new ArrayList<>();
            mChatMsgAdapter = new ChatMessageAdapter(getContext(), mChatMsgList);
            mChatListView.setAdapter(mChatMsgAdapter);


            // The report carries only this entry's code and the model fields, not which line was
            // tapped.
            mChatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (listener != null) {
                        try {
                            JSONObject chatObj = new JSONObject();
                            chatObj.put("code", code);
                            chatObj.put("text", "滚动信息点击事件");
                            chatObj.put("vid", bean.getVid());
                            chatObj.put("url", bean.getUrl());
                            chatObj.put("userInfo", bean.getUserInfo());
                            listener.onClick(chatObj);
                        } catch (JSONException e) {

                        }
                    }
                }
            });
        }
    }

    public void updateLiveMembers(JSONObject obj) throws JSONException {
        boolean hidden = obj.optBoolean("hidden", true);
        if (hidden) {
            liveMembers.setVisibility(INVISIBLE);
        } else {
            liveMembers.setVisibility(VISIBLE);
            int x = UZUtility.dipToPix(getContext(), obj.optInt("x", 0));
            int y = UZUtility.dipToPix(getContext(), obj.optInt("y", 0));
            int w = UZUtility.dipToPix(getContext(), obj.optInt("w", 0));
            int h = UZUtility.dipToPix(getContext(), obj.optInt("h", 0));
            int code = obj.optInt("code", 0);
            FrameLayout.LayoutParams params = new LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            liveMembers.setLayoutParams(params);
            liveMembers.setTag(code);

            // A fresh adapter starts empty; sendLiveMembers fills it later. The click handler
            // reads the adapter that is current when the tap happens.
            mAdapter = new MemberAdapter(getContext());
            liveMembers.setAdapter(mAdapter);
            liveMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    if (listener != null) {
                        try {
                            // The tapped member is looked up by list position in the adapter's
                            // data and nested under "member" in the report.
                            Member member = mAdapter.datas.get(position);
                            JSONObject us = new JSONObject();
                            us.put("avatar", member.getAvatar());
                            us.put("name", member.getName());
                            us.put("uid", member.getUid());

                            JSONObject gift = new JSONObject();
                            gift.put("code", code);
                            gift.put("text", "分享按钮点击事件");
                            gift.put("vid", bean.getVid());
                            gift.put("url", bean.getUrl());
                            gift.put("userInfo", bean.getUserInfo());
                            gift.put("member", us);
                            listener.onClick(gift);
                        } catch (JSONException e) {

                        }
                    }
                }
            });
        }
    }

    public void updateLiveGift(JSONObject obj) {
        boolean hidden = obj.optBoolean("hidden", true);
        // A new GiftControl is built on every call, even when the gift button is hidden. The
        // hidden case still gets one combo slot, so sendLiveGift can show incoming gifts without a
        // gift button.
        giftControl = new GiftControl(getContext());
        giftControl.setHideMode(false);
        giftControl.setCustormAnim(new CustormAnim());
        if (hidden) {
            liveGift.setVisibility(INVISIBLE);
            giftControl.setGiftLayout(giftParent, 1);
        } else {
            liveGift.setVisibility(VISIBLE);
            int x = UZUtility.dipToPix(getContext(), obj.optInt("x", 0));
            int y = UZUtility.dipToPix(getContext(), obj.optInt("y", 0));
            int w = UZUtility.dipToPix(getContext(), obj.optInt("w", 0));
            int h = UZUtility.dipToPix(getContext(), obj.optInt("h", 0));
            int code = obj.optInt("code", 0);

            // A value starting with "http" is loaded as a URL. Anything else is looked up with
            // AssetUtil, and a failed lookup leaves the current image.
            String pic = obj.optString("pic", "");
            if (!pic.startsWith("http")) {
                Bitmap bp = AssetUtil.getInstance().getBitmap(pic);
                if (bp != null) {
                    liveGift.setBackBitmap(bp);
                }
            } else {
                liveGift.setImageUrl(pic);
            }

            FrameLayout.LayoutParams params = new LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            liveGift.setLayoutParams(params);
            liveGift.setTag(code);

            // The length of the "gifts" array sets how many combo slots giftParent gets; none
            // without the array.
            final JSONArray list = obj.optJSONArray("gifts");
            giftControl.setGiftLayout(giftParent, list != null ? list.length() : 0);

            // Parsing and bitmap decoding run off the UI thread. The gifts field and the dialog
            // receive the new list when the thread finishes; a JSONException there leaves both as
            // they were.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        gifts = getGifts(list);
                        giftDialog.setGifts(gifts);
                    } catch (JSONException e) {

                    }
                }
            }).start();
            liveGift.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the context passed to setHodeData, not the view's own context. If it is
                    // not an Activity, tapping the gift button does nothing.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        giftDialog.show(activity.getFragmentManager(), "dialog");
                    }
                }
            });
            giftDialog.setOnGridViewClickListener(new FragmentGiftDialog.OnGridViewClickListener() {
                @Override
                public void click(int type, int num, Gift gift) {

                    if (listener != null) {
                        try {
                            // Type 0 is a gift send. The sender defaults to the gift's own fields,
                            // but a model with user info always overrides them: a user info
                            // without "userName" gives name "", not the gift's sender name.
                            if (type == 0) {
                                String avatar = gift.getSendUserPic();
                                String name = gift.getSendUserName();
                                String uid = gift.getSendUserId();
                                if (bean.getUserInfo() != null) {
                                    avatar = bean.getUserInfo().optString("avatar", "");
                                    name = bean.getUserInfo().optString("userName", "");
                                    uid = bean.getUserInfo().optString("uid", "");
                                }
                                JSONObject gifts = new JSONObject();
                                gifts.put("avatar", avatar);
                                gifts.put("name", name);
                                gifts.put("giftId", gift.getGiftId());
                                gifts.put("giftSvga", gift.getGiftSvga());
                                gifts.put("giftImg", gift.getGiftImg());
                                gifts.put("giftName", gift.getGiftName());
                                gifts.put("giftValue", gift.getGiftValue());
                                gifts.put("uid", uid);
                                gifts.put("num", num);

                                JSONObject obj = new JSONObject();
                                obj.put("code", code);
                                obj.put("action", "gift");
                                obj.put("text", "发送点击事件");
                                obj.put("url", bean.getUrl());
                                obj.put("vid", bean.getVid());
                                obj.put("userInfo", bean.getUserInfo());
                                obj.put("gift", gifts);
                                listener.onClick(obj);
                            } else {
                                JSONObject obj = new JSONObject();
                                obj.put("code", code);
                                obj.put("action", "money");
                                obj.put("text", "充值点击事件");
                                obj.put("vid", bean.getVid());
                                obj.put("userInfo", bean.getUserInfo());
                                listener.onClick(obj);
                            }

                        } catch (JSONException e) {

                        }
                    }
                }
            });
        }
    }

    /**
     * Fills and returns a new list, so that a later call never changes a list already handed on. A
     * null or empty array yields an empty list. Only non-http images are decoded from assets; http
     * images are left as URLs. A missing count defaults to 0 here.
     */
    private List<Gift> getGifts(JSONArray giftJSONArray) throws JSONException {
        List<Gift> list = new ArrayList<>();
        if (giftJSONArray != null) {
            if (giftJSONArray.length() > 0) {
                for (int i = 0; i < giftJSONArray.length(); i++) {
                    JSONObject obj = giftJSONArray.getJSONObject(i);
                    String giftImg = obj.optString("giftImg", "");
                    Gift gift = new Gift();
                    gift.setGiftId(obj.optString("giftId", ""));
                    gift.setGiftSvga(obj.optString("giftSvga", ""));
                    gift.setGiftImg(giftImg);
                    gift.setGiftName(obj.optString("giftName", ""));
                    gift.setGiftCount(obj.optInt("num", 0));
                    gift.setGiftValue(obj.optDouble("giftValue", 0));
                    gift.setSendUserPic(obj.optString("avatar", ""));
                    gift.setSendUserName(obj.optString("name", ""));
                    if (!giftImg.startsWith("http")) {
                        Bitmap mBitmap = AssetUtil.getInstance().getBitmap(giftImg);
                        if (mBitmap != null) {
                            gift.setBitmap(mBitmap);
                        }
                    }
                    list.add(gift);
                }
            }
        }
        return list;
    }

    public void updateLiveAvatar(JSONObject obj) {
        boolean hidden = obj.optBoolean("hidden", true);
        if (hidden) {
            liveUserInfo.setVisibility(INVISIBLE);
        } else {
            liveUserInfo.setVisibility(VISIBLE);
            int x = UZUtility.dipToPix(getContext(), obj.optInt("x", 0));
            int y = UZUtility.dipToPix(getContext(), obj.optInt("y", 0));
            int w = UZUtility.dipToPix(getContext(), obj.optInt("w", 0));
            int h = UZUtility.dipToPix(getContext(), obj.optInt("h", 0));
            int code = obj.optInt("code", 0);
            // The user block reports two codes: code for the avatar and focusCode for the follow
            // label. Either defaults to 0 when missing.
            int focusCode = obj.optInt("focusCode", 0);
            FrameLayout.LayoutParams params = new LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            liveUserInfo.setLayoutParams(params);
            liveUserInfo.setTag(code);

            liveAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("code", code);
                            obj.put("text", "头像点击事件");
                            obj.put("url", bean.getUrl());
                            obj.put("vid", bean.getVid());
                            obj.put("userInfo", bean.getUserInfo());
                            listener.onClick(obj);
                        } catch (JSONException e) {

                        }
                    }
                }
            });

            liveFocus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("code", focusCode);
                            obj.put("text", "关注点击事件");
                            obj.put("url", bean.getUrl());
                            obj.put("vid", bean.getVid());
                            obj.put("userInfo", bean.getUserInfo());
                            listener.onClick(obj);
                        } catch (JSONException e) {

                        }
                    }
                }
            });
        }
    }

    public void updateFocus(JSONObject obj) {
        boolean hidden = obj.optBoolean("hidden", true);
        if (hidden) {
            focus.setVisibility(INVISIBLE);
        } else {
            focus.setVisibility(VISIBLE);
            int x = UZUtility.dipToPix(getContext(), obj.optInt("x", 0));
            int y = UZUtility.dipToPix(getContext(), obj.optInt("y", 0));
            int w = UZUtility.dipToPix(getContext(), obj.optInt("w", 0));
            int h = UZUtility.dipToPix(getContext(), obj.optInt("h", 0));

            // Only an asset icon is applied here; an "http" value is ignored and the button keeps
            // its current icon.
            String pic = obj.optString("pic", "");
            if (!pic.startsWith("http")) {
                Bitmap mBitmap = AssetUtil.getInstance().getBitmap(pic);
                if (mBitmap != null) {
                    focus.setIcon(mBitmap);
                }
            }

            final int code = obj.optInt("code", 0);
            FrameLayout.LayoutParams params = new LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            focus.setLayoutParams(params);
            focus.setTag(code);

            // Both callbacks send the same code and text and differ only in the isFocus flag, true
            // or false.
            focus.setOnLikeListener(new FocusButton.OnLikeListener() {
                @Override
                public void liked() {
                    if (listener != null) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("code", code);
                            obj.put("text", "关注按钮点击事件");
                            obj.put("url", bean.getUrl());
                            obj.put("vid", bean.getVid());
                            obj.put("userInfo", bean.getUserInfo());
                            obj.put("isFocus", true);
                            listener.onClick(obj);
                        } catch (JSONException e) {

                        }
                    }
                }

                @Override
                public void unLiked() {
                    if (listener != null) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("code", code);
                            obj.put("text", "关注按钮点击事件");
                            obj.put("url", bean.getUrl());
                            obj.put("vid", bean.getVid());
                            obj.put("userInfo", bean.getUserInfo());
                            obj.put("isFocus", false);
                            listener.onClick(obj);
                        } catch (JSONException e) {

                        }
                    }
                }
            });
        }
    }


    public void updateMusicName(JSONObject obj) {
        // Unlike the other elements, the music name is shown when "hidden" is missing. Its height
        // is always WRAP_CONTENT and ignores "h".
        boolean hidden = obj.optBoolean("hidden", false);
        if (hidden) {
            musicName.setVisibility(INVISIBLE);
        } else {
            musicName.setVisibility(VISIBLE);
            int x = UZUtility.dipToPix(getContext(), obj.optInt("x", 0));
            int y = UZUtility.dipToPix(getContext(), obj.optInt("y", 0));
            int w = UZUtility.dipToPix(getContext(), obj.optInt("w", 0));
            int code = obj.optInt("code", 0);
            int textSize = obj.optInt("textSize", 12);
            // A missing textColor and an invalid one both end up as "#01000000". The text itself
            // is set later by updateUserInfo.
            String color = obj.optString("textColor", "#01000000");
            if (!color.startsWith("#")) {
                color = "#01000000";
            }

            FrameLayout.LayoutParams params = new LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = x;
            params.topMargin = y;
            musicName.setLayoutParams(params);
            musicName.setTag(code);
            musicName.setTextSize(textSize);
            musicName.setTextColor(Color.parseColor(color));
            musicName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("code", code);
                            obj.put("text", "音乐标题点击事件");
                            obj.put("url", bean.getUrl());
                            obj.put("vid", bean.getVid());
                            obj.put("userInfo", bean.getUserInfo());
                            // Besides the usual fields, this click report adds the model's music
                            // value.
                            obj.put("music", bean.getMusic());
                            listener.onClick(obj);
                        } catch (JSONException e) {

                        }
                    }
                }
            });
        }
    }


    public void updateTitle(JSONObject obj) {
        // The code is read before the hidden check but is only used as the tag; the title has no
        // click handler.
        int code = obj.optInt("code", 0);
        boolean hidden = obj.optBoolean("hidden", true);
        if (hidden) {
            title.setVisibility(INVISIBLE);
        } else {
            title.setVisibility(VISIBLE);
            int x = UZUtility.dipToPix(getContext(), obj.optInt("x", 0));
            int y = UZUtility.dipToPix(getContext(), obj.optInt("y", 0));
            int w = UZUtility.dipToPix(getContext(), obj.optInt("w", 0));
            int h = UZUtility.dipToPix(getContext(), obj.optInt("h", 0));
            int textSize = obj.optInt("textSize", 12);
            // A missing color gives white, while a value not starting with "#" falls back to
            // "#01000000", not to white. The same rule holds for the other text colors below.
            String color = obj.optString("textColor", "#FFFFFF");
            if (!color.startsWith("#")) {
                color = "#01000000";
            }
            FrameLayout.LayoutParams params = new LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            title.setLayoutParams(params);
            title.setTag(code);
            title.setTextSize(textSize);
            title.setTextColor(Color.parseColor(color));
            // A null title keeps the text from the previous setHodeData, since the view is reused.
            String t = bean.getTitle();
            if (t != null) {
                title.setText(t);
            }
        }
    }


    public void updateUserName(JSONObject obj) {
        boolean hidden = obj.optBoolean("hidden", true);
        if (hidden) {
            userName.setVisibility(INVISIBLE);
        } else {
            userName.setVisibility(VISIBLE);
            int x = UZUtility.dipToPix(getContext(), obj.optInt("x", 0));
            int y = UZUtility.dipToPix(getContext(), obj.optInt("y", 0));
            int w = UZUtility.dipToPix(getContext(), obj.optInt("w", 0));
            int h = UZUtility.dipToPix(getContext(), obj.optInt("h", 0));
            int textSize = obj.optInt("textSize", 12);
            // The name text is filled by updateUserInfo, which skips an empty name.
            String color = obj.optString("textColor", "#FFFFFF");
            if (!color.startsWith("#")) {
                color = "#01000000";
            }
            final int code = obj.optInt("code", 0);
            FrameLayout.LayoutParams params = new LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            userName.setLayoutParams(params);
            userName.setTag(code);
            userName.setTextSize(textSize);
            userName.setTextColor(Color.parseColor(color));
            userName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("code", code);
                            obj.put("text", "用户名点击事件");
                            obj.put("url", bean.getUrl());
                            obj.put("vid", bean.getVid());
                            obj.put("userInfo", bean.getUserInfo());
                            listener.onClick(obj);
                        } catch (JSONException e) {

                        }
                    }
                }
            });
        }
    }


    public void updateLike(JSONObject obj) {
        boolean hidden = obj.optBoolean("hidden", true);
        if (hidden) {
            like.setVisibility(INVISIBLE);
            likeNum.setVisibility(INVISIBLE);
        } else {
            like.setVisibility(VISIBLE);
            //红心
            int x = UZUtility.dipToPix(getContext(), obj.optInt("x", 0));
            int y = UZUtility.dipToPix(getContext(), obj.optInt("y", 0));
            // The heart defaults to 40 by 40 before scaling, unlike the other controls, which
            // default to 0.
            int w = UZUtility.dipToPix(getContext(), obj.optInt("w", 40));
            int h = UZUtility.dipToPix(getContext(), obj.optInt("h", 40));
            final int code = obj.optInt("code", 0);
            String pic = obj.optString("pic", "");
            String pic1 = obj.optString("pic1", "");
            Bitmap mBitmap = null;
            Bitmap mBitmap1 = null;

            if (!pic.startsWith("http")) {
                mBitmap = AssetUtil.getInstance().getBitmap(pic);
            }

            if (!pic1.startsWith("http")) {
                mBitmap1 = AssetUtil.getInstance().getBitmap(pic1);
            }
            FrameLayout.LayoutParams params = new LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            like.setLayoutParams(params);
            like.setTag(code);
            // Custom icons are set only when both the normal and the liked image are non-http and
            // both load from assets. Otherwise the button keeps its current icons.
            if (mBitmap != null && mBitmap1 != null) {
                like.setIcon(mBitmap, mBitmap1);
            }
            // The icon takes 80% of the scaled width; for example, w = 120 px gives a 96 px icon.
            like.setIconSizePx((int) (w * 0.8));
            JSONObject numObj = obj.optJSONObject("num");
            if (numObj != null) {
                boolean numHidden = numObj.optBoolean("hidden", true);
                int numx = UZUtility.dipToPix(getContext(), numObj.optInt("x", 0));
                int numy = UZUtility.dipToPix(getContext(), numObj.optInt("y", 0));
                int numw = UZUtility.dipToPix(getContext(), numObj.optInt("w", 0));
                int numh = UZUtility.dipToPix(getContext(), numObj.optInt("h", 0));
                int numtextSize = numObj.optInt("textSize", 12);
                String numcolor = numObj.optString("textColor", "#FFFFFF");
                if (!numcolor.startsWith("#")) {
                    numcolor = "#01000000";
                }
                if (numHidden) {
                    likeNum.setVisibility(INVISIBLE);
                } else {
                    likeNum.setVisibility(VISIBLE);
                    // The count label's tag is offset by 1000000, so code 5 gives 1000005. That
                    // keeps it distinct from the heart's tag when addComponent searches by tag.
                    likeNum.setTag(code + 1000000);
                    FrameLayout.LayoutParams numParams = new LayoutParams(numw, numh);
                    numParams.leftMargin = numx;
                    numParams.topMargin = numy;
                    likeNum.setLayoutParams(numParams);
                    likeNum.setGravity(Gravity.CENTER_HORIZONTAL);
                    likeNum.setTextColor(Color.parseColor(numcolor));
                    likeNum.setTextSize(numtextSize);
                }
            }

            // Both callbacks report the same code and text with isLike set to true or false. The
            // count text is not changed here; updateUserInfo sets it from the model.
            like.setOnLikeListener(new LikeButton.OnLikeListener() {
                @Override
                public void liked() {
                    if (listener != null) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("code", code);
                            obj.put("text", "爱心点击事件");
                            obj.put("url", bean.getUrl());
                            obj.put("vid", bean.getVid());
                            obj.put("userInfo", bean.getUserInfo());
                            obj.put("isLike", true);
                            listener.onClick(obj);
                        } catch (JSONException e) {

                        }
                    }
                }

                @Override
                public void unLiked() {
                    if (listener != null) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("code", code);
                            obj.put("text", "爱心点击事件");
                            obj.put("url", bean.getUrl());
                            obj.put("vid", bean.getVid());
                            obj.put("userInfo", bean.getUserInfo());
                            obj.put("isLike", false);
                            listener.onClick(obj);
                        } catch (JSONException e) {

                        }
                    }
                }
            });
        }
    }


    public void updateComment(JSONObject viewObj) {
        boolean hidden = viewObj.optBoolean("hidden", true);
        if (hidden) {
            comment.setVisibility(INVISIBLE);
            commentNum.setVisibility(INVISIBLE);
        } else {
            comment.setVisibility(VISIBLE);
            //评论
            int x = UZUtility.dipToPix(getContext(), viewObj.optInt("x", 0));
            int y = UZUtility.dipToPix(getContext(), viewObj.optInt("y", 0));
            int w = UZUtility.dipToPix(getContext(), viewObj.optInt("w", 0));
            int h = UZUtility.dipToPix(getContext(), viewObj.optInt("h", 0));
            String pic = viewObj.optString("pic", "");
            final int code = viewObj.optInt("code", 0);
            // An "http" picture is loaded as a URL. Anything else is decoded from assets and
            // applied only if it loads.
            if (pic.startsWith("http")) {
                comment.setImageUrl(pic);
            } else {
                Bitmap mBitmap = AssetUtil.getInstance().getBitmap(pic);
                if (mBitmap != null) {
                    comment.setBackBitmap(mBitmap);
                }
            }
            FrameLayout.LayoutParams params = new LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            comment.setLayoutParams(params);
            comment.setTag(code);
            JSONObject numObj = viewObj.optJSONObject("num");
            if (numObj != null) {
                boolean numHidden = numObj.optBoolean("hidden", true);
                int numx = UZUtility.dipToPix(getContext(), numObj.optInt("x", 0));
                int numy = UZUtility.dipToPix(getContext(), numObj.optInt("y", 0));
                int numw = UZUtility.dipToPix(getContext(), numObj.optInt("w", 0));
                int numh = UZUtility.dipToPix(getContext(), numObj.optInt("h", 0));
                int numtextSize = numObj.optInt("textSize", 12);
                String numcolor = numObj.optString("textColor", "#FFFFFF");
                if (!numcolor.startsWith("#")) {
                    numcolor = "#01000000";
                }

                if (numHidden) {
                    commentNum.setVisibility(INVISIBLE);
                } else {
                    commentNum.setVisibility(VISIBLE);
                    commentNum.setTag(code + 1000000);
                    // Tapping the count reports the same code as tapping the icon, so the listener
                    // cannot tell the two apart.
                    commentNum.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                try {
                                    JSONObject obj = new JSONObject();
                                    obj.put("code", code);
                                    obj.put("text", "评论点击事件");
                                    obj.put("url", bean.getUrl());
                                    obj.put("vid", bean.getVid());
                                    obj.put("userInfo", bean.getUserInfo());
                                    listener.onClick(obj);
                                } catch (JSONException e) {

                                }
                            }
                        }
                    });
                    FrameLayout.LayoutParams numParams = new LayoutParams(numw, numh);
                    numParams.leftMargin = numx;
                    numParams.topMargin = numy;
                    commentNum.setLayoutParams(numParams);
                    commentNum.setGravity(Gravity.CENTER_HORIZONTAL);
                    commentNum.setTextColor(Color.parseColor(numcolor));
                    commentNum.setTextSize(numtextSize);
                }
            }
            comment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("code", code);
                            obj.put("text", "评论点击事件");
                            obj.put("url", bean.getUrl());
                            obj.put("vid", bean.getVid());
                            obj.put("userInfo", bean.getUserInfo());
                            listener.onClick(obj);
                        } catch (JSONException e) {

                        }
                    }
                }
            });
        }
    }


    public void updateShare(JSONObject obj) {
        boolean hidden = obj.optBoolean("hidden", true);
        // Same shape as updateComment: icon, optional count label with a tag offset by 1000000,
        // and one code shared by both click handlers.
        JSONObject numObj = obj.optJSONObject("num");
        if (hidden) {
            share.setVisibility(View.INVISIBLE);
            shareNum.setVisibility(View.INVISIBLE);
        } else {
            share.setVisibility(View.VISIBLE);
            int x = UZUtility.dipToPix(getContext(), obj.optInt("x", 0));
            int y = UZUtility.dipToPix(getContext(), obj.optInt("y", 0));
            int w = UZUtility.dipToPix(getContext(), obj.optInt("w", 0));
            int h = UZUtility.dipToPix(getContext(), obj.optInt("h", 0));
            String pic = obj.optString("pic", "");
            final int code = obj.optInt("code", 0);
            if (pic.startsWith("http")) {
                share.setImageUrl(pic);
            } else {
                Bitmap mBitmap = AssetUtil.getInstance().getBitmap(pic);
                if (mBitmap != null) {
                    share.setBackBitmap(mBitmap);
                }
            }
            FrameLayout.LayoutParams params = new LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            share.setLayoutParams(params);
            share.setTag(code);
            if (numObj != null) {
                boolean numHidden = numObj.optBoolean("hidden", true);
                int numx = UZUtility.dipToPix(getContext(), numObj.optInt("x", 0));
                int numy = UZUtility.dipToPix(getContext(), numObj.optInt("y", 0));
                int numw = UZUtility.dipToPix(getContext(), numObj.optInt("w", 0));
                int numh = UZUtility.dipToPix(getContext(), numObj.optInt("h", 0));
                int numtextSize = numObj.optInt("textSize", 12);
                String numcolor = numObj.optString("textColor", "#FFFFFF");
                if (!numcolor.startsWith("#")) {
                    numcolor = "#01000000";
                }
                if (numHidden) {
                    shareNum.setVisibility(View.INVISIBLE);
                } else {
                    shareNum.setVisibility(View.VISIBLE);
                    shareNum.setTag(code + 1000000);
                    shareNum.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                try {
                                    JSONObject obj = new JSONObject();
                                    obj.put("code", code);
                                    obj.put("text", "分享点击事件");
                                    obj.put("url", bean.getUrl());
                                    obj.put("vid", bean.getVid());
                                    obj.put("userInfo", bean.getUserInfo());
                                    listener.onClick(obj);
                                } catch (JSONException e) {

                                }
                            }
                        }
                    });
                    FrameLayout.LayoutParams numParams = new LayoutParams(numw, numh);
                    numParams.leftMargin = numx;
                    numParams.topMargin = numy;
                    shareNum.setLayoutParams(numParams);
                    shareNum.setGravity(Gravity.CENTER_HORIZONTAL);
                    shareNum.setTextColor(Color.parseColor(numcolor));
                    shareNum.setTextSize(numtextSize);
                }
            }
            share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("code", code);
                            obj.put("text", "分享点击事件");
                            obj.put("url", bean.getUrl());
                            obj.put("vid", bean.getVid());
                            obj.put("userInfo", bean.getUserInfo());
                            listener.onClick(obj);
                        } catch (JSONException e) {

                        }
                    }
                }
            });

        }
    }


    public void updateAvatar(JSONObject obj) {
        boolean hidden = obj.optBoolean("hidden", true);
        if (hidden) {
            avatar.setVisibility(View.INVISIBLE);
        } else {
            avatar.setVisibility(View.VISIBLE);
            //头像
            final int code = obj.optInt("code", 0);
            int x = UZUtility.dipToPix(getContext(), obj.optInt("x", 0));
            int y = UZUtility.dipToPix(getContext(), obj.optInt("y", 0));
            int w = UZUtility.dipToPix(getContext(), obj.optInt("w", 0));
            int h = UZUtility.dipToPix(getContext(), obj.optInt("h", 0));
            // The border width is passed as is, without UZUtility.dipToPix, unlike the position
            // and size. The image URL is filled by updateUserInfo.
            int border = obj.optInt("border", 0);
            String borderColor = obj.optString("borderColor", "#FFFFFF");
            if (!borderColor.startsWith("#")) {
                borderColor = "#01000000";
            }
            FrameLayout.LayoutParams params = new LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            avatar.setLayoutParams(params);
            avatar.setTag(code);
            avatar.setBorderWidth(border);
            avatar.setBorderColor(Color.parseColor(borderColor));
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("code", code);
                            obj.put("text", "头像点击事件");
                            obj.put("url", bean.getUrl());
                            obj.put("vid", bean.getVid());
                            obj.put("userInfo", bean.getUserInfo());
                            listener.onClick(obj);
                        } catch (JSONException e) {

                        }
                    }

                }
            });
        }
    }

    public void updateMusic(JSONObject obj) {
        boolean hidden = obj.optBoolean("hidden", true);
        if (hidden) {
            music.setVisibility(INVISIBLE);
        } else {
            // Only the music icon's box and click code are set here; its image comes from the
            // "musicIcon" user-info key in updateUserInfo.
            music.setVisibility(VISIBLE);
            int musicx = UZUtility.dipToPix(getContext(), obj.optInt("x", 0));
            int musicy = UZUtility.dipToPix(getContext(), obj.optInt("y", 0));
            int musicw = UZUtility.dipToPix(getContext(), obj.optInt("w", 0));
            int musich = UZUtility.dipToPix(getContext(), obj.optInt("h", 0));
            //旋转音乐
            final int code = obj.optInt("code", 0);
            FrameLayout.LayoutParams musicParams = new LayoutParams(musicw, musich);
            musicParams.leftMargin = musicx;
            musicParams.topMargin = musicy;
            music.setLayoutParams(musicParams);
            music.setTag(code);
            music.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("code", code);
                            obj.put("text", "旋转音乐点击事件");
                            obj.put("url", bean.getUrl());
                            obj.put("vid", bean.getVid());
                            obj.put("userInfo", bean.getUserInfo());
                            listener.onClick(obj);
                        } catch (JSONException e) {

                        }
                    }
                }
            });
        }
    }

    public void updateUserInfo() {
        // Does nothing when the model has no user info. Any exception, including one from an
        // unexpected key type, silently ends the refresh, and elements after that point keep their
        // old content.
        JSONObject userInfo = bean.getUserInfo();
        if (userInfo != null) {

            try {
                // The model's isLive decides the follow button, while the user-info "isLive" key
                // only enables play on the avatar.
                boolean isLive = bean.isLive();
                String musicIcon = userInfo.optString("musicIcon", "");
                String name = userInfo.optString("userName", "");
                boolean isLike = userInfo.optBoolean("isLike", false);
                // A missing isFocus counts as already followed, which hides the follow button
                // below.
                boolean isFocus = userInfo.optBoolean("isFocus", true);

                String points = userInfo.optString("points", "0");

                boolean liveBool = userInfo.optBoolean("isLive", false);

                // A missing count is 0. A count that is not a number, such as "" or "1.2W", is -1,
                // which leaves that label as it is and the rest of the refresh going.
                int commentNum = userInfo.optInt("commentNum", userInfo.has("commentNum") ? -1 : 0);
                int likeNum = userInfo.optInt("likeNum", userInfo.has("likeNum") ? -1 : 0);
                int shareNum = userInfo.optInt("shareNum", userInfo.has("shareNum") ? -1 : 0);

                String avatar = userInfo.optString("avatar", "");
                String musicName = userInfo.optString("musicName", "");

                // The text is replaced and the marquee restarted only when the name changes, so
                // repeated refreshes leave the scroll running.
                if (this.musicName.getVisibility() == VISIBLE) {
                    if (!this.musicName.getText().equals(musicName)) {
                        this.musicName.setText(musicName);
                        this.musicName.startScroll();
                    }
                }

                // Live pages mark the button followed without changing its visibility. Otherwise a
                // visible button takes the follow state and hides itself once followed. A button
                // that is not visible is shown unfollowed when isFocus is false, and is left alone
                // when it is true.
                if (isLive) {
                    focus.setLiked(true);
                } else {
                    if (focus.getVisibility() == VISIBLE) {
                        focus.setLiked(isFocus);
                        if (isFocus) {
                            focus.setVisibility(INVISIBLE);
                        } else {
                            focus.setVisibility(VISIBLE);
                        }
                    } else {
                        if (!isFocus) {
                            focus.setLiked(false);
                            focus.setVisibility(VISIBLE);
                        }
                    }
                }


                if (userName.getVisibility() == VISIBLE) {
                    // An empty user name keeps the current text.
                    if (name.length() > 0) {
                        userName.setText(name);
                    }
                }

                if (like.getVisibility() == VISIBLE) {
                    like.setLiked(isLike);
                    // Counts of -1 from non-numeric values leave the label unchanged. Zero and
                    // positive counts are shown through getBigNum.
                    if (likeNum >= 0) {
                        this.likeNum.setText(getBigNum(likeNum));
                    }
                }

                if (comment.getVisibility() == VISIBLE) {
                    if (commentNum >= 0) {
                        this.commentNum.setText(getBigNum(commentNum));
                    }
                }

                if (share.getVisibility() == VISIBLE) {
                    if (shareNum >= 0) {
                        this.shareNum.setText(getBigNum(shareNum));
                    }
                }

                if (this.avatar.getVisibility() == VISIBLE) {
                    // Only a changed "http" URL replaces the image, and it is applied to both the
                    // side avatar and the live avatar.
                    String url = this.avatar.getImageUrl();
                    boolean isEq = url.equals(avatar);
                    if (!isEq && avatar.startsWith("http")) {
                        this.avatar.setImageUrl(avatar);
                        liveAvatar.setImageUrl(avatar);
                    }
                    this.avatar.setEnablePlay(liveBool);
                }

                if (music.getVisibility() == VISIBLE) {
                    boolean isEq = musicIcon.equals(music.getImageUrl());
                    if (!isEq && musicIcon.startsWith("http")) {
                        music.setImageUrl(musicIcon);
                    }
                }

                if (liveUserInfo.getVisibility() == VISIBLE) {
                    // The live block sets the avatar with whatever string came in, http or not. It
                    // also picks the follow label's background and text from isFocus and shows the
                    // points string as received.
                    liveAvatar.setImageUrl(avatar);
                    if(isFocus){
                        liveFocus.setBackground(getContext().getDrawable(R.drawable.bg_round_gray));
                        liveFocus.setText("已关注");
                    }else{
                        liveFocus.setBackground(getContext().getDrawable(R.drawable.bg_round_pink));
                        liveFocus.setText("关注");
                    }
                    livePoints.setText(points);
                }

            } catch (Exception e) {

            }
        }
    }


    //添加自定义控件
    public void addComponent(JSONObject obj) throws JSONException {
        int code = obj.optInt("code", 0);
        // An existing view with the same tag is removed first, so calling again with the same code
        // replaces the button instead of stacking a second one.
        View view = this.findViewWithTag(code);
        if (view != null) {
            this.removeView(view);
        }
        boolean hidden = obj.optBoolean("hidden", true);
        // Missing "hidden" counts as hidden, and a hidden component is only removed, never added.
        if (!hidden) {
            int x = UZUtility.dipToPix(getContext(), obj.optInt("x", 0));
            int y = UZUtility.dipToPix(getContext(), obj.optInt("y", 0));
            int w = UZUtility.dipToPix(getContext(), obj.optInt("w", 0));
            int h = UZUtility.dipToPix(getContext(), obj.optInt("h", 0));
            // Alpha is read as a string and parsed with Float.parseFloat. Radius is scaled by
            // UZUtility.dipToPix, while the border width is used as is.
            String alpha = obj.optString("alpha", "1.0");
            int radius = UZUtility.dipToPix(getContext(), obj.optInt("radius", 0));
            int border = obj.optInt("border", 0);
            String borderColor = obj.optString("borderColor", "#01000000");
            String backgroundColor = obj.optString("backgroundColor", "#01000000");
            if (!borderColor.startsWith("#")) {
                borderColor = "#01000000";
            }

            if (!backgroundColor.startsWith("#")) {
                backgroundColor = "#01000000";
            }

            JSONArray pics = obj.optJSONArray("pics");
            JSONArray texts = obj.optJSONArray("texts");

            final ImageTextButton btn = new ImageTextButton(getContext());
            btn.setImageView(pics);
            btn.setTextView(texts);
            // The plain view background is made transparent first, then the button's own colored
            // background is applied with the parsed alpha and the code.
            btn.setBackgroundColor(Color.TRANSPARENT);
            btn.setBackgrundColor(backgroundColor, Float.parseFloat(alpha), code);
            btn.setRadius(radius);
            btn.setStrokeWidth(border);
            btn.setStrokeColor(Color.parseColor(borderColor));
            final FrameLayout.LayoutParams params = new LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            btn.setTag(code);
            if (hidden) {
                btn.setVisibility(INVISIBLE);
            } else {
                btn.setVisibility(VISIBLE);
            }
            // Adding it to components lets the next hideAllControll remove it again.
            addView(btn, params);
            components.add(btn);

            btn.setOnActionListener(new ImageTextButton.OnActionListener() {
                @Override
                public void onClick(JSONObject obj) {
                    // The button supplies its own JSONObject. When a model is set, text, vid, url
                    // and userInfo are added to it, and any other keys the button put there are
                    // passed through unchanged.
                    if (listener != null) {
                        try {
                            if (bean != null) {
                                obj.put("text", "自定义控件点击事件");
                                obj.put("vid", bean.getVid());
                                obj.put("url", bean.getUrl());
                                obj.put("userInfo", bean.getUserInfo());
                            }
                            listener.onClick(obj);
                        } catch (JSONException e) {

                        }
                    }
                }
            });
        }
    }

    private String getBigNum(int number) {
        // Below 10000 the number is shown as is, for example 9999 becomes "9999". From 10000 up it
        // is divided by 10000 with two decimals and a "W" suffix: 10000 gives "1.00W" and 12345
        // gives "1.23W".
        if (number < 10000) {
            return number + "";
        } else {
            DecimalFormat df = new DecimalFormat("#.00");
            double value = number / 10000.0;
            String result = df.format(value);
            return result + "W";
        }
    }

    public VideoInfoModel getBean() {
        return bean;
    }

    public void setBean(VideoInfoModel bean) {
        // Swaps the model without laying anything out again. Later click reports and the next
        // updateUserInfo read the new model.
        this.bean = bean;
    }


    public void sendLiveDanmaku(JSONObject data) {
        // A null payload is ignored. The animation start is posted so it runs after the current UI
        // message, once the new item has been added.
        if (data != null) {
            Message mMessage = new Message();
            mMessage.setUid(data.optString("uid", ""));
            mMessage.setImg(data.optString("avatar", ""));
            mMessage.setName(data.optString("name", ""));
            mMessage.setMessage(data.optString("content", ""));
            liveMessages.addData(mMessage);
            liveMessages.post(new Runnable() {
                @Override
                public void run() {
                    liveMessages.startAnimator();
                }
            });
        }
    }

    public void sendLiveMessage(JSONObject chatMsg) {
        // Requires an earlier visible updateLiveMessage, which creates mChatMsgList and its
        // adapter. An invalid color falls back to white here, not to "#01000000".
        if (chatMsg != null) {
            String color = chatMsg.optString("textColor", "#FFFFFF");
            if (!color.startsWith("#")) {
                color = "#FFFFFF";
            }
            int type = chatMsg.optInt("type", 3);
            String icon = chatMsg.optString("icon", "");

            // Each line is stamped with the device's current local time as "HH:mm". The type
            // defaults to 3 when missing.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            TextChatMsg chat = new TextChatMsg();
            chat.setTime(dateFormat.format(new Date()));
            chat.setUid(chatMsg.optString("uid", ""));
            chat.setMsg(chatMsg.optString("userMsg", ""));
            chat.setName(chatMsg.optString("userName", ""));
            chat.setTextColor(color);
            chat.setType(type);
            //icon
            chat.setIcon(icon);
            if (!icon.startsWith("http")) {
                Bitmap bitmap = AssetUtil.getInstance().getBitmap(icon);
                if (bitmap != null) {
                    chat.setBitmap(bitmap);
                }
            }

            // The line is added, the adapter is told, and the jump to the last row is posted so it
            // runs after the list has taken the new row.
            mChatMsgList.add(chat);
            mChatMsgAdapter.notifyDataSetChanged();

            mChatListView.post(new Runnable() {
                @Override
                public void run() {
                    mChatListView.setSelection(mChatMsgList.size() - 1);
                }
            });
        }

    }

    public void sendLiveGift(JSONObject data) {
        // Requires updateLiveGift to have run, which builds giftControl. The count defaults to 1
        // here, unlike getGifts, where it defaults to 0. Combo counters start at zero with the
        // send time set to now.
        if (data != null) {
            Gift gift = new Gift();
            gift.setSendUserPic(data.optString("avatar", ""));
            gift.setSendUserId(data.optString("uid", ""));
            gift.setSendUserName(data.optString("name", ""));
            gift.setGiftId(data.optString("giftId", ""));
            gift.setGiftImg(data.optString("giftImg", ""));
            gift.setGiftSvga(data.optString("giftSvga", ""));
            gift.setGiftName(data.optString("giftName", ""));
            gift.setGiftCount(data.optInt("num", 1));
            gift.setGiftValue(data.optDouble("giftValue", 0.00));
            gift.setSendGiftTime(System.currentTimeMillis());

            gift.setCurrentStart(true);
            gift.setHitCombo(0);
            gift.setJumpCombo(0);

            if (!gift.getGiftImg().startsWith("http")) {
                Bitmap bitmap = AssetUtil.getInstance().getBitmap(gift.getGiftImg());
                if (bitmap != null) {
                    gift.setBitmap(bitmap);
                }
            }


            // Every gift goes into the combo row first. The large animation below is picked by the
            // file's suffix: a name ending in "svga" plays through the SVGA view, one ending in
            // "gif" through the GIF view, and any other name shows only the combo row.
            giftControl.loadGift(gift);
            svgaImageView.setVisibility(View.VISIBLE);
            String giftSvga = gift.getGiftSvga();
            if (giftSvga.endsWith("svga")) {
                if (giftSvga.startsWith("http")) {
                    try {
                        SVGAParser.ParseCompletion request = new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                svgaImageView.setVideoItem(videoItem);
                                svgaImageView.startAnimation();
                            }

                            @Override
                            public void onError() {
                            }
                        };
                        // A malformed URL and parse errors are dropped silently, and the SVGA view
                        // stays as it was.
                        parser.parse(new URL(giftSvga), request);
                    } catch (MalformedURLException e) {
                    }
                } else {
                    // A non-http SVGA name is turned into an assets URL by AssetUtil before
                    // parsing.
                    String url = AssetUtil.getInstance().getAssetsUrl(giftSvga);
                    SVGAParser.ParseCompletion request = new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            svgaImageView.setVideoItem(videoItem);
                            svgaImageView.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    };
                    parser.parse(url, request);
                }
            } else if (giftSvga.endsWith("gif")) {
                // Any pending hide is cancelled first, so a GIF arriving within 3000 ms of the
                // last one gets a full 3000 ms of its own before the view hides.
                handler.removeCallbacks(runnable);
                gifView.setVisibility(VISIBLE);
                AlxGifHelper.displayImage(giftSvga, gifView);
                handler.postDelayed(runnable, 3000);
            }
        }
    }

    /**
     * Assigned in every constructor and used only by sendLiveGift: the handler and runnable hide
     * the GIF view, and the parser decodes SVGA files.
     */
    Handler handler;
    Runnable runnable;
    private SVGAParser parser;


    public void sendLiveMembers(final JSONArray members) {
        // The array must not be null. An empty array keeps the current members, and nothing
        // happens until updateLiveMembers has created mAdapter.
        if (members.length() > 0) {
            if (mAdapter != null) {
                try {
                    mAdapter.setDatas(getMembers(members));
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {

                }
            }
        }
    }

    private List<Member> getMembers(JSONArray membersJSONArray) throws JSONException {
        // Builds a new list each time, empty for a null or empty array. Missing avatar, name or
        // uid become "".
        List<Member> memberList = new ArrayList<>();
        if (membersJSONArray != null) {
            if (membersJSONArray.length() > 0) {
                for (int i = 0; i < membersJSONArray.length(); i++) {
                    JSONObject obj = membersJSONArray.getJSONObject(i);
                    Member member = new Member();
                    member.setAvatar(obj.optString("avatar", ""));
                    member.setName(obj.optString("name", ""));
                    member.setUid(obj.optString("uid", ""));
                    memberList.add(member);
                }
            }
        }
        return memberList;
    }
}
