package com.gardavex.oxplayer.ox.live.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.gardavex.oxplayer.ox.live.entity.Gift;

public class GiftControl {

    public GiftControl(Context context) {
    }

    public void setGiftLayout(LinearLayout parent, int count) {
    }

    public void setHideMode(boolean isHideMode) {
    }

    public void setCustormAnim(CustormAnim anim) {
    }

    public void loadGift(Gift gift) {
    }
}
