/*
 * Supplies a RecyclerView with ten rows inflated from item_makrorder_review_layout. Binding sets
 * no content, so each row shows the layout as inflated.
 */
package com.bradelia.mall.activity.takeout.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.ClassificationRightInfo;

public class TKMakeOrderReviewAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {

    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Builds the inflater once from the context, so each row created later reuses it.
     */
    public TKMakeOrderReviewAdapter( Context context) {
        mLayoutInflater=LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // With attachToRoot false, the parent supplies layout params and RecyclerView attaches the
        // view itself.
        MyBaseViewHolder  viewHolder=new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.item_makrorder_review_layout, parent, false));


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
     * Returns a constant, so ten rows show whatever data the screen has.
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
