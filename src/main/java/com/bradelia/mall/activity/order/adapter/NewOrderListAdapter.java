/*
 * Binds each OrderInfo to one order-list row. The row's status text, icon, hint line and action
 * button all come from the order, payment and shipping status strings. convert runs a series of
 * independent status checks. Each check that matches rewrites the shared row views and attaches
 * listeners. Those listeners forward to the adapter's single OnItemClickListener with a status
 * code. Each branch also fills a horizontal GridView of product thumbnails through setGridView,
 * which sizes the grid from the item count and gives the items to an inner GridViewAdapter that
 * shows at most three images.
 */
package com.bradelia.mall.activity.order.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.utils.StringUtils;

import java.util.List;

public class NewOrderListAdapter extends BaseQuickAdapter<OrderInfo, MyBaseViewHolder> {

    /**
     * The one receiver for every row's clicks. The row handlers read this field when a tap
     * happens, not when the row is bound.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Must be an Activity, not a plain Context. setGridView calls getWindowManager on it, and it
     * also supplies colours, display density and the grid item inflater.
     */
    private Activity myContext;

    /**
     * Every row is inflated from listitem_new_order. The Activity is kept for later resource and
     * window lookups.
     */
    public NewOrderListAdapter(Activity context) {
        super(R.layout.listitem_new_order);
        this.myContext = context;
    }

    /**
     * Called for each row as it is bound, and rows are recycled. The status blocks below are
     * separate ifs, not else-ifs, so any block that matches overwrites what an earlier block set.
     * For example, an order with paymentStatus "refunded" that also matches the cancelled check
     * runs both blocks and ends showing "已退款". Views that no matching block touches keep whatever
     * the row showed for its previous order.
     */
    @Override
    protected void convert(MyBaseViewHolder helper, final OrderInfo item) {
        TextView order_status = helper.getView(R.id.order_status);
        ImageView imageView = helper.getView(R.id.iv_status);
        TextView order_shopName =helper.getView(R.id.tv_order_shopname);
        TextView button =helper.getView(R.id.button);
        // Only a balance row whose pay window is not open disables the button; a recycled row is
        // enabled again for every other order.
        button.setEnabled(true);
          // The self-pickup marker is set both ways on every bind, so a recycled row never keeps
          // it from an earlier order.
          if ("selfPickup".equals(item.getOrderType())) {
            helper.getView(R.id.status).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.status).setVisibility(View.GONE);
        }
        // The date is formatted with two spaces between day and time. The amount is prefixed with
        // "￥", and the quantity is shown as, e.g., "共3件" for a quantity of 3.
        helper.setText(R.id.order_time, StringUtils.longToString(item.getCreateDate(), "yyyy-MM-dd  HH:mm:ss"))
                .setText(R.id.price, "￥" + StringUtils.floatToString(item.getAmount()))
                .setText(R.id.goods_number, "共" + item.getQuantity() + "件"
                );

