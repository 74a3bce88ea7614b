/*
 * Fills bill list rows from PurseBillInfo items. Each row can show a month header, an optional
 * bonus tag and one of two groups: a consumption group or a recharge group. The type string
 * chooses the group and the field whose amount is shown. Every visibility is set in both
 * directions because the library reuses holders, so a view hidden for one item must be shown again
 * for the next.
 */
package com.bradelia.mall.activity.purse.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.PurseBillInfo;
import com.bradelia.mall.utils.StringUtils;

public class PurseBillAdapter extends BaseQuickAdapter<PurseBillInfo, MyBaseViewHolder> {

    public PurseBillAdapter() {
        super(R.layout.listitem_bill_left);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, PurseBillInfo item) {
        // Only items flagged with isHaveTitle show the month header. For example, month "5" gives
        // the subtitle "以下是您账号的5月账单".
        if (item.isHaveTitle()) {
            helper.setVisible(R.id.title, true);
            helper.setText(R.id.li_tv_month_all, item.getMonth());
            helper.setText(R.id.li_tv_month, "以下是您账号的" + item.getMonth() + "月账单");
        } else {
            helper.setVisible(R.id.title, false);
        }


        // A bonus of zero or less hides the tag. A positive bonus is formatted by
        // StringUtils.floatToString and wrapped as "(赠…)".
        if (item.getAwardAmount() > 0) {
            helper.setVisible(R.id.recharge_awardAmount, true);
            helper.setText(R.id.recharge_awardAmount, "(赠" + StringUtils.floatToString(item.getAwardAmount()) + ")");
        } else {
            helper.setVisible(R.id.recharge_awardAmount, false);
        }


        // A null type throws NullPointerException in the string switch. Any type not listed sets
        // neither group, so the two groups keep whatever visibility the reused holder had.
        switch (item.getType()) {
            case "memberPayment":
                helper.setVisible(R.id.consumption, true);
                helper.setVisible(R.id.recharge, false);
                helper.setText(R.id.consumption_time, item.getDateString());
                // Payments use getDebit and get a "-" prefix, while both recharge types below use
                // getTempPrice with "+".
                helper.setText(R.id.consumption_amount, "-" + StringUtils.floatToString(item.getDebit()));
                helper.setText(R.id.consumption_title, "用户消费");
                break;
            case "adminRecharge":
                helper.setVisible(R.id.consumption, false);
                helper.setVisible(R.id.recharge, true);
                helper.setText(R.id.recharge_time, item.getDateString());
                helper.setText(R.id.recharge_amount, "+" + StringUtils.floatToString(item.getTempPrice()));
                helper.setText(R.id.recharge_title, "系统充值");
                break;
            case "adminRefunds":
                helper.setVisible(R.id.consumption, true);
                helper.setVisible(R.id.recharge, false);
                helper.setText(R.id.consumption_time, item.getDateString());
                // Refunds appear in the consumption group, but they take getCredit with a "+"
                // sign.
                helper.setText(R.id.consumption_amount, "+" + StringUtils.floatToString(item.getCredit()));
                helper.setText(R.id.consumption_title, "用户退款");
                break;
            case "memberRecharge":
                helper.setVisible(R.id.consumption, false);
                helper.setVisible(R.id.recharge, true);
                helper.setText(R.id.recharge_time, item.getDateString());
                helper.setText(R.id.recharge_amount, "+" + StringUtils.floatToString(item.getTempPrice()));
                helper.setText(R.id.recharge_title, "用户充值");
                break;
        }
    }

}
