/*
 * Shows stores in a RecyclerView, one listitem_store row per StoreInfo, with name, address,
 * opening hours, discount, privilege, image and a formatted distance. The constructor keeps the
 * caller's list itself, not a copy, so its size is what getItemCount reports, and later changes to
 * it appear after the usual notify calls. A row tap hands that row's StoreInfo to the listener
 * given through setOnClickItemListener, so the listener has to be set before the list can be
 * tapped.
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

public class BannerDetailAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {
	 private OnItemClickListener mOnItemClickListener;
	 private LayoutInflater mLayoutInflater;
     /**
      * Shared with the caller; every position the RecyclerView asks for is read straight from this
      * list.
      */
     private ArrayList<StoreInfo> storeList;

     public BannerDetailAdapter(Activity context, ArrayList<StoreInfo> storeInfos) {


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
	        // Distances below 1000 stay in metres and are shown in their own string form with the
	        // unit "m"; 1000 and above switch to kilometres.
	        if(storeList.get(position).getDistance()<1000){//小于1000米显示米
	        	juli=storeList.get(position).getDistance()+"";
	        	juliunit="m";
	        }else{//超过1000米显示km
	        	// Going through Float.toString keeps the short decimal digits, so 1250 becomes
	        	// 1.25f and the string "1.25", which rounds half-up to 1.3; 1234 gives 1.234 and
	        	// then 1.2, shown with "km".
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
	        // The handler keeps the position from this bind and reads the list again at tap time.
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
