package com.gardavex.oxplayer.ox.live.view;

import android.app.DialogFragment;

import com.gardavex.oxplayer.ox.live.entity.Gift;

import java.util.List;

public class FragmentGiftDialog extends DialogFragment {

    public static FragmentGiftDialog newInstance() {
        return new FragmentGiftDialog();
    }

    public void setGifts(List<Gift> gifts) {
    }

    public void setOnGridViewClickListener(OnGridViewClickListener listener) {
    }

    public interface OnGridViewClickListener {
        void click(int type, int num, Gift gift);
    }
}
