/*
 * Lists AMap PoiItem results for picking an address, using a plain RecyclerView.Adapter over the
 * list passed to the constructor. That list reference is kept as it is, so the caller's later
 * changes show once the adapter is notified. In normal mode the first entry is highlighted with a
 * visible icon and a green name, and the other rows hide the icon and use grey. With isSearch set,
 * every row, the first included, hides the icon and uses darker text. A tap passes the tapped
 * PoiItem to the registered OnClickListener.
 */
package com.bradelia.mall.activity.user.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;

import java.util.ArrayList;

public class SelectAddressAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {
    private LayoutInflater mLayoutInflater;
    private ArrayList<PoiItem> poiItems;
    private Context context;
    /**
     * Stays false when the two-argument constructor is used, which turns on the first-row
     * highlight.
     */
    private boolean isSearch = false;

    public SelectAddressAdapter(Context context, ArrayList<PoiItem> poiItems) {

        this.mLayoutInflater = LayoutInflater.from(context);
        this.poiItems = poiItems;
        this.context = context;
    }

    public SelectAddressAdapter(Context context, ArrayList<PoiItem> poiItems, boolean isSearch) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.poiItems = poiItems;
        this.context = context;
        this.isSearch = isSearch;
    }

    private OnClickListener mOnClickListener;

    public void setOnClickListener (OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    // 创建viewhodler并且返回，可以做一些属性设置，这里直接加载了布局
    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies the layout params.
        return new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.listitem_address_selsct, parent, false));
    }

    /**
     * 数据的绑定
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, final int position) {
        final PoiItem  item = poiItems.get(position);
        // The PoiItem's title goes into the name and its snippet into the address line.
        holder.setText(R.id.name, poiItems.get(position).getTitle()).setText(R.id.address, poiItems.get(position).getSnippet());
        // Both branches set the icon and the colour because a reused holder may still show the
        // first row's highlight.
        if (position == 0) {
            holder.getView(R.id.icon).setVisibility(View.VISIBLE);
            holder.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.green));
        }
        else {
            holder.getView(R.id.icon).setVisibility(View.INVISIBLE);
            holder.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.text_989898));
        }

        // Runs after the position check so that it overrides the first row's highlight in search
        // mode.
        if (isSearch) {
            holder.getView(R.id.icon).setVisibility(View.INVISIBLE);
            holder.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.text_323232));
        }

        // setOnClickListener must be called before rows can be tapped, since the handler calls the
        // listener directly.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onItemClickListener(poiItems.get(position));
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list each time, so it follows any changes the caller
        // makes to that list.
        return  poiItems.size();
    }

    public interface OnClickListener {
        void onItemClickListener(PoiItem item);
    }


}
