/*
 * Shows the page reached after a successful recharge, displaying the price stored on the shared
 * payResultInfo followed by 元. The back arrow and the return button both close it.
 */
package com.bradelia.mall.activity.purse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

public class PurseDeposticSuccessActivity extends BaseActivity {
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.top_title)
	TextView topTitle;
	@BindView(R.id.top_title_right)
	TextView topTitleRight;
	@BindView(R.id.activity_sotre_list)
	LinearLayout activitySotreList;
	@BindView(R.id.tv_price)
	TextView tvPrice;
	@BindView(R.id.tv_goback_pursehome)
	TextView tvGobackPursehome;

	@OnClick(R.id.iv_back)
	void ivBackClick() {
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_deposit_success;
	}

	@Override
	protected void initView() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initData() {
		// The price was set by PurseDepositCardActivity on submit, so a stored "120.0" shows as
		// 120.0元.
		tvPrice.setText(getAppContext().payResultInfo.getPrice()+"元");
	}

	@OnClick({R.id.top_title_right, R.id.tv_goback_pursehome})
	public void onViewClicked(View view) {
		// top_title_right is routed here too but matches no case, so clicking it does nothing.
		switch (view.getId()) {
			case R.id.tv_goback_pursehome:
				finish();
				break;
		}
	}
}
