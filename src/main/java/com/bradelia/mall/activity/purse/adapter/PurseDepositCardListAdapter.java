/*
 * Shows deposit options as cards with the amount, an optional "充…送…" bonus line and a check mark
 * driven by isCheck. Taps go to one static listener, so the selection logic lives in the caller,
 * and setOnClickItemListener must have been called before any card is tapped.
 */
package com.bradelia.mall.activity.purse.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.PurseDepositCardInfo;

import java.util.List;

public class PurseDepositCardListAdapter extends BaseQuickAdapter<PurseDepositCardInfo, MyBaseViewHolder> {


    /**
     * Static, so every adapter instance shares this one listener, and the last call to
     * setOnClickItemListener replaces it.
     */
    private static OnItemClickListener mOnItemClickListener;

    public PurseDepositCardListAdapter(int layoutResId, List<PurseDepositCardInfo> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(final MyBaseViewHolder helper, final PurseDepositCardInfo item) {
        // The cast drops the fraction, so 99.9 shows as "99".
        helper.setText(R.id.tv_deposit_card_num, (int) item.getAmount() + "");

        if (item.getAwardAmount() == 0) {
            helper.setVisible(R.id.tv_deposit_card_num2, false);
        } else {
            helper.setVisible(R.id.tv_deposit_card_num2, true);
            // For example, amount 100 and award 20 give "充100元送20元".
            helper.setText(R.id.tv_deposit_card_num2, "充" + (int) item.getAmount() + "元送" + (int) item.getAwardAmount() + "元");
        }

        if (item.isCheck()) {
            helper.setVisible(R.id.checked, true);
        } else {
            helper.setVisible(R.id.checked, false);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click passes item and helper on without changing isCheck, so the listener
                // has to update the check state and refresh the list.
                mOnItemClickListener.onItemClickListener(item, helper);
                //价格选择
            }
        });
    }

    public static void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(PurseDepositCardInfo item, MyBaseViewHolder helper);
    }


}
