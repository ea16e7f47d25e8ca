package com.gardavex.oxplayer.ox.live.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavex.oxplayer.R;
import com.gardavex.oxplayer.ox.live.entity.Gift;
import com.gardavex.oxplayer.ox.widget.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift banners (sender, gift, ×count) in a fixed number of slots. A gift from the sender of a
 * shown banner with the same gift id adds its count to that banner (a combo); any other gift takes
 * a free slot, or waits in a queue (merged with a waiting gift of the same sender and id) until a
 * slot clears. A banner clears {@link #SHOW_MS} after its last gift. The banner's total count is
 * kept in its gift's hitCombo.
 */
public class GiftControl {

    private static final long SHOW_MS = 3000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Slot> slots = new ArrayList<>();
    private final List<Gift> queue = new ArrayList<>();
    private boolean hideMode;
    private CustormAnim anim;

    public GiftControl(Context context) {
        this.context = context;
    }

    /** Replaces the parent's children with count banner slots. */
    public void setGiftLayout(LinearLayout parent, int count) {
        parent.removeAllViews();
        slots.clear();
        for (int i = 0; i < count; i++) {
            Slot slot = new Slot(LayoutInflater.from(context).inflate(R.layout.live_gift_banner, parent, false));
            slot.banner.setVisibility(idleVisibility());
            parent.addView(slot.banner);
            slots.add(slot);
        }
    }

    /** In hide mode a free slot is gone, so the banners below move up; otherwise it keeps its place. */
    public void setHideMode(boolean isHideMode) {
        this.hideMode = isHideMode;
    }

    public void setCustormAnim(CustormAnim anim) {
        this.anim = anim;
    }

    public void loadGift(Gift gift) {
        Slot free = null;
        for (Slot slot : slots) {
            if (slot.gift == null) {
                if (free == null) {
                    free = slot;
                }
            } else if (!slot.leaving && same(slot.gift, gift)) {
                slot.gift.setHitCombo(slot.gift.getHitCombo() + gift.getGiftCount());
                slot.showCount();
                anim.combo(slot.count);
                handler.removeCallbacks(slot.clear);
                handler.postDelayed(slot.clear, SHOW_MS);
                return;
            }
        }
        if (free != null) {
            free.show(gift);
            return;
        }
        for (Gift waiting : queue) {
            if (same(waiting, gift)) {
                waiting.setGiftCount(waiting.getGiftCount() + gift.getGiftCount());
                return;
            }
        }
        queue.add(gift);
    }

    private static boolean same(Gift a, Gift b) {
        return a.getSendUserId().equals(b.getSendUserId()) && a.getGiftId().equals(b.getGiftId());
    }

    private int idleVisibility() {
        return hideMode ? View.GONE : View.INVISIBLE;
    }

    private class Slot {
        final View banner;
        final TextView count;
        Gift gift;
        /** The exit animation is running: the banner takes no more combos. */
        boolean leaving;
        final Runnable clear = new Runnable() {
            @Override
            public void run() {
                leaving = true;
                anim.exit(banner, new Runnable() {
                    @Override
                    public void run() {
                        gift = null;
                        leaving = false;
                        banner.setVisibility(idleVisibility());
                        if (!queue.isEmpty()) {
                            loadGift(queue.remove(0));
                        }
                    }
                });
            }
        };

        Slot(View banner) {
            this.banner = banner;
            count = banner.findViewById(R.id.live_banner_count);
        }

        void show(Gift gift) {
            this.gift = gift;
            gift.setHitCombo(gift.getGiftCount());
            ((SmartImageView) banner.findViewById(R.id.live_banner_avatar)).setImageUrl(gift.getSendUserPic());
            ((TextView) banner.findViewById(R.id.live_banner_sender)).setText(gift.getSendUserName());
            ((TextView) banner.findViewById(R.id.live_banner_gift)).setText("送 " + gift.getGiftName());
            SmartImageView image = banner.findViewById(R.id.live_banner_img);
            if (gift.getBitmap() != null) {
                image.setImageBitmap(gift.getBitmap());
            } else {
                image.setImageUrl(gift.getGiftImg());
            }
            showCount();
            banner.setVisibility(View.VISIBLE);
            anim.enter(banner);
            handler.postDelayed(clear, SHOW_MS);
        }

        void showCount() {
            count.setText("×" + gift.getHitCombo());
        }
    }
}
