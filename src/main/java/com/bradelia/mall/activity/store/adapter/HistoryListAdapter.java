/*
 * Lists search keywords as text rows and passes the tapped keyword to a listener stored in a
 * static field that all instances share.
 */
package com.bradelia.mall.activity.store.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;

import java.util.List;

public class HistoryListAdapter extends BaseQuickAdapter<String, MyBaseViewHolder> {

    public HistoryListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, final String item) {
        helper.setText(R.id.tv_search_key,item);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so setOnClickItemListener must be called before the
                // first tap; the last listener set serves every instance.
                mOnItemClickListener.onItemClickListener(item);
            }
        });
    }



    private static OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {
        void onItemClickListener(String item);
    }

    public static void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
