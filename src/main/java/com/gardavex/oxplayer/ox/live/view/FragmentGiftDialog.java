/*
 * A DialogFragment whose grid and buttons share state through fields: chosen is the grid index
 * that the send button uses and the adapter highlights, and count is the number to send, never
 * below 1. Gift lists arrive through setGifts, which defers the swap to the main thread and resets
 * the choice. onCreateView wires the grid and four buttons to those fields, and onStart sizes and
 * places the window. Both send and recharge report to the OnGridViewClickListener with a type
 * code: 0 for send and 1 for recharge.
 */
package com.gardavex.oxplayer.ox.live.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.gardavex.oxplayer.R;
import com.gardavex.oxplayer.ox.live.entity.Gift;
import com.gardavex.oxplayer.ox.widget.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift picker at the bottom of the screen: a grid of the gifts (image, name, value), the count
 * to send with - and +, a send button for the chosen gift (the first until another is tapped) and
 * a recharge button that also closes the dialog.
 */
public class FragmentGiftDialog extends DialogFragment {

    /**
     * Posts list swaps onto the main thread, where the grid and its adapter read gifts.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<Gift> gifts = new ArrayList<>();
    private OnGridViewClickListener listener;
    /**
     * Index into gifts of the highlighted cell, where 0 is the first gift. With an empty list it
     * points past the end, which the send check guards against.
     */
    private int chosen;
    /**
     * Starts at 1; onCreateView shows the current value, so a re-created view keeps the count this
     * instance already holds.
     */
    private int count = 1;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is refilled in full below, image, texts and background alike, so
            // nothing from its earlier gift stays.
            View cell = convertView;
            if (cell == null) {
                cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_gift_item, parent, false);
            }
            Gift gift = gifts.get(position);
            SmartImageView image = cell.findViewById(R.id.live_gift_img);
            if (gift.getBitmap() != null) {
                image.setImageBitmap(gift.getBitmap());
            } else {
                image.setImageUrl(gift.getGiftImg());
            }
            ((TextView) cell.findViewById(R.id.live_gift_name)).setText(gift.getGiftName());
            ((TextView) cell.findViewById(R.id.live_gift_value)).setText(String.valueOf(gift.getGiftValue()));
            // A background of 0 clears the chosen drawable from a recycled cell that was chosen
            // earlier.
            cell.setBackgroundResource(position == chosen ? R.drawable.live_gift_chosen : 0);
            return cell;
        }
    };

    public static FragmentGiftDialog newInstance() {
        return new FragmentGiftDialog();
    }

    /**
     * May be called on any thread: the list is copied at once and shown on the main thread.
     */
    public void setGifts(List<Gift> gifts) {
        // Copying before posting means later changes to the caller's list do not reach the grid.
        final List<Gift> copy = new ArrayList<>(gifts);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentGiftDialog.this.gifts = copy;
                // Reset because the old index may not exist in the new list.
                chosen = 0;
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setOnGridViewClickListener(OnGridViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which is why this
        // runs at the start of onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.live_gift_dialog, container, false);
        GridView grid = view.findViewById(R.id.live_gift_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
                // Only moves the highlight; nothing is sent until the send button is tapped.
                chosen = position;
                adapter.notifyDataSetChanged();
            }
        });
        final TextView num = view.findViewById(R.id.live_gift_num);
        num.setText(String.valueOf(count));
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                int id = button.getId();
                if (id == R.id.live_gift_less) {
                    // Example: when count is at 1, a tap on "-" leaves it at 1.
                    count = Math.max(1, count - 1);
                    num.setText(String.valueOf(count));
                } else if (id == R.id.live_gift_more) {
                    num.setText(String.valueOf(++count));
                } else if (id == R.id.live_gift_send) {
                    // Skips the send when the list is empty (chosen 0, size 0).
                    if (chosen < gifts.size()) {
                        listener.click(0, count, gifts.get(chosen));
                    }
                } else {
                    // Recharge: the dialog is dismissed first, then type 1 is reported with count
                    // 0 and no gift.
                    dismiss();
                    listener.click(1, 0, null);
                }
            }
        };
        // One listener serves all four buttons and tells them apart by view id, so any other
        // registered id falls into the recharge branch.
        for (int id : new int[]{R.id.live_gift_less, R.id.live_gift_more, R.id.live_gift_send, R.id.live_gift_recharge}) {
            view.findViewById(id).setOnClickListener(onClick);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Done in onStart because the dialog window exists by then: full width, as tall as its
        // content, aligned to the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    public interface OnGridViewClickListener {
        void click(int type, int num, Gift gift);
    }
}
