/*
 * Supplies a RecyclerView with rows inflated from item_alreadchoose_layout. The row count is fixed
 * at ten and binding sets no content, so every row shows that layout as it was inflated.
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
 * 描述：外卖界面 --- 2 已选列表 --- 适配器
 */
public class TKAlreadlyChooseAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {

    private LayoutInflater mLayoutInflater;

    private OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Builds the inflater once from the given context, so onCreateViewHolder can reuse it for
     * every row it creates.
     */
    public TKAlreadlyChooseAdapter( Context context) {
        mLayoutInflater=LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView attaches the row itself.
        MyBaseViewHolder  viewHolder=new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.item_alreadchoose_layout, parent, false));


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
     * Returns a constant, so the list shows ten rows no matter what data the screen holds.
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
