/*
 * Binds one shop's cart items: checkbox, thumbnail, name, price, quantity, a status icon, and a
 * promotion header shared by consecutive items under the same promotion. Each control forwards to
 * an OnItemClickListener with either the row position or its CartItemInfo, and the caller maps
 * positions back through the same list. The header text depends on Utils.getSubTraction or
 * Utils.getDiscountTraction over the whole list. A null result shows the promotion's own
 * introduction, and any other result shows the reached threshold and the saving. Set the listener
 * before any tap.
 */
package com.bradelia.mall.activity.cart.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.CartItemInfo;
import com.bradelia.mall.bean.SubTraction;
import com.bradelia.mall.utils.StringUtils;
import com.bradelia.mall.utils.Utils;

import java.util.ArrayList;

public class ShoppingCartAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {
  private LayoutInflater mLayoutInflater;
  private ArrayList<CartItemInfo> cartItemInfoList;
  private OnItemClickListener mOnItemClickListener;

  public ShoppingCartAdapter(Activity context, ArrayList<CartItemInfo> data) {
    mLayoutInflater = LayoutInflater.from(context);
    cartItemInfoList = data;
  }

  @Override
  public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new MyBaseViewHolder(mLayoutInflater.inflate(R.layout.listitem_shopping_cart, parent, false));
  }

  @Override
  public void onBindViewHolder(final MyBaseViewHolder holder, final int position) {
    if (position != getContentItemCount()) {
      ((CheckBox) holder.getView(R.id.selected)).setChecked(cartItemInfoList.get(position).isSelected());
      holder.getView(R.id.selected).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // v is the CheckBox itself, already toggled when onClick runs, so the reported value is
          // the new state.
          mOnItemClickListener.onChickListener(position, ((CheckBox) v).isChecked());
        }
      });
      holder.getView(R.id.minus).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mOnItemClickListener.onQuantityChangeListener(false, position);
        }
      });
      holder.getView(R.id.plus).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mOnItemClickListener.onQuantityChangeListener(true, position);
        }
      });
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mOnItemClickListener.onItemClickListener(cartItemInfoList.get(position));
        }
      });
      holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          mOnItemClickListener.onItemLongClickListener(position);
          // Consumed, so lifting the finger does not also open the product.
          return true;
        }
      });
      holder.getView(R.id.choice_discount).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mOnItemClickListener.onChoiceDiscountListener(cartItemInfoList.get(position));
        }
      });
      holder.getView(R.id.go_shopping).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mOnItemClickListener.onLookAroundListener(cartItemInfoList.get(position));
        }
      });

      holder.setImageUrl(R.id.img, cartItemInfoList.get(position).getProduct().getThumbnail());
      holder.setText(R.id.name, cartItemInfoList.get(position).getProduct().getName())
        .setText(R.id.price, StringUtils.floatToString(cartItemInfoList.get(position).getProduct().getPrice()))
        .setText(R.id.number, cartItemInfoList.get(position).getQuantity() + "");
      // The status is hidden first because recycled holders keep their visibility. If both
      // isLowStock and isProductShelf are true, the second image set wins.
      holder.getView(R.id.status_layout).setVisibility(View.GONE);
      if (cartItemInfoList.get(position).isLowStock()) {
        holder.getView(R.id.status_layout).setVisibility(View.VISIBLE);
        ((ImageView) holder.getView(R.id.status_image)).setImageResource(R.mipmap.index_icon_quehuo_default);
      }
      if (cartItemInfoList.get(position).isProductShelf()) {
        holder.getView(R.id.status_layout).setVisibility(View.VISIBLE);
        ((ImageView) holder.getView(R.id.status_image)).setImageResource(R.mipmap.index_icon_xiajia_default);
      }
      if (cartItemInfoList.get(position).getSubPromotion() != null) {
        // discount_view is shown only when the item has more than one sub-promotion. With exactly
        // one, the introduction text is still set but the view stays hidden.
        if (cartItemInfoList.get(position).getSubPromotions().size() > 1) {
          holder.setText(R.id.discount_text, cartItemInfoList.get(position).getSubPromotion().getIntroduction())
            .setVisible(R.id.discount_view, true);
        } else {
          holder.setText(R.id.discount_text, cartItemInfoList.get(position).getSubPromotion().getIntroduction())
            .setVisible(R.id.discount_view, false);
        }
        // 与上一项同一促销时不重复显示促销栏
        if (position > 0 && cartItemInfoList.get(position - 1).getSubPromotion() != null
          && cartItemInfoList.get(position).getSubPromotion().getId() == cartItemInfoList.get(position - 1).getSubPromotion().getId()) {
          // The spacing above the item is hidden together with the header. For example, items 0 to
          // 2 under the same promotion id show the header only on item 0.
          holder.setVisible(R.id.sub_promotion_view, false)
            .setVisible(R.id.margin_view, false);
        } else {
          holder.setVisible(R.id.sub_promotion_view, true)
            .setVisible(R.id.margin_view, true);
          SubTraction subTraction;
          // Only "moneyOff" and "discount" set full_cut, introduction and go_shopping; any other
          // type sets none of them.
          if ("moneyOff".equals(cartItemInfoList.get(position).getSubPromotion().getActiveType())) {
            holder.setText(R.id.full_cut, "满减");
            // The whole list and this position are passed in. A null result keeps the promotion's
            // introduction, and a non-null one gives the reached amount and its derate.
            subTraction = Utils.getSubTraction(cartItemInfoList, position);
            if (subTraction == null) {
              holder.setText(R.id.introduction, cartItemInfoList.get(position).getSubPromotion().getIntroduction())
                .setText(R.id.go_shopping, "去凑单");
            } else {
              holder.setText(R.id.introduction, "已满" + subTraction.getMinimumPrice() + "元，优惠" + subTraction.getDerate() + "元")
                .setText(R.id.go_shopping, "再逛逛");
            }
          }
          if ("discount".equals(cartItemInfoList.get(position).getSubPromotion().getActiveType())) {
            holder.setText(R.id.full_cut, "折扣");
            subTraction = Utils.getDiscountTraction(cartItemInfoList, position);
            if (subTraction == null) {
              holder.setText(R.id.introduction, cartItemInfoList.get(position).getSubPromotion().getIntroduction())
                .setText(R.id.go_shopping, "去凑单");
            } else {
              // The saving is derate minus discount tenths of derate. With derate 100 and discount
              // 8 it is 100 - 8 × 0.1 × 100 = 20, formatted by floatToString.
              holder.setText(R.id.introduction, "已满" + subTraction.getMinimumQuantity() + "件，优惠" + StringUtils.floatToString(subTraction.getDerate() - subTraction.getDiscount() * 0.1 * subTraction.getDerate()) + "元")
                .setText(R.id.go_shopping, "再逛逛");
            }
          }
        }
      } else {
        // Without a promotion, the spacer appears only after an item that had one, separating this
        // item from the group above.
        holder.setVisible(R.id.discount_view, false)
          .setVisible(R.id.sub_promotion_view, false);
        if (position > 0 && cartItemInfoList.get(position - 1).getSubPromotion() != null) {
          holder.setVisible(R.id.margin_view, true);
        } else {
          holder.setVisible(R.id.margin_view, false);
        }
      }
      // The first row never gets a spacer, and this overrides both branches above.
      if (position == 0) {
        holder.setVisible(R.id.margin_view, false);
      }
    }
  }

  @Override
  public int getItemCount() {
    // This list has no footer row, unlike CartShopsAdapter, so the count is just the list size.
    return getContentItemCount();
  }

  public int getContentItemCount() {
    return cartItemInfoList.size();
  }

  public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  public interface OnItemClickListener {
    void onChickListener(int itemPosition, boolean isChecked);

    void onQuantityChangeListener(boolean isAdd, int itemPosition);

    void onItemLongClickListener(int itemPosition);

    void onItemClickListener(CartItemInfo info);

    void onChoiceDiscountListener(CartItemInfo info);

    void onLookAroundListener(CartItemInfo info);
  }
}
