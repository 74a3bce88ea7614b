package com.bradelia.mall.activity.user.adapter;

import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.user.coupon.ConsumerCenterActivity;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.CouponInfo;
import com.bradelia.mall.utils.StringUtils;

/**
 * Coupon list where coupons that have not started show a live countdown; call cancelAllTimers when
 * the list goes away so the timers stop.
 */
public class ConsumerCenterAdapter extends BaseQuickAdapter<CouponInfo, MyBaseViewHolder>{

    /**
     * Timers are keyed by the coupon id cast to int; binding the same id again cancels the earlier
     * timer and replaces the map entry.
     */
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    public ConsumerCenterAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 取消所有定时器
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        int length = countDownMap.size();
        // Only cancels the timers; the entries stay in the map.
        for (int i = 0; i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    @Override
    protected void convert(MyBaseViewHolder helper, final CouponInfo item) {

        // The countdown this holder still runs (this coupon bound again, or the coupon it showed
        // before it was recycled) stops: a holder counts down for its current coupon only.
        if (helper.itemView.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) helper.itemView.getTag()).cancel();
            helper.itemView.setTag(null);
        }
        // The grab button claims this row's coupon, whether it shows now or when the countdown
        // ends.
        helper.getView(R.id.receipt_progress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onGetCouponClickListener(item);
            }
        });
        // A started coupon shows either the status view (already robbed) or the grab button.
        if (item.isHasBegun()) {
            if (item.isHasRobbed()) {
                helper.setVisible(R.id.receipt_time, false)
                        .setVisible(R.id.receipt_status, true)
                        .setVisible(R.id.receipt_progress, false);
            }
            else {
                helper.setVisible(R.id.receipt_time, false)
                        .setVisible(R.id.receipt_status, false)
                        .setVisible(R.id.receipt_progress, true);
            }
        }
        else {
            // ConsumerCenterActivity.clockOffset is subtracted from the device clock before
            // comparing with the begin date. Example: begin 10,000, device clock 9,000, offset
            // -500 gives 10,000 - 9,500 = 500 ms to wait.
            long time = item.getBeginDate() - (System.currentTimeMillis() - ConsumerCenterActivity.clockOffset);
            if (time > 0) { // 未抢光，没抢过，未开始
                helper.setVisible(R.id.receipt_time, true)
                        .setVisible(R.id.receipt_status, false)
                        .setVisible(R.id.receipt_progress, false);
                // Ticks once per second, and onTick writes into this holder's views until the
                // holder is bound again.
                CountDownTimer countDownTimer = new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String hour;
                        // Hours are not capped at 24. Example: 90,061,000 ms gives hours "25",
                        // minutes "01", seconds "01".
                        if (millisUntilFinished / 1000 / 60 / 60 > 0) {
                            hour = millisUntilFinished / 1000 / 60 / 60 + "";
                            if (hour.length() < 2) {
                                hour = "0" + hour;
                            }
                        }
                        else {
                            hour = "00";
                        }
                        String minute;
                        if (millisUntilFinished / 1000 % 3600 / 60 > 0) {
                            minute = millisUntilFinished / 1000 % 3600 / 60 + "";
                            if (minute.length() < 2) {
                                minute = "0" + minute;
                            }
                        }
                        else {
                            minute = "00";
                        }
                        String second;
                        if (millisUntilFinished / 1000 % 3600 % 60 > 0) {
                            second = millisUntilFinished / 1000 % 3600 % 60 + "";
                            if (second.length() < 2) {
                                second = "0" + second;
                            }
                        }
                        else {
                            second = "00";
                        }
                        helper.setText(R.id.hour, hour)
                                .setText(R.id.minute, minute)
                                .setText(R.id.second, second);
                    }

                    @Override
                    public void onFinish() {
                        // 倒计时结束显示可抢购
                        helper.setVisible(R.id.receipt_time, false)
                                .setVisible(R.id.receipt_status, false)
                                .setVisible(R.id.receipt_progress, true);
                    }
                };
                countDownTimer.start();
                // Stored so cancelAllTimers can stop it later; a timer still kept for this coupon
                // (bound before in another holder) stops first.
                if (countDownMap.get((int) item.getId()) != null) {
                    countDownMap.get((int) item.getId()).cancel();
                }
                countDownMap.put((int)item.getId(), countDownTimer);
                helper.itemView.setTag(countDownTimer);
            }
            else { // 未抢光，没抢过，已开始，存在时间差排除此种情况
                // A begin time already reached, after the clock adjustment, shows the grab button
                // directly with no countdown.
                helper.setVisible(R.id.receipt_time, false)
                        .setVisible(R.id.receipt_status, false)
                        .setVisible(R.id.receipt_progress, true);
            }
        }
        helper.setText(R.id.coupon_type, item.getCouponType())
                .setText(R.id.name, item.getName())
                .setText(R.id.time, StringUtils.longToString(item.getBeginDate(), "yyyy-MM-dd") +
                        "-" + StringUtils.longToString(item.getEndDate(), "yyyy-MM-dd"));
        // For "fullCut" the threshold is an amount in 元 and the value is the truncated used
        // amount; any other use way treats the start amount as a piece count.
        if ("fullCut".equals(item.getUseWay())) {
            helper.setText(R.id.start_amount, "满" + StringUtils.floatToString(item.getStartAmount()) + "元可用")
                    .setText(R.id.worth_price, (int) item.getUsedAmount() + "");

            helper.setBackgroundRes(R.id.worth_price, R.mipmap.goods_icon_one_default)
                    .setBackgroundRes(R.id.coupon_type_layout, R.mipmap.goods_icon_two_default)
                    .setBackgroundRes(R.id.image_button, R.mipmap.goods_icon_three_default);
        } else {
            String price = item.getUsedAmount() + "";
            // Drops ".0" for whole values. Example: 5.0 shows "5", while 5.5 stays "5.5".
            if ( item.getUsedAmount() == (int) item.getUsedAmount()) {
                price = (int) item.getUsedAmount() + "";
            }
            // The "件" threshold is the start amount as a piece count.
            helper.setText(R.id.start_amount, "满" + (int)item.getStartAmount() + "件可用")
                    .setText(R.id.worth_price, price + "");

            helper.setBackgroundRes(R.id.worth_price, R.mipmap.goods_icon_oneb_default)
                    .setBackgroundRes(R.id.coupon_type_layout, R.mipmap.goods_icon_two_default)
                    .setBackgroundRes(R.id.image_button, R.mipmap.goods_icon_threeb_default);
        }
    }
    private ConsumerCenterAdapter.OnClickListener mOnClickListener;

    public void setOnClickListener (ConsumerCenterAdapter.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
    public interface OnClickListener {
       void onGetCouponClickListener(CouponInfo item);
    }
}
