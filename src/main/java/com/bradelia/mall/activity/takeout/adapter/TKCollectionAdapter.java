/*
 * Feeds a RecyclerView three rows inflated from item_collection_layout. Binding sets no content,
 * so each row shows the layout exactly as inflated.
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
 * 描述：外卖界面 --- 1  RecyclerView推荐界面  ---> 收藏界面之RecyclerView 的适配器
 */
public class TKCollectionAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {

    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Creates the inflater once from the context, so every row created later reuses it.
     */
    public TKCollectionAdapter( Context context) {
        mLayoutInflater=LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // With attachToRoot false, the parent only supplies layout params and RecyclerView
        // attaches the row itself.
        return new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.item_collection_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

    /**
     * A constant, so the list always holds three rows whatever data exists.
     */
    public int getContentItemCount() {
        return 3;
    }

    /*******************点击事件*******************/
    public interface OnItemClickListener {
        void onItemClickListener(ClassificationRightInfo.ClassificationItem data);
    }
    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


}
