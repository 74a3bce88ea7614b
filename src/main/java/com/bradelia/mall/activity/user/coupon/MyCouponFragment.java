/*
 * Shows one category of the signed-in user's coupons, chosen by an int type passed through the
 * fragment arguments. newInstance stores the type, and initView reads it back and builds the
 * adapter. Each onResume, whether it comes from the lifecycle or is called by the host activity,
 * turns the type into the isUsed and hasExpired fields and posts a list request. The reply fills
 * the adapter and toggles the empty view and the link to the claim center. The flags are instance
 * fields shared by getByMemberList, getPostRequest and the callbacks, so they carry over between
 * reloads.
 */
package com.bradelia.mall.activity.user.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.user.adapter.CouponAdapter;
import com.bradelia.mall.base.BaseFragment;
import com.bradelia.mall.bean.CouponCodesInfo;
import com.bradelia.mall.utils.JsonCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * @description : 我的抵值券Fragment
 */
public class MyCouponFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the type and initView reads it.
     */
    public static final String ORDER_FRAGMENT = "tab_fragment";
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private CouponAdapter couponAdapter;
    @BindView(R.id.consumer)
    TextView consumer;
    private int type;
    private boolean hasExpired;
    private boolean isUsed;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    /**
     * Opens the claim center; when the user comes back, onResume reloads this list so newly
     * claimed coupons show.
     */
    @OnClick(R.id.consumer)
    void consumerClick() {
        Intent intent = new Intent(getActivity(), ConsumerCenterActivity.class);
        startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_coupon;
    }

    public static MyCouponFragment newInstance(int type) {
        MyCouponFragment fragment = new MyCouponFragment();
        Bundle bundle = new Bundle();
        // The int is boxed to an Integer here, which is why getInt in initView can still read it
        // back.
        bundle.putSerializable(ORDER_FRAGMENT, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // With no argument getInt yields 0, which matches no switch case, so both flags keep their
        // last values (false at first) and the request goes out with the same parameters as type
        // 1.
        type = getArguments().getInt(ORDER_FRAGMENT);
        couponAdapter = new CouponAdapter(R.layout.listitem_coupon, type, getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(couponAdapter);
    }

    @Override
    protected void initData() {

    }

    private void getByMemberList() {
        // Type 1 clears both flags, type 2 sets only isUsed and leaves hasExpired as it was, and
        // type 3 sets hasExpired. The leftover hasExpired for type 2 never reaches the server
        // because the isUsed branch of getPostRequest does not send it.
        switch (type) {
            case 1:
                hasExpired = false;
                isUsed = false;
                break;
            case 2:
                isUsed = true;
                break;
            case 3:
                hasExpired = true;
                isUsed = false;
                break;
        }
        // With no user info no request is sent and the list stays as it was.
        if (getApplication().getUserInfo() != null) {
            getPostRequest();
        }
    }

    private void getPostRequest() {
        progressDialogDismiss();
        showProgressDialog("");
        // The used-coupon request omits hasExpired; the other request sends both flags.
        if (isUsed) {
            OkGo.<CouponCodesInfo>post("https://shop.example/yyyshopping/app/coupon/byMemberList.jhtml")
                    .tag(this)
                    .params("userId", getApplication().getUserInfo().getUserid())
                    .params("isUsed", isUsed)
                    .execute(new JsonCallBack<CouponCodesInfo>(new TypeToken<CouponCodesInfo>() {
                    }.getType()) {
                        @Override
                        public void onSuccess(Response<CouponCodesInfo> response) {
                            progressDialogDismiss();
                            // A null or empty list shows the empty view and always hides the claim
                            // link on this tab; a non-empty list hides the empty view and leaves
                            // the link as it was.
                            if (response.body().getCouponCodes() == null || response.body().getCouponCodes().size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                consumer.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            couponAdapter.setNewData(response.body().getCouponCodes());
                        }

                        @Override
                        public void onError(Response<CouponCodesInfo> response) {
                            super.onError(response);
                            progressDialogDismiss();
                            if (response.getException() instanceof IllegalStateException) {
                                getApplication().showToast(response.getException().getMessage());
                            } else {
                                getApplication().showToast("网络异常");
                            }
                        }
                    });
        } else {
            OkGo.<CouponCodesInfo>post("https://shop.example/yyyshopping/app/coupon/byMemberList.jhtml")
                    .tag(this)
                    .params("userId", getApplication().getUserInfo().getUserid())
                    .params("hasExpired", hasExpired)
                    .params("isUsed", isUsed)
                    .execute(new JsonCallBack<CouponCodesInfo>(new TypeToken<CouponCodesInfo>() {
                    }.getType()) {
                        @Override
                        public void onSuccess(Response<CouponCodesInfo> response) {
                            progressDialogDismiss();
                            if (response.body().getCouponCodes() == null || response.body().getCouponCodes().size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                // isUsed is false in this branch, so an empty list hides the link
                                // only for type 3; on type 1 the link stays as it was.
                                if (hasExpired || isUsed) {
                                    consumer.setVisibility(View.GONE);
                                }
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            couponAdapter.setNewData(response.body().getCouponCodes());
                        }

                        @Override
                        public void onError(Response<CouponCodesInfo> response) {
                            super.onError(response);
                            progressDialogDismiss();
                            if (response.getException() instanceof IllegalStateException) {
                                getApplication().showToast(response.getException().getMessage());
                            } else {
                                getApplication().showToast("网络异常");
                            }
                        }
                    });
        }

    }

    @Override
    public void onResume() {
        // Fetches before calling super, on every resume and on each page selection in the host, so
        // the list is rebuilt from the server each time.
        getByMemberList();
        super.onResume();
    }
}