        //待支付
        if ("confirmed".equals(item.getOrderStatus()) && ("unpaid".equals(item.getPaymentStatus()) || "partialPayment".equals(item.getPaymentStatus()))) {
            // Three cases follow. A reserve order that is wholly unpaid asks for the deposit. A
            // reserve order that is partly paid asks for the balance. Any other type of unpaid or
            // partly paid order gets the plain pay-now button.
            imageView.setImageResource(R.mipmap.paying_icon_a_default);
            // Deposit stage: the button reads "支付定金" and the presale label is shown.
            if("reserve".equals(item.getOrderType())&&"unpaid".equals(item.getPaymentStatus())){
                helper.setText(R.id.button, "支付定金")
                        .setVisible(R.id.button, true)
                        .setTextColor(R.id.button, myContext.getResources().getColor(R.color.red_price))
                        .setVisible(R.id.tv_isPresal,true);
                order_status.setText("待付定金");
                order_status.setTextColor(myContext.getResources().getColor(R.color.red_price));
                helper.setBackgroundRes(R.id.button, R.drawable.red_solid_bg);
                helper.setText(R.id.content, "24小时订单将会失效，请您尽快支付哦~");
            }else if("reserve".equals(item.getOrderType())&&"partialPayment".equals(item.getPaymentStatus())){
                    // The balance window is read from the first order item's reserve promotion
                    // alone. The button is payable only after the window has started and before it
                    // has ended; otherwise it is disabled and says whether the window is to come
                    // or over.
                    if(item.getOrderItems().get(0).getReservePromotion().isPayStart()&&!item.getOrderItems().get(0).getReservePromotion().isPayEnded()){
                        helper.setText(R.id.button, "支付尾款")
                                .setVisible(R.id.button, true)
                                .setTextColor(R.id.button, myContext.getResources().getColor(R.color.red_price))
                                .setVisible(R.id.tv_isPresal,true);
                        order_status.setText("待付尾款");
                        order_status.setTextColor(myContext.getResources().getColor(R.color.red_price));
                        helper.setText(R.id.content,"请在规定时间内支付尾款哦~");
                        helper.setBackgroundRes(R.id.button, R.drawable.red_solid_bg);
                    }else{
                        // isPayStart is true here only when the window has also ended, so the
                        // button reads "已结束". When the window has not started, it reads "未开始". The
                        // padded spaces widen the button text.
                        helper.setText(R.id.button, item.getOrderItems().get(0).getReservePromotion().isPayStart() ? "  已结束  " : "  未开始  ")
                                .setVisible(R.id.button, true)
                                .setTextColor(R.id.button, myContext.getResources().getColor(R.color.red_price_alh));
                        // The pay listener attached further down makes the button clickable again.
                        // It is setEnabled(false) that keeps taps from reaching
                        // onPayClickListener.
                        button.setClickable(false);
                        button.setEnabled(false);
                        helper.setBackgroundRes(R.id.button, R.drawable.red_alh_sild);
                        helper.setVisible(R.id.tv_isPresal,true);
                        order_status.setText("待付尾款");
                        order_status.setTextColor(myContext.getResources().getColor(R.color.red_price));
                        helper.setText(R.id.content,"请在规定时间内支付尾款哦~");
                    }

            }else{  helper.setText(R.id.content, "24小时订单将会失效，请您尽快支付哦~")
                    .setTextColor(R.id.content, myContext.getResources().getColor(R.color.text_656565))
                    .setText(R.id.button, "立即支付")
                    .setVisible(R.id.button, true)
                    .setTextColor(R.id.button, myContext.getResources().getColor(R.color.red_price))
                    .setBackgroundRes(R.id.button, R.drawable.red_solid_bg);
                // Ordinary unpaid orders carry no presale label, so it is hidden here to clear any
                // label left from a recycled reserve row.
                helper.setVisible(R.id.tv_isPresal,false);
                order_status.setText("待支付");
                order_status.setTextColor(myContext.getResources().getColor(R.color.red_price));
            }
            // Each pass overwrites the shop name, so the last merchant decides the text. With
            // merchants [A, "自营"] the row shows "商城自营". With ["自营", A] the last pass takes the
            // first merchant's name and the row shows "自营".
            for(int i=0;i<item.getBusMerchants().size();i++){
                if(item.getBusMerchants().get(i).getShopName().equals("自营")){
                    order_shopName.setText("商城自营");
                }else{
                    order_shopName.setText(item.getBusMerchants().get(0).getShopName());
                }
            }
            // Pay taps pass the whole order, so the receiver can tell deposit, balance and
            // ordinary payment apart.
            helper.getView(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onPayClickListener(item);
                }
            });
            // Code 0 marks a pending-payment row. The row body, the goods area and each thumbnail
            // cell all report the same code.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClickListener(item, 0);
                }
            });
            helper.getView(R.id.goods_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClickListener(item, 0);
                }
            });
            // The grid cells receive their own touches, so they need a listener of their own to
            // route a thumbnail tap to the same detail action as the row.
            setGridView((GridView) helper.getView(R.id.diary_gridview), item.getOrderItems());
            ((GridView) helper.getView(R.id.diary_gridview)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemClickListener.onItemClickListener(item, 0);
                }
            });
        }

        /**
         * 正在出库
         */
        if ("confirmed".equals(item.getOrderStatus()) && "paid".equals(item.getPaymentStatus()) && ("unshipped".equals(item.getShippingStatus()) || "unpicked".equals(item.getShippingStatus())|| "pickedup".equals(item.getShippingStatus()))) {

            // Matches paid orders that have not shipped yet, including unpicked and picked-up
            // pickups. The label is hidden again a few lines below whatever this check decides.
            // When the first item has no reserve promotion, neither branch runs.
            if(item.getOrderItems().get(0).getReservePromotion()!=null&&  item.getOrderItems().get(0).getReservePromotion().getPaymentType().equals("online")&&item.getOrderType().equals("reserve")){
                helper.setVisible(R.id.tv_isPresal,false);
            }else  if(item.getOrderItems().get(0).getReservePromotion()!=null&&  item.getOrderItems().get(0).getReservePromotion().getPaymentType().equals("underline")&&item.getOrderType().equals("reserve")){
                helper.setVisible(R.id.tv_isPresal,true);
            }

            // Outbound rows have no action, so the button is hidden rather than relabelled.
            imageView.setImageResource(R.mipmap.sending_icon_a_default);
            helper.setText(R.id.content, "羊羊羊仓储中心正在为您出库")
                    .setTextColor(R.id.content, myContext.getResources().getColor(R.color.text_656565));

            helper.getView(R.id.button).setVisibility(View.GONE);
            helper.setVisible(R.id.tv_isPresal,false);
            order_status.setText("正在出库");
            if(item!=null&&item.getBusMerchants()!=null){
                for(int i=0;i<item.getBusMerchants().size();i++){
                    if(item.getBusMerchants().get(i).getShopName().equals("自营")){
                        order_shopName.setText("商城自营");
                    }else{
                        order_shopName.setText(item.getBusMerchants().get(0).getShopName());
                    }
                }
            }
            order_status.setTextColor(myContext.getResources().getColor(R.color.blue_pay));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 1 marks an outbound row.
                    onItemClickListener.onItemClickListener(item, 1);
                }
            });
            helper.getView(R.id.goods_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClickListener(item, 1);
                }
            });
            setGridView((GridView) helper.getView(R.id.diary_gridview), item.getOrderItems());
            ((GridView) helper.getView(R.id.diary_gridview)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemClickListener.onItemClickListener(item, 1);
                }
            });
        }

        /**
         * 出库配送
         */
        if ("confirmed".equals(item.getOrderStatus()) && "paid".equals(item.getPaymentStatus()) && "shipped".equals(item.getShippingStatus())) {
            // Only the "underline" reserve case shows the presale label with the text "预售". The
            // self-pickup check below hides it again in both cases, so the label ends hidden.
            if(item.getOrderItems().get(0).getReservePromotion()!=null&&  item.getOrderItems().get(0).getReservePromotion().getPaymentType().equals("online")&&item.getOrderType().equals("reserve")){
                helper.setVisible(R.id.tv_isPresal,false);
            }else  if(item.getOrderItems().get(0).getReservePromotion()!=null&&  item.getOrderItems().get(0).getReservePromotion().getPaymentType().equals("underline")&&item.getOrderType().equals("reserve")){
                helper.setVisible(R.id.tv_isPresal,true);
                helper.setText(R.id.tv_isPresal, "预售");
            }
            imageView.setImageResource(R.mipmap.transiting_icon_a_default);
            // Shipped orders get a green confirm-receipt button, and the status text and hint are
            // coloured green to match.
            helper.setText(R.id.content, "锋速达急送正在为您配送")
                    .setTextColor(R.id.content, myContext.getResources().getColor(R.color.green_tab))
                    .setText(R.id.button, "确认收货")
                    .setVisible(R.id.button, true)
                    .setTextColor(R.id.button, myContext.getResources().getColor(R.color.white))
                    .setBackgroundRes(R.id.button, R.drawable.btn_bg_green);
            order_status.setText("待收货");
            if(item!=null&&item.getBusMerchants()!=null){
                for(int i=0;i<item.getBusMerchants().size();i++){
                    if(item.getBusMerchants().get(i).getShopName().equals("自营")){
                        order_shopName.setText("商城自营");
                    }else{
                        order_shopName.setText(item.getBusMerchants().get(0).getShopName());
                    }
                }
            }
            order_status.setTextColor(myContext.getResources().getColor(R.color.green_tab));
            // Only the order id is passed on confirmation, unlike the pay button, which passes the
            // whole order.
            helper.getView(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onConfirmClickListener(item.getId());
                }
            });
            // Self-pickup orders have no delivery to confirm, so the hint is replaced and the
            // confirm button is hidden. For other orders, the button is made visible explicitly.
            if("selfPickup".equals(item.getOrderType())){
                helper.setText(R.id.content, "支付成功，等待自提");
                helper.getView(R.id.button).setVisibility(View.GONE);
                helper.setVisible(R.id.tv_isPresal,false);
            }else{
                helper.getView(R.id.button).setVisibility(View.VISIBLE);
                helper.setVisible(R.id.tv_isPresal,false);
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 2 marks a shipped, awaiting-receipt row.
                    onItemClickListener.onItemClickListener(item, 2);
                }
            });
            helper.getView(R.id.goods_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClickListener(item, 2);
                }
            });
            setGridView((GridView) helper.getView(R.id.diary_gridview), item.getOrderItems());
            ((GridView) helper.getView(R.id.diary_gridview)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemClickListener.onItemClickListener(item, 2);
                }
            });
        }

        /**
         * 完结
         */
        if ("completed".equals(item.getOrderStatus()) && "paid".equals(item.getPaymentStatus()) && "shipped".equals(item.getShippingStatus())) {

            // The later text colour and background in this chain replace the white and green set
            // just before them, so the "已确认收货" button ends red text on the red background.
            imageView.setImageResource(R.mipmap.paying_icon_a_default);
            helper.setText(R.id.content, "订单已送达，期待您再次购买")
                    .setTextColor(R.id.content, myContext.getResources().getColor(R.color.text_323232))
                    .setText(R.id.button, "已确认收货")
                    .setVisible(R.id.button, true)
                    .setTextColor(R.id.button, myContext.getResources().getColor(R.color.white))
                    .setBackgroundRes(R.id.button, R.drawable.btn_bg_green)
                    .setTextColor(R.id.button, myContext.getResources().getColor(R.color.red_price))
                    .setBackgroundRes(R.id.button, R.drawable.red_solid_bg);
            order_status.setText("已完成");
            if(item!=null&&item.getBusMerchants()!=null){
                for(int i=0;i<item.getBusMerchants().size();i++){
                    if(item.getBusMerchants().get(i).getShopName().equals("自营")){
                        order_shopName.setText("商城自营");
                    }else{
                        order_shopName.setText(item.getBusMerchants().get(0).getShopName());
                    }
                }
            }
            order_status.setTextColor(myContext.getResources().getColor(R.color.red_price));
            // The button only shows that receipt is confirmed: a recycled row must not keep the
            // previous order's pay or confirm action.
            helper.getView(R.id.button).setOnClickListener(null);

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 3 marks a completed row.
                    onItemClickListener.onItemClickListener(item, 3);
                }
            });
            helper.getView(R.id.goods_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClickListener(item, 3);
                }
            });
            setGridView((GridView) helper.getView(R.id.diary_gridview), item.getOrderItems());
            ((GridView) helper.getView(R.id.diary_gridview)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemClickListener.onItemClickListener(item, 3);
                }
            });
        }

        //取消
        if ("cancelled".equals(item.getOrderStatus())) {
            // Matches on order status alone, whatever the payment and shipping states are. The
            // button is hidden because a cancelled order has no action.
            imageView.setImageResource(R.mipmap.paying_icon_a_default);

            helper.setText(R.id.content, "此订单已取消")
                    .setTextColor(R.id.content, myContext.getResources().getColor(R.color.text_323232))
                    .setVisible(R.id.button, false);
            order_status.setText("已取消");
            if(item!=null&&item.getBusMerchants()!=null){
                for(int i=0;i<item.getBusMerchants().size();i++){
                    if(item.getBusMerchants().get(i).getShopName().equals("自营")){
                        order_shopName.setText("商城自营");
                    }else{
                        order_shopName.setText(item.getBusMerchants().get(0).getShopName());
                    }
                }
            }
            order_status.setTextColor(myContext.getResources().getColor(R.color.red_price));
            helper.setVisible(R.id.tv_isPresal,false);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 4 marks a cancelled row.
                    onItemClickListener.onItemClickListener(item, 4);
                }
            });
            helper.getView(R.id.goods_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClickListener(item, 4);
                }
            });
            setGridView((GridView) helper.getView(R.id.diary_gridview), item.getOrderItems());
            ((GridView) helper.getView(R.id.diary_gridview)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemClickListener.onItemClickListener(item, 4);
                }
            });
        }
        //已退款
        if ("refunded".equals(item.getPaymentStatus())) {

            // Keyed on payment status only, so this block can run after any earlier block and
            // replaces its status text, hint and button visibility.
            imageView.setImageResource(R.mipmap.paying_icon_a_default);
            helper.setText(R.id.content, "此订单已成功退款")
                    .setTextColor(R.id.content, myContext.getResources().getColor(R.color.text_323232))
                    .setVisible(R.id.button, false);
            order_status.setText("已退款");
            if(item!=null&&item.getBusMerchants()!=null){
                for(int i=0;i<item.getBusMerchants().size();i++){
                    if(item.getBusMerchants().get(i).getShopName().equals("自营")){
                        order_shopName.setText("商城自营");
                    }else{
                        order_shopName.setText(item.getBusMerchants().get(0).getShopName());
                    }
                }
            }
            order_status.setTextColor(myContext.getResources().getColor(R.color.red_price));

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 5 marks a refunded row.
                    onItemClickListener.onItemClickListener(item, 5);
                }
            });
            helper.getView(R.id.goods_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClickListener(item, 5);
                }
            });
            setGridView((GridView) helper.getView(R.id.diary_gridview), item.getOrderItems());
            ((GridView) helper.getView(R.id.diary_gridview)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemClickListener.onItemClickListener(item, 5);
                }
            });
        }
    }

    /**
     * Replaces the receiver for every row, including rows already on screen, because their
     * handlers read the field at tap time.
     */
    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for one row. onPayClickListener receives the order from the pay button.
     * onConfirmClickListener receives the order id from the confirm-receipt button.
     * onItemClickListener receives taps on the row, the goods area or a thumbnail, with type 0
     * pending payment, 1 outbound, 2 shipped, 3 completed, 4 cancelled and 5 refunded.
     */
    public interface OnItemClickListener {
        void onPayClickListener(OrderInfo order);

        void onItemClickListener(OrderInfo order, int type);

        void onConfirmClickListener(int orderId);
    }

    /**
     * 填充GridView栏目
     */
    private void setGridView(GridView gridView, List<OrderInfo.OrderItemsBean> orderList) {
        // 计算gridview的宽
        int size = orderList.size();
        DisplayMetrics dm = new DisplayMetrics();
        myContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each column is 90dp plus 1px of spacing. At density 2, dip2px(90) is 180, so three items
        // give 3 × 181 = 543px of width.
        int gridviewWidth = size * (dip2px(90) + 1);

        // A fixed pixel width lets the grid lay out in a single horizontal row wider than its
        // parent, rather than wrapping into several rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);

        gridView.setColumnWidth(dip2px(90));

        gridView.setHorizontalSpacing(1);

        // NO_STRETCH keeps each column at exactly the set width, so the computed total width
        // matches the columns.
        gridView.setStretchMode(GridView.NO_STRETCH);

        // One column per order item, so everything sits in one row. The adapter supplies at most
        // three cells, so with five items the last two column slots stay empty.
        gridView.setNumColumns(size);

        // A new adapter is created on every bind, so a recycled row never shows the previous
        // order's thumbnails.
        GridViewAdapter adapter = new GridViewAdapter(orderList);

        gridView.setAdapter(adapter);

    }

    /**
     * Converts dp to whole pixels, rounded to the nearest pixel by adding 0.5 before truncating.
     * At density 1.75, 90dp is 157.5 + 0.5 = 158px.
     */
    public int dip2px(float dpValue) {
        final float scale = myContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Supplies thumbnail cells for one order's items. It holds the list it was given and reads it
     * at each getCount and getView.
     */
    public class GridViewAdapter extends BaseAdapter {

        LayoutInflater layoutInflater = LayoutInflater.from(myContext);
        private List<OrderInfo.OrderItemsBean> orderList;

        public GridViewAdapter(List<OrderInfo.OrderItemsBean> orderList) {
            this.orderList = orderList;
        }

        @Override
        public int getCount() {
            // Caps the thumbnails at three. Two items give 2 cells, and five items give 3 cells.
            return orderList.size() <= 3 ? orderList.size() : 3;
        }

        @Override
        public Object getItem(int i) {
            return orderList.get(i);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since items carry no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh;
            // A recycled cell is reused only when it carries a holder tag. Otherwise a fresh cell
            // is inflated without a parent and tagged, so the next reuse skips the lookup.
            if (convertView != null && convertView.getTag() != null) {
                vh = (ViewHolder) convertView.getTag();
            } else {
                convertView = layoutInflater.inflate(R.layout.gridview_image_item, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }

            // The thumbnail string is passed straight to SimpleDraweeView, which loads the image
            // asynchronously.
            vh.goodPic.setImageURI(orderList.get(position).getThumbnail());

            return convertView;
        }

        /**
         * Caches the image view for one cell. ButterKnife fills the annotated field from the cell
         * view when the holder is created.
         */
        public class ViewHolder {

            @BindView(R.id.good_pic)
            SimpleDraweeView goodPic;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
