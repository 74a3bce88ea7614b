/*
 * Renders a list of City entries as tappable rows, drawing the chosen city in the price red and
 * the others in title black. A tap first rewrites the choice flags in the shared list so only the
 * tapped city stays chosen. It then hands that City to the listener registered with
 * setOnClickItemListener, which has to be set before the first tap.
 */
package com.bradelia.mall.widget.address;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.City;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied, so edits the caller makes to this list show up once the
     * adapter is refreshed.
     */
    private ArrayList<City> citys;
    private Context context;

    public CityAdapter(Context context, ArrayList<City> citys) {
        super();
        mLayoutInflater = LayoutInflater.from(context);
        this.citys = citys;
        this.context = context;
    }

    /**
     * Leaves exactly one chosen flag when indext is in range: for three cities and indext 1 the
     * flags become false, true, false, and an out-of-range index clears them all. Row colors
     * follow only when rows are bound again.
     */
    private void cityChouseChange(int indext) {

        for (int i = 0; i < citys.size(); i++) {
            if (i == indext) {
                citys.get(i).setChouse(true);
            } else {
                citys.get(i).setChouse(false);
            }
        }
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.item_address, parent,
                false));

    }

    @Override
    public void onBindViewHolder(final MyBaseViewHolder holder, final int position) {

        holder.setText(R.id.item_address_tv, citys.get(position).getName());

        if (citys.get(position).isChouse()) {
            holder.setTextColor(R.id.item_address_tv, context.getResources().getColor(R.color.red_price));
        } else {
            holder.setTextColor(R.id.item_address_tv, context.getResources().getColor(R.color.black_title_color));
        }

        // The click handler captures the position this row was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags are rewritten before the callback so the listener already sees the new
                // choice in the list.
                cityChouseChange(position);
                mOnItemClickListener.onItemClickListener(citys.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {

        return getContentItemCount();
    }

    public int getContentItemCount() {

        return citys.size();
    }


    private CityAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnClickItemListener(CityAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(City city);
    }

}
