/*
 * Uses the same row layout and tap forwarding as the commodity detail adapter, but for search
 * results, reading each field from the nested product of a ProductsBean.
 */
package com.bradelia.mall.activity.store.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.WSCSearchInfo;

import java.util.List;

public class CommodityDetailSearchAdapter extends BaseQuickAdapter<WSCSearchInfo.ProductsBean, MyBaseViewHolder> {
    private Context context;
    private int type;

    public CommodityDetailSearchAdapter(int layoutResId, List<WSCSearchInfo.ProductsBean> data, Context context, int type) {
        super(layoutResId, data);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(MyBaseViewHolder helper, final WSCSearchInfo.ProductsBean item) {
        // getProduct() is dereferenced for each field, so every search result must carry a
        // non-null product.
        helper.setImageUrl(R.id.image, item.getProduct().getImage())
                .setText(R.id.name, item.getProduct().getName())
                .setText(R.id.pice_text, String.format("%.2f",item.getProduct().getPrice()))
                .setText(R.id.tv_shengyu, "剩余" + item.getProduct().getStock() + "件");

        helper.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClickListener(item, helper);

                    }
                });
    }

    /**
     * Static and separate from CommodityDetailAdapter's field; the last listener set serves every
     * instance, and it must be set before a tap because the handler does not check for null.
     */
    private static OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {
        void onItemClickListener(WSCSearchInfo.ProductsBean item, MyBaseViewHolder helper);
    }

    public static void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
