/*
 * Supplies a RecyclerView with ten rows inflated from item_tk_orderdeticle_review_layout. Binding
 * fills nothing, so every row looks the same as the inflated layout.
 */
package com.bradelia.mall.activity.takeout.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.ClassificationRightInfo;

/**
 * 描述：外卖订单详情 --- RecyclerView 的适配器
 */
public class TKOrderDetailsAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {

    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Creates the inflater once from the context, so onCreateViewHolder reuses it for every row.
     */
    public TKOrderDetailsAdapter( Context context) {
        mLayoutInflater=LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Passing false for attachToRoot lets the parent supply layout params while RecyclerView
        // adds the row itself.
        MyBaseViewHolder viewHolder=new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.item_tk_orderdeticle_review_layout, parent, false));


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

    /**
     * A fixed count of ten, independent of any order data.
     */
    public int getContentItemCount() {
        return 10;
    }

    /*******************点击事件*******************/
    public interface OnItemClickListener {
        void onItemClickListener(ClassificationRightInfo.ClassificationItem classificationItem);
    }
    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


}
