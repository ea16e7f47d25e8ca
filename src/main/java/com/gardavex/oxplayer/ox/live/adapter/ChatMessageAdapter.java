/*
 * Backs an AdapterView with the caller's TextChatMsg list. Each row is built once in code as a
 * horizontal LinearLayout holding a round icon and a text view. On every bind it is refilled from
 * the message at that position. The list is held by reference, not copied, so a caller that
 * changes it must call notifyDataSetChanged for the rows to follow.
 */
package com.gardavex.oxplayer.ox.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavex.oxplayer.ox.live.entity.TextChatMsg;
import com.gardavex.oxplayer.ox.util.UZUtility;
import com.gardavex.oxplayer.ox.widget.CircleImageView;

import java.util.List;

/**
 * Chat rows of a live video: the sender's icon, then "name: message" in the row's text colour.
 * A row without a bitmap or an http icon shows no icon.
 */
public class ChatMessageAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The very list object the caller passed; getCount, getItem and getView read it live on each
     * call.
     */
    private final List<TextChatMsg> list;

    public ChatMessageAdapter(Context context, List<TextChatMsg> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is one this method built earlier, so the cast holds, and so do the child
        // indexes 0 (icon) and 1 (text) used below.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = UZUtility.dipToPix(context, 3);
            row.setPadding(padding, padding, padding, padding);
            int size = UZUtility.dipToPix(context, 22);
            row.addView(new CircleImageView(context), new LinearLayout.LayoutParams(size, size));
            TextView text = new TextView(context);
            text.setPadding(padding * 2, 0, 0, 0);
            // A dark shadow keeps the coloured text readable over the video.
            text.setShadowLayer(2, 1, 1, Color.BLACK);
            row.addView(text);
        }
        TextChatMsg msg = list.get(position);
        CircleImageView icon = (CircleImageView) row.getChildAt(0);
        // Visibility is reset first because a recycled row may still have its icon gone from an
        // earlier message.
        icon.setVisibility(View.VISIBLE);
        if (msg.getBitmap() != null) {
            icon.setImageBitmap(msg.getBitmap());
        } else if (msg.getIcon().startsWith("http")) {
            icon.setImageUrl(msg.getIcon());
        } else {
            icon.setVisibility(View.GONE);
        }
        TextView text = (TextView) row.getChildAt(1);
        text.setText(msg.getName() + ": " + msg.getMsg());
        // parseColor accepts strings like "#FF8800"; a string it cannot parse makes it throw
        // IllegalArgumentException.
        text.setTextColor(Color.parseColor(msg.getTextColor()));
        return row;
    }
}
