/*
 * Binds commodity rows showing image, name, price and remaining stock, and forwards row taps to a
 * listener held in a static field that every instance shares.
 */
package com.bradelia.mall.activity.store.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.CommodityInfo;

import java.util.List;

public class CommodityDetailAdapter extends BaseQuickAdapter<CommodityInfo, MyBaseViewHolder> {
    private Context context;
    private int type;

    public CommodityDetailAdapter(int layoutResId, List<CommodityInfo> data, Context context, int type) {
        super(layoutResId, data);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(MyBaseViewHolder helper, final CommodityInfo item) {

        helper.setImageUrl(R.id.image, item.getImage())
                .setText(R.id.name, item.getName())
                .setText(R.id.pice_text, String.format("%.2f",item.getPrice()))
                .setText(R.id.tv_shengyu, "剩余" + item.getStock() + "件");

        helper.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClickListener(item, helper);

                    }
                });
    }

    /**
     * Static, so the last setOnClickItemListener call applies to all instances; the click handler
     * has no null check, so a listener must be set before any row is tapped.
     */
    private static OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {
        void onItemClickListener(CommodityInfo item, MyBaseViewHolder helper);
    }

    public static void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
