/*
 * Shows receiver addresses as rows whose text is the area name followed directly by the street
 * address, marking the chosen entry with red text and a visible check icon. A tap only reports the
 * tapped AddressInfo to the listener set through setOnClickItemListener. This adapter never
 * changes the choice flags itself, so the listener owns that decision.
 */
package com.bradelia.mall.widget.address;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.AddressInfo;

import java.util.ArrayList;

public class ReceiverAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {

    private LayoutInflater mLayoutInflater;
    private ArrayList<AddressInfo> recivers;
    private Context context;

    public ReceiverAdapter(Context context, ArrayList<AddressInfo> recivers) {
        super();
        mLayoutInflater = LayoutInflater.from(context);
        this.recivers = recivers;
        this.context = context;
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.listitem_receiver, parent,
                false));

    }

    @Override
    public void onBindViewHolder(final MyBaseViewHolder holder, final int position) {

        // No separator is inserted: area "A District" and address "No. 5 Road" give "A DistrictNo.
        // 5 Road".
        holder.setText(R.id.receiver, recivers.get(position).getAreaName() + recivers.get(position).getAddress());
        if (recivers.get(position).isChoice()) {
            holder.setTextColor(R.id.receiver, context.getResources().getColor(R.color.red_price));
            holder.getView(R.id.iv_choice).setVisibility(View.VISIBLE);
        } else {
            holder.setTextColor(R.id.receiver, context.getResources().getColor(R.color.black_title_color));
            // GONE rather than INVISIBLE, so unchosen rows leave no room for the icon. Each branch
            // resets both color and icon because recycled rows keep their earlier state.
            holder.getView(R.id.iv_choice).setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; the listener must be set before a tap.
                mOnItemClickListener.onItemClickListener(recivers.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {

        return getContentItemCount();
    }

    public int getContentItemCount() {

        return recivers.size();
    }


    private ReceiverAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnClickItemListener(ReceiverAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(AddressInfo addressInfo);
    }

}
