/*
 * Binds product items through BaseQuickAdapter, which calls convert with a holder and the item for
 * each row. Each row shows the image, the full name and a ￥ price, and tapping it passes the
 * product id to the listener.
 */
package com.bradelia.mall.activity.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.ProductListItemInfo;
import com.bradelia.mall.utils.StringUtils;

import java.util.List;

/**
 * 首页列表
 */
public class NewHomeListAdapter extends BaseQuickAdapter<ProductListItemInfo, MyBaseViewHolder> {

    /**
     * Static, so every instance of this adapter shares one listener, and each call to
     * setOnClickItemListener replaces it for all of them.
     */
    private  static OnItemClickListener mOnItemClickListener;
    public NewHomeListAdapter(int layoutResId, List<ProductListItemInfo> data) {
	    super(layoutResId, data);
    }

	@Override
	protected void convert(MyBaseViewHolder helper, final ProductListItemInfo item) {
		String image=item.getImage();
		helper.setImageUrl(R.id.image, image)
				.setText(R.id.title,item.getFullName());
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemClickListener.onItemClickListener(item.getId());
			}
		});
		// When the item has a purlimit price, that price is shown in place of the normal one.
		if(item.isHasPurlimit()){
			helper.setText(R.id.price,"￥"+StringUtils.floatToString( item.getPurlimitPrice()));
		}else{
			helper.setText(R.id.price,"￥"+StringUtils.floatToString( item.getPrice()));
		}
	}
	public static void setOnClickItemListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}
	public interface OnItemClickListener {
		void onItemClickListener(long id);
	}
}
