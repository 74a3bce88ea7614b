/*
 * Lists merchants by shop name and photo in item_tk_happyfamily_order_layout rows. setDates stores
 * the list that both getItemCount and onBindViewHolder read, and no click is wired in the shown
 * code.
 */
package com.bradelia.mall.activity.takeout.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.ClassificationRightInfo;
import com.bradelia.mall.bean.TakeawayBannerInfos;

import java.util.ArrayList;

/**
 * 描述：外卖界面 --- 1  RecyclerView推荐界面 ---> 家庭界面适配器
 */
public class TKHappyFamilyAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {

    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private Context context;

    /**
     * Null until setDates runs. getItemCount dereferences it, so setDates must come before the
     * RecyclerView first asks for a count.
     */
    private ArrayList<TakeawayBannerInfos.TwMerchantInfo> twMerchantInfos;

    public TKHappyFamilyAdapter( Context context) {
        mLayoutInflater=LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and does not notify, so the caller triggers the
     * refresh.
     */
    public void setDates(ArrayList<TakeawayBannerInfos.TwMerchantInfo> twMerchantInfos) {
        this.twMerchantInfos = twMerchantInfos;
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.item_tk_happyfamily_order_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, int position) {
        // The position indexes the same list whose size getItemCount reported, so it stays in
        // range while the list is not changed without a notify.
        holder.setText(R.id.tv_shopname, twMerchantInfos.get(position).getShopName());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.sv_shopphoto);
        simpleDraweeView.setImageURI(twMerchantInfos.get(position).getShopPhoto());

    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

    public int getContentItemCount() {
        return twMerchantInfos.size();
    }




    /*******************点击事件*******************/
    public interface OnItemClickListener {
        void onItemClickListener(ClassificationRightInfo.ClassificationItem data);
    }
    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


}
