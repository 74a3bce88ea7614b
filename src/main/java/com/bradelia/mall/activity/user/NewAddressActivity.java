/*
 * Lets a user create a new delivery address or edit an existing one, and sends it to the server. A
 * passed-in AddressInfo puts the screen in edit mode: its fields fill the form, and a request
 * looks up its area's gPoints. The area popup sets areaId, the area label and gPoints. The address
 * row opens SelectAddressActivity only once gPoints is known, and that screen's result fills the
 * address text and location. Submit validates the form, posts it to the update or add endpoint
 * depending on whether addressInfo is set, and returns the saved receiver to the caller with type
 * as the result code.
 */
package com.bradelia.mall.activity.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.AddressInfo;
import com.bradelia.mall.bean.City;
import com.bradelia.mall.bean.ReceiverInfo;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.bradelia.mall.utils.Utils;
import com.bradelia.mall.widget.ChoiceAddressPop;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

public class NewAddressActivity extends BaseActivity {

    /**
     * Request code for SelectAddressActivity; onActivityResult checks the result code, not the
     * request code, against this same value.
     */
    public static final int selectAddressCode = 10002;
    @BindView(R.id.consignee)
    EditText consignee;
    @BindView(R.id.area_name)
    TextView areaName;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.house_number)
    EditText houseNumber;
    @BindView(R.id.is_default)
    CheckBox isDefault;
    @BindView(R.id.top_title)
    TextView titleText;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.edit_address)
    RelativeLayout editAddress;
    /**
     * Overlay shown while the area popup is open and hidden again when the popup is cancelled or
     * dismissed.
     */
    @BindView(R.id.view)
    View view;
    /**
     * 代表区域id
     */
    private String areaId;
    /**
     * Points string of the chosen area, set by the area popup or by the lookup in initData;
     * addressClick refuses to continue while it is empty.
     */
    private String gPoints;
    /**
     * Non-null only in edit mode; its presence selects the update endpoint on submit, and it is
     * forwarded to SelectAddressActivity.
     */
    private AddressInfo addressInfo;
    /**
     * Sent as "diu" on submit; filled in initData or in the permission callback.
     */
    private String imei;
    /**
     * code picks the title in initView (0 new, 1 edit); type is echoed back as the result code
     * and, when 22222, forces the default box on at submit.
     */
    private int code, type;
    /**
     * Taken from the edited address or from the SelectAddressActivity result, and posted unchanged
     * on submit.
     */
    private String location;
    private ChoiceAddressPop myPop;


    @OnClick(R.id.back)
    void backClick() {
        finish();
    }

    @OnClick(R.id.address)
    void addressClick() {
        // The address picker needs the area's gPoints, so an area must be chosen first.
        if (StringUtils.isEmpty(gPoints)) {
            getAppContext().showToast("请选择区域");
        } else {
            Intent intent = new Intent(this, SelectAddressActivity.class);
            intent.putExtra("gPoints", gPoints);
            if (addressInfo != null)
                intent.putExtra("addressInfo", addressInfo);
            startActivityForResult(intent, selectAddressCode);
        }
    }

    @OnClick(R.id.area_click)
    void areaClick() {
        // The keyboard is closed so it does not cover the popup, which opens at the bottom of the
        // screen.
        closeKeyboard();
        view.setVisibility(View.VISIBLE);
        myPop = new ChoiceAddressPop(this, new ChoiceAddressPop.OnItemClickListener() {
            @Override
            public void onChoiceListener(City city) {
                // The id is kept as text, the same form that initData compares against and that
                // submit posts.
                areaId = city.getId() + "";
                areaName.setText(city.getFullName());
                // Choosing a new area does not clear the address or location picked for the
                // previous one.
                gPoints = city.getgPoints();
            }

            @Override
            public void onReceiverChoiceListener(AddressInfo receiver) {

            }


            @Override
            public void showLoading(boolean isShow) {
                // Any open dialog is dismissed first, so true reopens it and false only hides it.
                progressDialogDismiss();
                if (isShow)
                    showProgressDialog("");
            }

            @Override
            public void onCancelClickListener() {
                // Cancel hides the overlay here, and the dismiss listener set below hides it
                // again.
                view.setVisibility(View.GONE);
                myPop.dismiss();
            }
        });
        myPop.showAtLocation(editAddress, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Covers any dismissal that does not go through the cancel callback, so the overlay never
        // stays visible after the popup is gone.
        myPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                view.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.submit)
    void submitClick() {
        // Checking the box before submitAddAddress means isDefault is sent as true when type is
        // 22222, even if the user unticked it.
        if (type == 22222)
            isDefault.setChecked(true);
        submitAddAddress();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_address;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Missing extras read as 0, so with no "code" the title is the new-address one; codes
        // other than 0 and 1 keep the layout's title.
        code = getIntent().getIntExtra("code", 0);
        type = getIntent().getIntExtra("type", 0);
        switch (code) {
            case 0:
                titleText.setText("新增地址");
                break;
            case 1:
                titleText.setText("编辑地址");
                break;
        }
        // The submit label is the same in both modes.
        submit.setText("保存并使用");
    }

    @Override
    protected void initData() {
        // Edit mode depends only on this extra; without it every field keeps its layout default
        // and submit adds a new receiver.
        addressInfo = (AddressInfo) getIntent().getSerializableExtra("AddressInfo");

        if (addressInfo != null) {
            phone.setText(addressInfo.getPhone());
            address.setText(addressInfo.getAddress());
            areaName.setText(addressInfo.getAreaName());
            consignee.setText(addressInfo.getConsignee());
            houseNumber.setText(addressInfo.getHouseNumber());
            isDefault.setChecked(addressInfo.isDefault());
            location = addressInfo.getLocation();
            // The last id is the area itself and the one before it is its parent, e.g. "1,12,120"
            // gives areaId "120" and the parent "12" for the lookup below.
            String[] areaIds = addressInfo.getAreaids().split(",");
            areaId = areaIds[areaIds.length - 1];
            // The picker needs the area's polygon, not the stored point: it comes with the area in
            // its parent's list ("12" lists "120"), unless another area was chosen meanwhile.
            OkGo.<ArrayList<City>>post("https://shop.example/yyyshopping/app/area/findChildAreaByAreaId.jhtml")
                    .params("areaId", areaIds.length > 1 ? areaIds[areaIds.length - 2] : null)
                    .execute(new JsonCallBack<ArrayList<City>>(new TypeToken<ArrayList<City>>() {
                    }.getType()) {
                        @Override
                        public void onSuccess(Response<ArrayList<City>> response) {
                            for (City city : response.body()) {
                                // Only the entry whose id equals areaId sets gPoints; if none
                                // matches, gPoints keeps its value and addressClick keeps asking
                                // for an area.
                                if (areaId.equals(city.getId() + "")) {
                                    gPoints = city.getgPoints();
                                }
                            }
                        }
                    });
        }


        // The runtime permission request is only needed from Android M; older versions read the id
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE); //检查是否已经授权
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) //未授权
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 101); //申请权限，101在回调中作为requestCode参数传入
            else//已经授权
                imei = Utils.getIMEI(this);

        } else {
            imei = Utils.getIMEI(this);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) { //重写此方法监听权限申请回调
        switch (requestCode) {
            case 101:
                // An empty grantResults, as for a cancelled request, counts as a refusal.
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)//用户同意授权
                    imei = Utils.getIMEI(this);
                else//用户拒绝授权
                    getAppContext().showToast("授权失败，地址无法添加");
                break;
            default:
                // Other request codes are passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying selectAddressCode as its result code is applied; any other
        // result, including a back press, leaves the form untouched.
        if (resultCode == selectAddressCode) {
            address.setText(data.getStringExtra("address"));
            location = data.getStringExtra("location");
            // In edit mode the held AddressInfo is updated too, so reopening the picker passes the
            // new address.
            if (addressInfo != null) {
                addressInfo.setAddress(data.getStringExtra("address"));
                addressInfo.setLocation(data.getStringExtra("location"));
            }

        }
    }


    /**
     * 添加收货地址
     */
    private void submitAddAddress() {
        String phoneStr = phone.getText().toString();
        String addressStr = address.getText().toString();
        String areaStr = areaName.getText().toString();
        String consigneeStr = consignee.getText().toString();
        String houseNum = houseNumber.getText().toString();
        // The checks run in this order and only the first failure is shown; nothing is sent until
        // all of them pass.
        if (StringUtils.isEmpty(consigneeStr)) {
            getAppContext().showToast("请输入联系人姓名");
        } else if ("区域选择".equals(areaStr)) {
            getAppContext().showToast("请选择区域！");
        } else if (StringUtils.isEmpty(addressStr)) {
            getAppContext().showToast("地址不能为空！");
        } else if (StringUtils.isEmpty(houseNum)) {
            getAppContext().showToast("门牌号不能为空！");
        } else if (!StringUtils.isPhone(phoneStr)) {
            getAppContext().showToast("请正确输入手机号！");
        } else {
            // The dialog is closed in both onSuccess and onError of either request.
            showProgressDialog("");

            // Update and add send the same fields, except that update also names the receiver by
            // addressInfo's id.
            if (addressInfo != null) {
                OkGo.<ReceiverInfo>post("https://www.mall.example/yyyshopping/app/receiver/update.jhtml")
                        .params("userId", getAppContext().getUserInfo().getUserid())
                        .params("receiverId", addressInfo.getId())
                        .params("address", addressStr)
                        .params("houseNumber", houseNum)
                        .params("areaName", areaStr)
                        .params("consignee", consigneeStr)
                        .params("phone", phoneStr)
                        .params("location", location)
                        .params("diu", imei)
                        .params("zipCode", "116000")
                        .params("isDefault", isDefault.isChecked())
                        .params("areaId", areaId)
                        .execute(new JsonCallBack<ReceiverInfo>(new TypeToken<ReceiverInfo>() {
                        }.getType()) {
                            @Override
                            public void onSuccess(Response<ReceiverInfo> response) {
                                progressDialogDismiss();
                                Intent intent = new Intent();
                                // The saved receiver from the reply is handed back under
                                // "AddressInfo" with type as the result code, and the screen
                                // closes.
                                intent.putExtra("AddressInfo", response.body().getReceiver());
                                setResult(type, intent);
                                finish();
                            }

                            @Override
                            public void onError(Response<ReceiverInfo> response) {
                                // On failure the dialog closes and the form stays open for another
                                // try; no message is shown to the user.
                                response.getException().printStackTrace();

                                progressDialogDismiss();
                            }
                        });
            } else {
                OkGo.<ReceiverInfo>post("https://www.mall.example/yyyshopping/app/receiver/add.jhtml")
                        .params("userId", getAppContext().getUserInfo().getUserid())
                        .params("address", addressStr)
                        .params("houseNumber", houseNum)
                        .params("areaName", areaStr)
                        .params("consignee", consigneeStr)
                        .params("phone", phoneStr)
                        .params("location", location)
                        .params("diu", imei)
                        .params("zipCode", "116000")
                        .params("isDefault", isDefault.isChecked())
                        .params("areaId", areaId)
                        .execute(new JsonCallBack<ReceiverInfo>(new TypeToken<ReceiverInfo>() {
                        }.getType()) {
                            @Override
                            public void onSuccess(Response<ReceiverInfo> response) {
                                progressDialogDismiss();
                                Intent intent = new Intent();
                                intent.putExtra("AddressInfo", response.body().getReceiver());
                                setResult(type, intent);
                                finish();
                            }

                            @Override
                            public void onError(Response<ReceiverInfo> response) {
                                response.getException().printStackTrace();

                                progressDialogDismiss();
                            }
                        });
            }
        }
    }


}
