/*
 * Binds each AddressInfo into a list row showing the consignee, the phone, and the area name,
 * address and house number joined with no separator. The row also shows a default marker whose
 * icon and text colour follow isDefault. Taps on edit, delete, the default text or icon, and the
 * row itself go to one OnClickListener set by setOnClickListener, together with that row's item,
 * so the hosting screen decides what each action does.
 */
package com.bradelia.mall.activity.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.AddressInfo;

public class AddressAdapter extends BaseQuickAdapter<AddressInfo, MyBaseViewHolder>{

    /**
     * Used only to look up the colour resources for the default-marker text.
     */
    private Context context;

    public AddressAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(MyBaseViewHolder helper, final AddressInfo item) {
        // The three address parts are concatenated as they are. For example, area "Haidian",
        // address "Road 1" and house "No.5" show as "HaidianRoad 1No.5".
        helper.setText(R.id.tv_name, item.getConsignee()).setText(R.id.tv_phone, item.getPhone()).setText(R.id.tv_address, item.getAreaName() + item.getAddress() + item.getHouseNumber());
        // Both branches set the icon and the colour because a recycled row may still carry the
        // other state from the item it showed before.
        if (item.isDefault()) {
            ((ImageView)helper.getView(R.id.iv_set_default)).setImageResource(R.mipmap.adress_icon_selete_selected);
            helper.setTextColor(R.id.tv_set_default, context.getResources().getColor(R.color.red_bg));
        }
        else {
            ((ImageView)helper.getView(R.id.iv_set_default)).setImageResource(R.mipmap.adress_icon_selete_default);
            helper.setTextColor(R.id.tv_set_default, context.getResources().getColor(R.color.text_989898));
        }

        // Listeners are attached again on every bind, so each one captures the item the row
        // currently shows rather than a previous one.
        helper.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onEditChickListener(item);
            }
        });

        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onDeleteChickListener(item);
            }
        });
        // The text and the icon both route to onDefaultClickListener, so tapping either one sets
        // the default.
        helper.getView(R.id.tv_set_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onDefaultClickListener(item);
            }
        });
        helper.getView(R.id.iv_set_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onDefaultClickListener(item);
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onItemClickListener(item);
            }
        });
    }
    /**
     * Null until setOnClickListener is called. Every handler calls it directly, so it must be set
     * before any row can be tapped.
     */
    private OnClickListener mOnClickListener;

    public void setOnClickListener (OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
    //自己设计一个OnClickListener，有几个view需要点击，接口里就有几个方法 ，传item给activity处理
    public interface OnClickListener {
       void onEditChickListener(AddressInfo item);
       void onDeleteChickListener(AddressInfo item);
       void onDefaultClickListener(AddressInfo item);
       void onItemClickListener(AddressInfo item);
    }
}
