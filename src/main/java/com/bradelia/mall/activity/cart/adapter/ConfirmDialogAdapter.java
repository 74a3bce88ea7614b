/*
 * Lists the products of an order being confirmed, one row each showing a thumbnail, name and
 * price. The row count is the size of the list passed in, which is held by reference, and every
 * row uses the same layout.
 */
package com.bradelia.mall.activity.cart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.CreateOrderProductInfo;

import java.util.ArrayList;

public class ConfirmDialogAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {
  private LayoutInflater mLayoutInflater;
  private ArrayList<CreateOrderProductInfo> items;
  private boolean isSearch = false;
  private Context context;

  public ConfirmDialogAdapter(Context context, ArrayList<CreateOrderProductInfo> createOrderProductInfos) {
    mLayoutInflater = LayoutInflater.from(context);
    items = createOrderProductInfos;
    this.context = context;
  }

  @Override
  public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.listitem_dialog_goods, parent, false));
  }

  @Override
  public void onBindViewHolder(MyBaseViewHolder holder, final int position) {
    // The price text is a fixed prefix character followed by the raw price value, with no number
    // formatting here.
    holder.setImageUrl(R.id.img, items.get(position).getProduct().getThumbnail())
      .setText(R.id.name, items.get(position).getProduct().getName())
      .setText(R.id.price, "\uffe5" + items.get(position).getProduct().getPrice());
  }

  @Override
  public int getItemCount() {
    return items.size();
  }
}
