/*
 * Lets the user pick one prepaid card and one payment method, then starts payment for that card.
 * initView loads the cards with getCardData and shows them in a two-column grid; an item click
 * records the card's id, amount and awardAmount and marks it as the only checked card.
 * onViewClicked keeps the three payment check boxes as a single choice. On submit it stores the
 * price on the shared payResultInfo and calls unionPay, weixinPay or alipay, each of which posts
 * the user id and card id and passes the server's reply to the payment SDK or PayUtils.
 * onActivityResult reads the pay_result extra and opens PurseDeposticSuccessActivity on success,
 * which shows the price stored here.
 */
package com.bradelia.mall.activity.purse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.purse.adapter.PurseDepositCardListAdapter;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.AddressInfo;
import com.bradelia.mall.bean.CartOrderInfo;
import com.bradelia.mall.bean.NewOrderInfo;
import com.bradelia.mall.bean.Order;
import com.bradelia.mall.bean.OrderPayInfo;
import com.bradelia.mall.bean.PurseDepositCardInfo;
import com.bradelia.mall.bean.PurseDepositCardList;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.PayUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;

public class PurseDepositCardActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.top_title)
	TextView topTitle;
	@BindView(R.id.top_title_right)
	TextView topTitleRight;
	@BindView(R.id.weixin_pay_check)
	CheckBox weixinPayCheck;
	@BindView(R.id.weixin_pay)
	LinearLayout weixinPay;
	@BindView(R.id.ali_pay)
	LinearLayout aliPay;
	@BindView(R.id.ali_pay_check)
	CheckBox aliPayCheck;
	@BindView(R.id.tv_text1)
	TextView tvText1;
	@BindView(R.id.tv_text2)
	TextView tvText2;
	@BindView(R.id.vv_1)
	View vv1;
	@BindView(R.id.vv_2)
	View vv2;
	@BindView(R.id.ll_pay_yinlian)
	LinearLayout llPayYinlian;
	@BindView(R.id.unionpay_check)
	CheckBox unionpayCheck;
	@BindView(R.id.activity_deposit_card_submit)
	TextView activityDepositCardSubmit;
	@BindView(R.id.mr_depositcard)
	RecyclerView mrDepositcard;
	/**
	 * Id of the selected card as a string, sent as cardId by all three payment requests; it stays
	 * null until an item is clicked.
	 */
	private String depositCard;
	private PurseDepositCardListAdapter purseDepositCardListAdapter;
	/**
	 * Backing list shared with the adapter: getCardData refills it in place and check edits its
	 * items, so the adapter shows the changes once notified.
	 */
	private ArrayList<PurseDepositCardInfo> purseDepositCardList = new ArrayList<>();
	private NewOrderInfo orderInfo;
	private AddressInfo receiverInfo;
	private CartOrderInfo cartOrderInfo;
	/**
	 * Amount and bonus of the selected card; their sum becomes the price shown on the success
	 * page.
	 */
	private float amount;
	private float awardAmount;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_deposit_card;
	}

	@Override
	protected void initView() {
		ButterKnife.bind(this);
		topTitle.setText("储值卡");
		String userId = getAppContext().getUserInfo().getUserid()+"";
		// The request is asynchronous and its callback runs on the main thread after initView
		// returns, so the adapter created below already exists when the list is filled.
		getCardData();
		mrDepositcard.setItemAnimator(new DefaultItemAnimator());
		mrDepositcard.addItemDecoration(new RecycleViewDivider(getAppContext(), GridLayoutManager.VERTICAL, 0, ContextCompat.getColor(this, R.color.white)));//RecyclerView分割线
		GridLayoutManager manager = new GridLayoutManager(getAppContext(), 2);
		manager.setOrientation(GridLayoutManager.VERTICAL);
		manager.setSmoothScrollbarEnabled(true);
		mrDepositcard.setLayoutManager(manager);
		// The adapter gets the same list instance, so cards fetched later appear after
		// notifyDataSetChanged.
		purseDepositCardListAdapter = new PurseDepositCardListAdapter(R.layout.listitem_deposit_card, purseDepositCardList);
		purseDepositCardListAdapter.setOnClickItemListener(new PurseDepositCardListAdapter.OnItemClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onItemClickListener(PurseDepositCardInfo item, MyBaseViewHolder helper) {
				// The id is turned into a string here because the payment requests send it as the
				// cardId parameter.
				depositCard = item.getId() + "";
				amount = item.getAmount();
				awardAmount = item.getAwardAmount();
				check(item.getId());
				// The submit button turns active and clickable only if one of the three payment
				// boxes is checked; otherwise it is grey and ignores clicks.
				if (!unionpayCheck.isChecked() && !weixinPayCheck.isChecked() && !aliPayCheck.isChecked()) {
					activityDepositCardSubmit.setBackgroundColor(Color.parseColor("#cdcdcd"));
					activityDepositCardSubmit.setClickable(false);
				}

                if (unionpayCheck.isChecked() || weixinPayCheck.isChecked() || aliPayCheck.isChecked()){
					activityDepositCardSubmit.setBackgroundColor(Color.parseColor("#e51c22"));
					activityDepositCardSubmit.setClickable(true);
				}else if (!unionpayCheck.isChecked() && !weixinPayCheck.isChecked() && !aliPayCheck.isChecked()){
					activityDepositCardSubmit.setBackgroundColor(Color.parseColor("#cdcdcd"));
					activityDepositCardSubmit.setClickable(false);
				}
			}
		});
		mrDepositcard.setAdapter(purseDepositCardListAdapter);

	}
	/**
	 * Marks the card whose id equals cardId as checked and clears every other one, so at most one
	 * card is checked. If no id matches, all are cleared. The whole grid is redrawn afterwards.
	 */
	private void check(long cardId) {

		//被选中是背景
		for (int i = 0; i <purseDepositCardList.size();i++){
			if (purseDepositCardList.get(i).getId() ==cardId) {
				purseDepositCardList.get(i).setCheck(true);
			} else {

				purseDepositCardList.get(i).setCheck(false);
			}
		}
		purseDepositCardListAdapter.notifyDataSetChanged();

	}

	@Override
	public void onLoadMoreRequested() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * Handler from PayUtils, built when the activity is constructed and passed to PayUtils.alipay
	 * in alipay.
	 */
	private Handler mHandler = PayUtils.getAlipayHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null result Intent is read. The pay_result extra is compared, ignoring case,
		// with success, cancel and failed, and any other value does nothing.
		if (data != null) {
			String payResult = data.getExtras().getString("pay_result");
			if (payResult.equalsIgnoreCase("success")) {   //支付成功
				// Both branches open PurseDeposticSuccessActivity. The first also shows a success
				// toast, and is taken when payResultInfo or its address is null.
				if (getAppContext().payResultInfo == null || getAppContext().payResultInfo.getAddress() == null) {
					//跳转支付成功页面
					getAppContext().showToast(" 支付成功！ ");
					 Intent intent = new Intent(this, PurseDeposticSuccessActivity.class);
					 startActivity(intent);
				}else {
					//跳转支付成功页面
					Intent intent = new Intent(this, PurseDeposticSuccessActivity.class);
					startActivity(intent);
				}
			} else if (payResult.equalsIgnoreCase("cancel")) {
				getAppContext().showToast(" 支付已取消！ ");
			} else if (payResult.equalsIgnoreCase("failed")) {
				getAppContext().showToast(" 支付失败,请重试！ ");
			}
		}
	}

	@OnClick({R.id.iv_back, R.id.activity_deposit_card_submit, R.id.unionpay_check, R.id.weixin_pay_check, R.id.ali_pay_check, R.id.ll_pay_yinlian, R.id.ali_pay, R.id.weixin_pay})
	public void onViewClicked(View view) {
		// Tapping a payment box or its row checks that method and unchecks the other two, so at
		// most one method stays checked.
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.ll_pay_yinlian:
				unionpayCheck.setChecked(true);
				weixinPayCheck.setChecked(false);
				aliPayCheck.setChecked(false);
				break;
			case R.id.unionpay_check:
				unionpayCheck.setChecked(true);
				weixinPayCheck.setChecked(false);
				aliPayCheck.setChecked(false);
				break;
			case R.id.ali_pay:
				aliPayCheck.setChecked(true);
				weixinPayCheck.setChecked(false);
				unionpayCheck.setChecked(false);
				break;
			case R.id.ali_pay_check:
				unionpayCheck.setChecked(false);
				weixinPayCheck.setChecked(false);
				aliPayCheck.setChecked(true);
				break;
			case R.id.weixin_pay:
				weixinPayCheck.setChecked(true);
				unionpayCheck.setChecked(false);
				aliPayCheck.setChecked(false);
				break;
			case R.id.weixin_pay_check:
				unionpayCheck.setChecked(false);
				weixinPayCheck.setChecked(true);
				aliPayCheck.setChecked(false);
				break;
			case R.id.activity_deposit_card_submit:
				// Marks payResultInfo as a wallet payment and stores the price that
				// PurseDeposticSuccessActivity later displays.
				getAppContext().payResultInfo.setPurse(true);
				// The floats are added before string concatenation, so an amount of 100 with an
				// awardAmount of 20 stores "120.0".
				getAppContext().payResultInfo.setPrice(amount + awardAmount + "");
				// Union is tested first, then weixin; if neither is checked, the alipay path runs.
				if (unionpayCheck.isChecked()) {
					unionPay();
				} else if (weixinPayCheck.isChecked()) {
					weixinPay();
				} else {
					alipay();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Fetches the prepaid cards for this user. The list is cleared before addAll so a repeated
	 * call does not duplicate cards. On error only the dialog closes and the list keeps what it
	 * had.
	 */
	public void getCardData(){
		progressDialogDismiss();
		showProgressDialog("");
		OkGo.<PurseDepositCardList>post("https://www.mall.example/yyyshopping/app/prepaidCard/list.jhtml")
				.params("userId", getAppContext().getUserInfo().getUserid())
				.execute(new JsonCallBack<PurseDepositCardList>(new TypeToken<PurseDepositCardList>() {
				}.getType()) {
					@Override
					public void onSuccess(Response<PurseDepositCardList> response) {
						if (response.body() != null){
							purseDepositCardList.clear();
							purseDepositCardList.addAll(response.body().getList());
							purseDepositCardListAdapter.notifyDataSetChanged();
						}
						progressDialogDismiss();

					}
					@Override
					public void onError(Response<PurseDepositCardList> response) {
						super.onError(response);
						progressDialogDismiss();
					}
				});
	}

	/**
	 * Posts the user id and cardId to get a transaction number (tn), then passes it to
	 * UPPayAssistEx.startPay; that payment's result comes back through onActivityResult.
	 */
	private void unionPay() {
		progressDialogDismiss();
		showProgressDialog("");
		OkGo.<OrderPayInfo>post("https://www.mall.example/yyyshopping/app/union/wallet/topay.jhtml")
				.params("userId", getAppContext().getUserInfo().getUserid())
				.params("cardId", depositCard)
				.execute(new JsonCallBack<OrderPayInfo>(new TypeToken<OrderPayInfo>() {
				}.getType()) {
					@Override
					public void onSuccess(Response<OrderPayInfo> ylpayinfo) {
						progressDialogDismiss();
						if (ylpayinfo.body() != null) {
							final String serverMode = "00";     //"00"-银联正式环境; "01"-银联测试环境
							UPPayAssistEx.startPay(PurseDepositCardActivity.this, null, null, ylpayinfo.body().getTn(), serverMode);
						}
					}
					@Override
					public void onError(Response<OrderPayInfo> response) {
						progressDialogDismiss();
						// The toast shows the request exception's own message.
						getAppContext().showToast(response.getException().getMessage());
						super.onError(response);
					}
				});
	}
	/**
	 * Reads the reply as plain text and parses it with Gson into OrderPayInfo before calling
	 * PayUtils.wxPay. An empty body parses to null, and then no payment starts.
	 */
	private void weixinPay() {
		progressDialogDismiss();
		showProgressDialog("");
		OkGo.<String>post("https://www.mall.example/yyyshopping/app/weixin/wallet/topay.jhtml")
				.params("userId", getAppContext().getUserInfo().getUserid())
				.params("cardId", depositCard)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						progressDialogDismiss();
						OrderPayInfo orderPayInfo = new Gson().fromJson(response.body(), OrderPayInfo.class);
						if (orderPayInfo != null) {
							PayUtils.wxPay(PurseDepositCardActivity.this, orderPayInfo);
						}
					}
					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						getAppContext().showToast(response.getException().getMessage());
						progressDialogDismiss();
					}
				});
	}

	/**
	 * Requests a signed order string for the card and passes it to PayUtils.alipay along with
	 * mHandler.
	 */
	private void alipay() {
		progressDialogDismiss();
		showProgressDialog("");
		OkGo.<Order>post("https://www.mall.example/yyyshopping/app/alipay/wallet/sign.jhtml")
				.params("userId", getAppContext().getUserInfo().getUserid())
				.params("cardId", depositCard)
				.execute(new JsonCallBack<Order>(new TypeToken<Order>() {
				}.getType()) {
					@Override
					public void onSuccess(Response<Order> response) {
						progressDialogDismiss();
						if (response.body() != null) {
							PayUtils.alipay(PurseDepositCardActivity.this, mHandler, response.body().getOrderString());
						}
					}
					@Override
					public void onError(Response<Order> response) {
						super.onError(response);
						getAppContext().showToast(response.getException().getMessage());
						progressDialogDismiss();
					}
				});
	}
}
