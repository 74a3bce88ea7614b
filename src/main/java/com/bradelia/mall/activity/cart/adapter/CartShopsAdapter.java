/*
 * Shows the cart as a list of shops, each row holding a nested list of that shop's items, followed
 * by one trailing footer row. Each shop row builds a ShoppingCartAdapter for its items and
 * forwards that adapter's callbacks to the single OnItemClickListener set here. Item positions are
 * turned into the CartItemInfo or item id taken from cartShopList. A shop's checkbox is checked
 * only when every item in it is selected, and tapping it sets all its items to the new state and
 * reports their ids. Set the listener before any tap, because the handlers call it without a null
 * check.
 */
package com.bradelia.mall.activity.cart.adapter;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.CartItemInfo;
import com.bradelia.mall.bean.CartShopListInfo;
import com.bradelia.mall.utils.StringUtils;

import java.util.ArrayList;

public class CartShopsAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {
  private Activity context;
  private LayoutInflater mLayoutInflater;
  /**
   * Held by reference, so the selection flags that checkAll sets change the caller's CartItemInfo
   * objects.
   */
  private ArrayList<CartShopListInfo> cartShopList;
  private OnItemClickListener mOnItemClickListener;

  public CartShopsAdapter(Activity context, ArrayList<CartShopListInfo> data) {
    this.context = context;
    mLayoutInflater = LayoutInflater.from(context);
    cartShopList = data;
  }

  @Override
  public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The footer is recognised by the enum ordinal that getItemViewType returns, so reordering
    // ITEM_TYPE changes which layout each row gets.
    if (viewType == ITEM_TYPE.ITEM_TYPE_END.ordinal()) {//1代表尾布局
      return new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.view_loadmore_end, parent, false));
    }
    return new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.listitem_cart_shops, parent, false));
  }

  @Override
  public void onBindViewHolder(final MyBaseViewHolder holder, final int position) {
    // The last position is the footer, which has nothing to bind.
    if (position != getContentItemCount()) {
      holder.setText(R.id.shop_name, cartShopList.get(position).getShopInfo().getShopName());
      // A shop with no items leaves the box unchecked, because isCheckedAll returns false for an
      // empty list.
      if (isCheckedAll(cartShopList.get(position).getCartItemInfoList())) {
        holder.setChecked(R.id.shop_select, true);
      } else {
        holder.setChecked(R.id.shop_select, false);
      }
      holder.setOnClickListener(R.id.shop_select, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The CheckBox has already toggled when onClick runs, so isChecked is the state the user
          // just chose.
          boolean isChecked = ((CheckBox) holder.getView(R.id.shop_select)).isChecked();
          String checkAllId = checkAll(position, isChecked);
          mOnItemClickListener.onCheckedChangeListener(isChecked, checkAllId);
        }
      });
      ((RecyclerView) holder.getView(R.id.shops)).setLayoutManager(new LinearLayoutManager(context));
      ((RecyclerView) holder.getView(R.id.shops)).setItemAnimator(new DefaultItemAnimator());
      // A new child adapter is made on every bind and reads this shop's own item list, so its
      // positions index getCartItemInfoList() directly.
      final ShoppingCartAdapter shoppingCartAdapter = new ShoppingCartAdapter(context, cartShopList.get(position).getCartItemInfoList());
      shoppingCartAdapter.setOnClickItemListener(new ShoppingCartAdapter.OnItemClickListener() {
        @Override
        public void onItemClickListener(CartItemInfo info) {
          mOnItemClickListener.onItemClickListener(info);
        }

        @Override
        public void onItemLongClickListener(int itemPosition) {
          // position is the shop index captured when this row was bound, and itemPosition counts
          // within that shop. For example, shop 1 with item 2 reports
          // cartShopList.get(1).getCartItemInfoList().get(2).
          mOnItemClickListener.onItemLongClickListener(cartShopList.get(position).getCartItemInfoList().get(itemPosition));
        }

        @Override
        public void onChickListener(int itemPosition, boolean isChecked) {
          mOnItemClickListener.onChickListener(cartShopList.get(position).getCartItemInfoList().get(itemPosition).getId(), isChecked);
        }

        @Override
        public void onQuantityChangeListener(boolean isAdd, int itemPosition) {
          mOnItemClickListener.onQuantityChangeListener(isAdd, cartShopList.get(position).getCartItemInfoList().get(itemPosition));
        }

        @Override
        public void onChoiceDiscountListener(CartItemInfo info) {
          mOnItemClickListener.onChoiceDiscountListener(info);
        }

        @Override
        public void onLookAroundListener(CartItemInfo info) {
          mOnItemClickListener.onLookAroundListener(info);
        }
      });
      ((RecyclerView) holder.getView(R.id.shops)).addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 0, context.getResources().getColor(R.color.line_color)));
      ((RecyclerView) holder.getView(R.id.shops)).setAdapter(shoppingCartAdapter);
    }
  }

  /**
   * Returns true only for a non-empty list in which every item is selected, and stops at the first
   * unselected item.
   */
  private boolean isCheckedAll(ArrayList<CartItemInfo> shoppingCatrtList) {
    if (shoppingCatrtList.size() != 0) {
      for (int i = 0; i < shoppingCatrtList.size(); i++) {
        if (!shoppingCatrtList.get(i).isSelected()) {
          return false;
        }
      }
      return true;
    }

    return false;
  }

  /**
   * Sets every item of the shop to checked and joins their ids with commas, then drops the final
   * comma. For ids 3 and 7 the loop builds "3,7," and the method returns "3,7".
   */
  private String checkAll(int position, boolean checked) {
    String checkId = "";

    for (int i = 0; i < cartShopList.get(position).getCartItemInfoList().size(); i++) {
      cartShopList.get(position).getCartItemInfoList().get(i).setSelected(checked);
      checkId += cartShopList.get(position).getCartItemInfoList().get(i).getId() + ",";
    }
    if (!StringUtils.isEmpty(checkId)) {
      checkId = checkId.substring(0, checkId.length() - 1);
    }
    return checkId;
  }

  @Override
  public int getItemCount() {
    // Adds one row for the footer: with 2 shops the count is 3 and position 2 is the footer.
    return getContentItemCount() + 1;
  }

  public int getContentItemCount() {
    return cartShopList.size();
  }

  //最后一个item为尾布局
  @Override
  public int getItemViewType(int position) {
    if (position < getContentItemCount()) {
      return ITEM_TYPE.ITEM_TYPE_TOP.ordinal();
    }
    return ITEM_TYPE.ITEM_TYPE_END.ordinal();
  }

  public enum ITEM_TYPE {
    //    正常item类型
    ITEM_TYPE_TOP,
    //    尾布局item
    ITEM_TYPE_END
  }

  public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  public interface OnItemClickListener {
    void onChickListener(int itemId, boolean isChecked);

    void onQuantityChangeListener(boolean isAdd, CartItemInfo info);

    void onItemLongClickListener(CartItemInfo info);

    void onItemClickListener(CartItemInfo info);

    void onCheckedChangeListener(boolean isChecked, String checkAllId);

    void onChoiceDiscountListener(CartItemInfo info);

    void onLookAroundListener(CartItemInfo info);
  }
}
