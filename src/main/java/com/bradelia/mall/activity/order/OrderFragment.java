/*
 * Shows one tab of the user's order list by supplying BaseListFragment with a layout, an adapter,
 * the JSON element type, the list request and an item-click action. The position given to
 * newInstance picks the orderType sent with the request. The empty overlay follows whether the
 * list is empty, and a tapped order opens OrderInfoActivity. An update is requested on every
 * resume and after a login result.
 */
package com.bradelia.mall.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.order.adapter.OrderAdapter;
import com.bradelia.mall.base.BaseListFragment;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.OrderInfo;
import com.bradelia.mall.bean.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class OrderFragment extends BaseListFragment<OrderInfo> {
    /**
     * Argument key for the tab position; it is stored as a Serializable Integer, which getInt
     * reads back unboxed.
     */
    public static final String ORDER_FRAGMENT = "tab_fragment";
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    /**
     * Filter sent as orderType; it starts as "all" and getPostRequest overwrites it, so a position
     * outside 1 to 3 keeps whatever value the field last held.
     */
    private String orderType = "all";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    /**
     * Puts the position into the arguments so it survives fragment re-creation; OrderTabActivity
     * and OrderTabFragment pass 1, 2 and 3.
     */
    public static OrderFragment newInstance(int position) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ORDER_FRAGMENT, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void setEmptyView(boolean isEmpty) {
        if(isEmpty){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseQuickAdapter<OrderInfo, MyBaseViewHolder> getAdapter() {
        return new OrderAdapter();

    }

    @Override
    protected Type getDataType() {
        return  new TypeToken<ArrayList<OrderInfo>>() {
        }.getType();
    }

    @Override
    protected PostRequest getPostRequest() {
        // Example: newInstance(2) stores 2, so the switch below sets orderType to "unpayment".
        int position = getArguments().getInt(ORDER_FRAGMENT);
        switch (position){
            case 1:
                orderType = "untaked";
                break;
            case 2:
                orderType = "unpayment";
                break;
            case 3:
                orderType = "complete";
                break;
            default:
                break;
        }
        // With no logged-in user no request is built and null is returned, because the userId
        // parameter below needs the user info.
        if(getApplication().getUserInfo()==null)return null;
        // count is fixed at 999 and is sent with the user id and the chosen orderType.
        return OkGo.post("https://mall.example/yyyshopping/app/order/list.jhtml")
                .params("count", 999)
                .params("userId",getApplication().getUserInfo().getUserid())
                .params("orderType",orderType);
    }

    @Override
    protected void itemClick(OrderInfo item, View view, int position) {
        // Hands the tapped order to OrderInfoActivity as a serializable extra under the
        // "OrderInfo" key, which that screen reads back.
        Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
        intent.putExtra("OrderInfo", item);
        getActivity().startActivity(intent);
    }


    @Override
    public void onResume() {
        // Asks for an update before the base onResume, so the list is refreshed each time this tab
        // comes back, for example after an order is cancelled in OrderInfoActivity.
        onUpdateRequested(true);
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code; for 10001, data must be non-null
        // because its UserInfo extra is read directly.
        switch (resultCode){
            case 10001:
                UserInfo userInfo = (UserInfo) data.getSerializableExtra("UserInfo");
                if (userInfo != null) {
                    OkGo.post("https://mall.example/yyyshopping/app/order/list.jhtml")
                            .params("count", 999)
                            .params("userId",userInfo.getUserid())
                            .params("orderType",orderType);
                    // The list's own request (getPostRequest) loads the new user's orders.
                    onUpdateRequested(true);
                }
                break;
        }
    }
}
