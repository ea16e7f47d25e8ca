package com.gardavex.oxplayer.ox.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gardavex.oxplayer.ox.live.entity.TextChatMsg;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    public ChatMessageAdapter(Context context, List<TextChatMsg> list) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
