/*
 * Renders the user's coupon codes in one of three states fixed by the type given at construction:
 * 1 is unused, 2 is used and 3 is expired, so one adapter instance shows only one state. Each row
 * reads the wrapped coupon for its type label, name and a "begin-end" date range in yyyy-MM-dd.
 * The use way chooses between an amount threshold ("元", fullCut) and a piece threshold ("件"), and
 * also picks the background images. Used and expired rows get grey images, grey value text and a
 * grey button. Only unused rows get a working button.
 */
package com.bradelia.mall.activity.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.classification.CommoditySearchActivity;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.CouponCodeInfo;
import com.bradelia.mall.utils.StringUtils;

public class CouponAdapter extends BaseQuickAdapter<CouponCodeInfo, MyBaseViewHolder>{

    /**
     * Fixed for the adapter's lifetime. A value outside 1 to 3 matches no case, so only the common
     * texts are set and the button and threshold keep whatever the layout gave them.
     */
    private int type;// 1 未使用，2 已使用，3 已过期

    /**
     * Needed to start the search screen from the button and to resolve the grey text colour.
     */
    private Context context;

    public CouponAdapter(int layoutResId, int type, Context context) {
        super(layoutResId);
        this.type = type;
        this.context = context;
    }

    @Override
    protected void convert(MyBaseViewHolder helper, final CouponCodeInfo item) {
        helper.setText(R.id.coupon_type, item.getCoupon().getCouponType())
                .setText(R.id.name, item.getCoupon().getName())
                .setText(R.id.time, StringUtils.longToString(item.getCoupon().getBeginDate(), "yyyy-MM-dd") +
                        "-" + StringUtils.longToString(item.getCoupon().getEndDate(), "yyyy-MM-dd"));
        switch (type) {
            case 1:
                helper.setBackgroundRes(R.id.coupon_button, R.drawable.red_corners_bg)
                        .setText(R.id.coupon_button, "立即使用");

                // The extras "searchKey" = "coupon" and "id" = the coupon's id open
                // CommoditySearchActivity filtered to goods this coupon applies to.
                helper.getView(R.id.coupon_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CommoditySearchActivity.class);
                        intent.putExtra("searchKey", "coupon");
                        intent.putExtra("id", item.getCoupon().getId());
                        context.startActivity(intent);
                    }
                });

                // For fullCut, both the threshold and the value are truncated to int. For example,
                // a start amount of 99.5 shows "满99元可用" and a used amount of 10.8 shows "10".
                if ("fullCut".equals(item.getCoupon().getUseWay())) {
                    helper.setText(R.id.start_amount, "满" + (int)item.getCoupon().getStartAmount() + "元可用")
                            .setText(R.id.worth_price, (int) item.getCoupon().getUsedAmount() + "");
                    helper.setBackgroundRes(R.id.worth_price, R.mipmap.goods_icon_one_default)
                            .setBackgroundRes(R.id.coupon_type_layout, R.mipmap.goods_icon_two_default)
                            .setBackgroundRes(R.id.image_button, R.mipmap.goods_icon_three_default);

                } else {
                    // Decimals are kept only when the used amount has a fraction. For example, 5.0
                    // shows "5" while 5.5 stays "5.5".
                    String price = item.getCoupon().getUsedAmount() + "";
                    if ( item.getCoupon().getUsedAmount() == (int) item.getCoupon().getUsedAmount()) {
                        price = (int) item.getCoupon().getUsedAmount() + "";
                    }

                    // The "件" threshold is the start amount as a piece count.
                    helper.setText(R.id.start_amount, "满" + (int)item.getCoupon().getStartAmount() + "件可用")
                            .setText(R.id.worth_price, price + "");
                    // The "b" image set marks piece-count coupons, as opposed to the amount-based
                    // fullCut images.
                    helper.setBackgroundRes(R.id.worth_price, R.mipmap.goods_icon_oneb_default)
                            .setBackgroundRes(R.id.coupon_type_layout, R.mipmap.goods_icon_two_default)
                            .setBackgroundRes(R.id.image_button, R.mipmap.goods_icon_threeb_default);
                }
                break;
            case 2:
                // Same texts as an unused coupon, but the grey "huise" image set replaces the
                // coloured one.
                if ("fullCut".equals(item.getCoupon().getUseWay())) {
                    helper.setText(R.id.start_amount, "满" + (int)item.getCoupon().getStartAmount() + "元可用")
                            .setText(R.id.worth_price, (int) item.getCoupon().getUsedAmount() + "");
                    helper.setBackgroundRes(R.id.worth_price, R.mipmap.goods_icon_onehuise_default)
                            .setBackgroundRes(R.id.coupon_type_layout, R.mipmap.goods_icon_twohuise_default)
                            .setBackgroundRes(R.id.image_button, R.mipmap.goods_icon_threehuise_default);
                } else {
                    String price = item.getCoupon().getUsedAmount() + "";
                    if ( item.getCoupon().getUsedAmount() == (int) item.getCoupon().getUsedAmount()) {
                        price = (int) item.getCoupon().getUsedAmount() + "";
                    }

                    helper.setText(R.id.start_amount, "满" + (int)item.getCoupon().getStartAmount() + "件可用")
                            .setText(R.id.worth_price, price + "");
                    helper.setBackgroundRes(R.id.worth_price, R.mipmap.goods_icon_onehuiseb_default)
                            .setBackgroundRes(R.id.coupon_type_layout, R.mipmap.goods_icon_twohuise_default)
                            .setBackgroundRes(R.id.image_button, R.mipmap.goods_icon_threehuiseb_default);
                }
                // No listener is ever attached in this state, so the grey "已使用" button only labels
                // the row. The value text also turns grey.
                helper.setBackgroundRes(R.id.coupon_button, R.drawable.gray_corner_bg)
                        .setTextColor(R.id.worth_price, ContextCompat.getColor(context, R.color.text_989898))
                        .setText(R.id.coupon_button, "已使用");
                break;
            case 3:
                // Expired coupons use the same grey image sets as used ones. Only the button label
                // differs.
                if ("fullCut".equals(item.getCoupon().getUseWay())) {
                    helper.setText(R.id.start_amount, "满" + (int)item.getCoupon().getStartAmount() + "元可用")
                            .setText(R.id.worth_price, (int) item.getCoupon().getUsedAmount() + "");
                    helper.setBackgroundRes(R.id.worth_price, R.mipmap.goods_icon_onehuise_default)
                            .setBackgroundRes(R.id.coupon_type_layout, R.mipmap.goods_icon_twohuise_default)
                            .setBackgroundRes(R.id.image_button, R.mipmap.goods_icon_threehuise_default);
                } else {
                    String price = item.getCoupon().getUsedAmount() + "";
                    if ( item.getCoupon().getUsedAmount() == (int) item.getCoupon().getUsedAmount()) {
                        price = (int) item.getCoupon().getUsedAmount() + "";
                    }

                    helper.setText(R.id.start_amount, "满" + (int)item.getCoupon().getStartAmount() + "件可用")
                            .setText(R.id.worth_price, price + "");
                    helper.setBackgroundRes(R.id.worth_price, R.mipmap.goods_icon_onehuiseb_default)
                            .setBackgroundRes(R.id.coupon_type_layout, R.mipmap.goods_icon_twohuise_default)
                            .setBackgroundRes(R.id.image_button, R.mipmap.goods_icon_threehuiseb_default);
                }
                // Same grey styling as used coupons, labelled "已过期".
                helper.setBackgroundRes(R.id.coupon_button, R.drawable.gray_corner_bg)
                        .setTextColor(R.id.worth_price, ContextCompat.getColor(context, R.color.text_989898))
                        .setText(R.id.coupon_button, "已过期");
                break;
        }
    }

}
