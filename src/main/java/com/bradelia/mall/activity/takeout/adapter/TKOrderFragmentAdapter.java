/*
 * Shows ten order rows from item_tk_orderlist_recyclerview_layout. Tapping either the iv_orderlist
 * image or the ll_goto_orderdetails area opens TKOrderDetailsActivity. The intent carries no
 * position or extras, so every row opens the same details screen.
 */
package com.bradelia.mall.activity.takeout.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.takeout.TKOrderDetailsActivity;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.ClassificationRightInfo;

/**
 * 描述：外卖界面 --- 4  订单界面 --- Fragment  -- 适配器
 */
public class TKOrderFragmentAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {

    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Used both to build the inflater and to start the details activity, so it must be a context
     * that can launch activities.
     */
    private Context context;
    public TKOrderFragmentAdapter( Context context) {
        mLayoutInflater=LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        MyBaseViewHolder  viewHolder=new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.item_tk_orderlist_recyclerview_layout, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, final int position) {
        // Listeners are set again on each bind, so a recycled holder keeps both tap targets
        // working; both lead to the same screen.
        holder.getView(R.id.iv_orderlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent with no extras, so the details activity gets nothing that
                // tells it which row was tapped.
                Intent intent = new Intent(context, TKOrderDetailsActivity.class);
                context.startActivity(intent);
            }
        });
        holder.getView(R.id.ll_goto_orderdetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TKOrderDetailsActivity.class);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

    /**
     * Constant, so the list always shows ten order rows whatever orders exist.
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
