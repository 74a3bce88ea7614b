/*
 * Binds stores into the same listitem_store row as BannerDetailAdapter: name, address, opening
 * hours, discount, privilege, image, and the distance in metres or kilometres. The adapter holds
 * the list passed to its constructor, so additions or removals by the caller decide getItemCount.
 * Taps deliver the row's StoreInfo to the listener registered through setOnClickItemListener.
 */
package com.bradelia.mall.activity.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.StoreInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CategoryDetailAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {
	private OnItemClickListener mOnItemClickListener;
	private LayoutInflater mLayoutInflater;
	/**
	 * The caller's list; every bind indexes it directly by adapter position.
	 */
	private ArrayList<StoreInfo> storeList;
	
	public CategoryDetailAdapter(Activity context, ArrayList<StoreInfo> storeInfos) {
		
		
		mLayoutInflater = LayoutInflater.from(context);
		this.storeList = storeInfos;
	}
	
	@Override
	public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 将布局转换为View并传递给ViewHolder
		View v = mLayoutInflater.inflate(R.layout.listitem_store, parent, false);
		
		return new MyBaseViewHolder(v);
	}
	@Override
	public void onBindViewHolder(final MyBaseViewHolder holder, final int position) {
		// 绑定数据
		String juli="";
		String juliunit="";
		// Under 1000 the distance is shown in its own string form in metres, for example 800 with
		// "m".
		if(storeList.get(position).getDistance()<1000){//小于1000米显示米
			juli=storeList.get(position).getDistance()+"";
			juliunit="m";
		}else{//超过1000米显示km
			// 2560 gives 2.56f and the string "2.56", which setScale(1, ROUND_HALF_UP) turns into
			// 2.6, shown with "km"; building from the float string avoids the long binary
			// expansion a float would carry.
			BigDecimal distance = new BigDecimal(Float.toString((float)storeList.get(position).getDistance()/1000));
			juli=distance.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue()+"";//保留一位小数
			juliunit="km";
		}
		holder.setText(R.id.name, storeList.get(position).getName())
				.setText(R.id.address, storeList.get(position).getAddress())
				.setText(R.id.yingyeshijian,storeList.get(position).getShophours())
				.setText(R.id.zhekou, storeList.get(position).getDiscount())
				.setText(R.id.juli_num, juli)
				.setText(R.id.distance_unit, juliunit)
				.setText(R.id.youhui, storeList.get(position).getPrivilege());
		
		SimpleDraweeView svAvatar = ((SimpleDraweeView)holder.getView(R.id.img));
		svAvatar.setImageURI(storeList.get(position).getImage());
		// Uses the position captured at bind time when the row is tapped.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemClickListener.onItemClickListener(storeList.get(position));
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return getContentItemCount();
	}//内容数量
	
	public int getContentItemCount() {
		return storeList.size();
	}
	public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}
	public interface OnItemClickListener {
		void onItemClickListener(StoreInfo storeInfo);
	}
}
