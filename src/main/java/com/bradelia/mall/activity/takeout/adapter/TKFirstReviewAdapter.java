/*
 * Lists merchants by shop name and photo in item_collection_layout rows and reports a tapped row's
 * position to a listener. setDates swaps in the list that getItemCount and onBindViewHolder read.
 * onBindViewHolder fills the row and wires a click on the whole row to the listener.
 */
package com.bradelia.mall.activity.takeout.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.TakeawayBannerInfos;

import java.util.ArrayList;

/**
 * 描述：外卖界面 --- 1  RecyclerView推荐界面  ---> 收藏界面之RecyclerView 的适配器
 */
public class TKFirstReviewAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {

    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private ArrayList<TakeawayBannerInfos.TwMerchantInfo> twMerchantList;

    /**
     * Starting with an empty list keeps getItemCount at zero, so the adapter can be attached
     * before setDates runs.
     */
    public TKFirstReviewAdapter( Context context) {
        this.twMerchantList = new ArrayList<>();
        mLayoutInflater=LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Stores the caller's list by reference without notifying, so the caller must notify the
     * adapter for rows to refresh.
     */
    public void setDates(ArrayList<TakeawayBannerInfos.TwMerchantInfo> twMerchantList) {
        this.twMerchantList = twMerchantList;

    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.item_collection_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, final int position) {
        // A new listener is set on every bind, so a recycled holder reports its current position.
        // The listener field must be set before any tap, or the call fails.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(position);
            }
        });
        holder.setText(R.id.shopname, twMerchantList.get(position).getShopName());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.im_show_chooseorder);
        // Hands the photo string to the Fresco drawee, which loads the image for the view.
        simpleDraweeView.setImageURI(twMerchantList.get(position).getShopPhoto());
    }


    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

    public int getContentItemCount() {
        return twMerchantList.size();
    }

    /*******************点击事件*******************/
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }
    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


}
