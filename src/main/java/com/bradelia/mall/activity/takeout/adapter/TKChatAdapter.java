/*
 * Shows a chat list in which each row is a map whose "person" entry picks one of two bubble
 * layouts, while the keys in from name the image and text entries. getItemViewType turns the
 * person value into a view type. onCreateViewHolder inflates the matching layout and wraps it in
 * one of two private holder subclasses. onBindViewHolder then uses that subclass to decide which
 * view ids to fill. The list is kept by reference, so rows the caller adds to it appear once the
 * adapter is notified.
 */
package com.bradelia.mall.activity.takeout.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.ClassificationRightInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class TKChatAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {

    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Each map must hold an Integer under "person", a value under from[1] whose toString is shown
     * as text, and an Integer drawable resource under from[0].
     */
    private ArrayList<HashMap<String, Object>> chatList;
    int who;
    public ImageView imageView = null;
    public TextView textView = null;
    int[] to;
    String[] from;
    int[] layout;

    public TKChatAdapter(Context context, ArrayList<HashMap<String, Object>> chatList, int[] theLayout, String[] from, int[] to) {
        this.context = context;
        this.chatList = chatList;
        this.layout = theLayout;
        this.from = from;
        this.to = to;
    }

    /**
     * Unboxes the person entry, so a missing or non-Integer value throws here; the value is also
     * left in who as a side effect. Trace: person 1 returns type 1, while person 2 falls to the
     * base class, which returns 0, so that row gets the sent layout.
     */
    @Override
    public int getItemViewType(int position) {
        // "person": 0 = sent by me, 1 = received
        who =(int) chatList.get(position).get("person");
        switch (who) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        MyBaseViewHolder viewHolder;
        // Only type 0 gets the sent layout; every other type, including any value not produced by
        // the switch above, gets the received layout.
        if (viewType == 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            viewHolder = new SendViewHolder(layoutInflater.inflate(R.layout.item_tk_talk_layout, parent, false));
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            viewHolder = new ReceiveViewHolder(layoutInflater.inflate(R.layout.item_tk_talk_from_layout, parent, false));
        }
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, int position) {
        // The holder subclass, fixed at creation by view type, tells which ids exist in the row,
        // so these checks must match the layouts inflated in onCreateViewHolder.
        if (holder instanceof SendViewHolder) {
            holder.setText(R.id.tv_talk_me, chatList.get(position).get(from[1]).toString());
            holder.setBackgroundRes(R.id.iv_talk_me, (Integer) chatList.get(position).get(from[0]));
        } else if (holder instanceof ReceiveViewHolder) {
            holder.setText(R.id.tv_talk_from, chatList.get(position).get(from[1]).toString());
            holder.setBackgroundRes(R.id.iv_talk_from, (Integer) chatList.get(position).get(from[0]));
        }
    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

    /**
     * Follows the list size at the moment RecyclerView asks, so a later change in size needs a
     * notify call to keep rows and positions in step.
     */
    public int getContentItemCount() {
        return chatList.size();
    }

    /**
     * Adds nothing to the base holder; it exists only so onBindViewHolder can tell the sent layout
     * from the received one with instanceof.
     */
    private class SendViewHolder extends MyBaseViewHolder {

        public SendViewHolder(View itemView) {
            super(itemView);

        }
    }

    private class ReceiveViewHolder extends MyBaseViewHolder {

        public ReceiveViewHolder(View itemView) {
            super(itemView);

        }
    }




    /*******************点击事件*******************/
    public interface OnItemClickListener {
        void onItemClickListener(ClassificationRightInfo.ClassificationItem classificationItem);
    }
    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


}
