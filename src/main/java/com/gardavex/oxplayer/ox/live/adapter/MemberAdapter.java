/*
 * Binds a list of Member objects to an AdapterView, drawing each member as a round avatar loaded
 * from its avatar URL. The view built for one position is reused for later ones, with only the
 * image URL replaced.
 */
package com.gardavex.oxplayer.ox.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gardavex.oxplayer.R;
import com.gardavex.oxplayer.ox.live.entity.Member;
import com.gardavex.oxplayer.ox.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The viewers of a live video, one round avatar each.
 */
public class MemberAdapter extends BaseAdapter {

    /**
     * Public and replaced wholesale by setDatas; it starts empty, so getCount is 0 before any data
     * arrives.
     */
    public List<Member> datas = new ArrayList<>();
    private final Context context;

    public MemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps in the caller's list without copying it; the view shows the new data only once
     * notifyDataSetChanged runs.
     */
    public void setDatas(List<Member> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleImageView avatar = (CircleImageView) convertView;
        if (avatar == null) {
            avatar = new CircleImageView(context);
            avatar.setBackgroundResource(R.drawable.live_round);
        }
        avatar.setImageUrl(datas.get(position).getAvatar());
        return avatar;
    }
}
