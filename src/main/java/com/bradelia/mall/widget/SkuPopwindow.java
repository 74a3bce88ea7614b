/*
 * Shows a full-screen popup for picking a product's specifications and quantity before adding it
 * to the cart. The header shows the product's image, full name and price, and changeData can
 * refresh it later. SkuListAdapter draws the specification list, and its change and quantity
 * callbacks are forwarded to OnItemClickListener. The close icon, a tap above the panel and the
 * back key all call onCancelClickListener, and the add-to-cart button calls addCartClickListener.
 * The constructor takes no listener, so setOnClickItemListener must be called before the user can
 * interact.
 */
package com.bradelia.mall.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.bean.CommodityInfo;
import com.bradelia.mall.bean.SpecificationInfo;
import com.bradelia.mall.manager.FullyLinearLayoutManager;
import com.bradelia.mall.utils.StringUtils;
import com.bradelia.mall.widget.sku.SkuListAdapter;

import java.util.ArrayList;

public class SkuPopwindow extends PopupWindow {

    private OnItemClickListener mOnItemClickListener;

    //视图部分
    private View mMenuView;

    private RecyclerView skuList;
    private SkuListAdapter skuListAdapter;
    private SimpleDraweeView image;
    private TextView commodityName;
    private TextView price;

    /**
     * Initial quantity handed to SkuListAdapter at construction; changeNumber does not update it.
     */
    public int myNumber;


    public SkuPopwindow(Context context, ArrayList<SpecificationInfo> specifications, CommodityInfo commodityInfo, int number) {
        super(context);
        myNumber = number;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.pop_commodity_selection, null);
        // The root view must be focusable in order to receive key events for the back-key handler
        // below.
        mMenuView.setFocusable(true);
        mMenuView.setFocusableInTouchMode(true);
        mMenuView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mOnItemClickListener.onCancelClickListener();
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);

        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则通知取消
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        mOnItemClickListener.onCancelClickListener();
                    }
                }
                // Returning true consumes every touch on the root view, not only the ones that
                // cancel.
                return true;
            }
        });
        //返回键事件
        mMenuView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key triggers cancel, yet the method returns true for every key
                // code, so all key events reaching this view are consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mOnItemClickListener.onCancelClickListener();
                }
                return true;
            }
        });

        image = (SimpleDraweeView) mMenuView.findViewById(R.id.img);
        commodityName = (TextView) mMenuView.findViewById(R.id.tv_commodity_name);
        price = (TextView) mMenuView.findViewById(R.id.price);

        mMenuView.findViewById(R.id.addCart).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mOnItemClickListener.addCartClickListener();
            }
        });
        // Must come after the three findViewById calls above, because changeData writes into those
        // views.
        changeData(commodityInfo);
        skuList = (RecyclerView) mMenuView.findViewById(R.id.sku_list);
        skuList.setLayoutManager(new FullyLinearLayoutManager(context));
        skuList.setItemAnimator(new DefaultItemAnimator());
        skuListAdapter = new SkuListAdapter(context, specifications, myNumber);
        // A value whose attribute is -2 is not forwarded to the listener; every other one is.
        skuListAdapter.setNotifyDataSetChanged(new SkuListAdapter.OnNotifyDataSetChanged() {
            @Override
            public void onNotifyDataSetChanged(int item, int position, int attr) {
                if (attr != -2) {
                    mOnItemClickListener.changeDataListener(item, position, attr);
                }

            }

            @Override
            public void onChangeNumberListener(boolean isAdd) {
                // Only the direction of the change is passed on; no count is computed here.
                mOnItemClickListener.onNumberChange(isAdd);
            }
        });
        skuList.setAdapter(skuListAdapter);

    }

    /**
     * Can be called again after construction to refresh the header. commodityInfo must be
     * non-null, and the price is prefixed with the yuan sign and a full-width colon.
     */
    public void changeData(CommodityInfo commodityInfo) {
        image.setImageURI(commodityInfo.getImage());
        commodityName.setText(commodityInfo.getFullName());
        price.setText("￥：" + StringUtils.floatToString(commodityInfo.getPrice()));
    }


    /**
     * Forwards to the adapter, which the constructor always creates; myNumber stays unchanged.
     */
    public void changeNumber(int num){
        skuListAdapter.changeNumber(num);
    }





    //设置监听器
    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        // Required before any interaction, because every handler calls this field without a null
        // check.
        mOnItemClickListener = onItemClickListener;
    }

    //此接口用于在activity中实例化，让activity监听所有点击事件
    public interface OnItemClickListener {
        void onCancelClickListener();

        void changeDataListener(int item, int position, int attr);

        void addCartClickListener();

        void onNumberChange(boolean isAdd);

    }


}
