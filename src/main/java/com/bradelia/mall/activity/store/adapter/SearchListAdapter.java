/*
 * Shows a list of store records as rows and passes a tapped row's record to a listener set through
 * setOnClickItemListener. onBindViewHolder fills each row by view id through MyBaseViewHolder's
 * chained setText. It turns the raw distance into a number and a unit, and gives the image view a
 * URL built from the record's image field. The adapter keeps the caller's list object, so changes
 * made through that reference show up on the next bind.
 */
package com.bradelia.mall.activity.store.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.StoreInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SearchListAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {
    /**
     * Holds the caller's list, not a copy. Row count and click lookups both read it at the time
     * they run.
     */
    private ArrayList<StoreInfo> storeList;

    private Activity mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * The inflater comes from the activity, so rows inflate with that activity's theme.
     */
    public SearchListAdapter(Activity activity, ArrayList<StoreInfo> storeList) {
        mContext = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        this.storeList = storeList;
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes layout params from the RecyclerView without attaching
        // the row, since the RecyclerView adds rows itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.listitem_store, parent, false));
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, final int position) {

        String juli_num;
        String juli_unit;
        // Under 1000 the raw value is shown with "m", so 850 reads as "850" and "m". From 1000 up
        // it is scaled to km with one decimal.
        if (storeList.get(position).getDistance() < 1000) {
            juli_num = storeList.get(position).getDistance() + "";
            juli_unit = "m";
        } else {
            // The float quotient goes to BigDecimal as its decimal text, so 1150 rounds to 1.2
            // and not from the binary value just under 1.15.
            BigDecimal bg = new BigDecimal(Float.toString(storeList.get(position).getDistance() / 1000.00f));
            // The float goes through string concatenation, so whole kilometres keep a ".0": 2000
            // gives 2.0f, which shows as "2.0".
            juli_num = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "";
            juli_unit = "km";
        }
        holder.setText(R.id.name, storeList.get(position).getName())
                .setText(R.id.address, storeList.get(position).getAddress())
                .setText(R.id.yingyeshijian, storeList.get(position).getShophours())
                .setText(R.id.zhekou, storeList.get(position).getDiscount())
                .setText(R.id.juli_num, juli_num)
                .setText(R.id.distance_unit, juli_unit)
                .setText(R.id.youhui, storeList.get(position).getPrivilege());
        SimpleDraweeView img = holder.getView(R.id.img);

        String imgUrl = "http://203.0.113.10/shop/" + storeList.get(position).getImage();
        img.setImageURI(imgUrl);
        // A new listener is set on every bind, replacing the one from whatever row this holder
        // showed before. It reads the list at the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StoreInfo info = storeList.get(position);
                // The listener is called without a null check, so it has to be set through
                // setOnClickItemListener before rows can be tapped.
                mOnItemClickListener.onItemClickListener(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }

    /**
     * Row count is the list size alone; there are no header or footer rows.
     */
    public int getContentItemCount() {

        return storeList.size();
    }

    /**
     * Finds the row's child views once, when the row is inflated. Binding still reaches views by
     * id through MyBaseViewHolder.
     */
    public static class ViewHolder extends MyBaseViewHolder {

        private SimpleDraweeView img;
        private TextView ziying;//自营
        private TextView tv_overseas;
        private TextView name;
        private TextView yingyeshijian;
        private TextView zhekou;
        private TextView address;
        private TextView juli_num;
        private TextView distance_unit;

        public ViewHolder(View itemView) {
            super(itemView);

            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            tv_overseas = (TextView) itemView.findViewById(R.id.tv_overseas);
            ziying = (TextView) itemView.findViewById(R.id.ziying);
            name = (TextView) itemView.findViewById(R.id.name);

            address = (TextView) itemView.findViewById(R.id.address);
            yingyeshijian = (TextView) itemView.findViewById(R.id.yingyeshijian);
            juli_num = (TextView) itemView.findViewById(R.id.juli_num);
            distance_unit = (TextView) itemView.findViewById(R.id.distance_unit);
            zhekou = (TextView) itemView.findViewById(R.id.zhekou);
        }
    }


    /**
     * Only one listener is kept, and each call to setOnClickItemListener replaces the last.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClickListener(StoreInfo value);
    }

    public void setOnClickItemListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
