/*
 * Lists payment methods, each row showing a name, an icon and a checkbox that mirrors the method's
 * isCheck flag. Tapping a row changes no data here: it reports the row position and the checkbox's
 * current state to the listener. Set the listener before the first tap, because it is called
 * without a null check. There is no footer, so the count equals the list size.
 */
package com.bradelia.mall.activity.cart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.PaymentInfo;

import java.util.ArrayList;

public class PaymentAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {
  private LayoutInflater mLayoutInflater;
  private ArrayList<PaymentInfo> paymentInfoList;
  private OnItemClickListener mOnItemClickListener;

  public PaymentAdapter(Context context, ArrayList<PaymentInfo> paymentInfoList) {
    mLayoutInflater = LayoutInflater.from(context);
    this.paymentInfoList = paymentInfoList;
  }

  @Override
  public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.listitem_payment, parent, false));
  }

  @Override
  public void onBindViewHolder(final MyBaseViewHolder holder, final int position) {
    // The box is set in both branches because a recycled holder may still show another row's
    // state.
    if (paymentInfoList.get(position).isCheck()) {
      ((CheckBox) holder.getView(R.id.selected)).setChecked(true);
    } else {
      ((CheckBox) holder.getView(R.id.selected)).setChecked(false);
    }
    holder.setText(R.id.payment_name, paymentInfoList.get(position).getPaymentName())
      .setImageResource(R.id.img, paymentInfoList.get(position).getIcon());

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The state is read from the view at click time rather than from paymentInfoList.
        mOnItemClickListener.onChickListener(position, ((CheckBox) holder.getView(R.id.selected)).isChecked());
      }
    });
  }

  @Override
  public int getItemCount() {
    return getContentItemCount();
  }

  public int getContentItemCount() {
    return paymentInfoList.size();
  }

  public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  public interface OnItemClickListener {
    void onChickListener(int position, boolean isChecked);
  }
}
