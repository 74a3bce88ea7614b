/*
 * Shows the signed-in user's saved delivery addresses as a list and lets the user add, edit,
 * delete or make one the default. When opened with the "type" extra equal to finishType, it also
 * lets the user pick one and return it. The list comes from the GET request built in getGetRequest
 * and is reloaded on every onResume and after a successful delete or default change. Adding and
 * editing both open NewAddressActivity with "code" 0 or 1, and a finishType result from there is
 * passed straight back to this screen's caller. The value stored in imei is read once permission
 * allows and is sent with default changes.
 */
package com.bradelia.mall.activity.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.user.adapter.AddressAdapter;
import com.bradelia.mall.base.BaseListActivity;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.base.RecycleViewDivider;
import com.bradelia.mall.bean.AddressInfo;
import com.bradelia.mall.bean.StatueInfo;
import com.bradelia.mall.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 地址管理
 */

public class AddressManagementActivity extends BaseListActivity<AddressInfo> {
    /**
     * Request code for the READ_PHONE_STATE prompt; onRequestPermissionsResult matches on it to
     * tell its own answer from others, which go to super.
     */
    private static final int REQUEST_PERMISSION_CODE_1 = 101;
    @BindView(R.id.titleText)
    TextView titleText;
    /**
     * type holds the caller's mode; bindView overwrites the 22221 start value with the "type"
     * extra, or 0 when absent. Only when it equals finishType (22222) does the screen act as a
     * picker: row taps return the address and leaving sets result finishType. Example: a caller
     * passing 22222 gets the tapped address back, while one passing nothing gets no result code
     * set.
     */
    private int type = 22221, finishType = 22222;
    /**
     * Tells NewAddressActivity which form to open: 0 for a new address, 1 for editing the
     * AddressInfo sent with it.
     */
    private int code = 0;
    /**
     * Null until permission is granted, or read at once below Android M; editAddress sends it as
     * the "diu" parameter either way.
     */
    private String imei;


    @OnClick(R.id.add_new_address)
    void newAddress() {
        code = 0;
        Intent intent = new Intent(this,NewAddressActivity.class);
        intent.putExtra("code",code);
        intent.putExtra("type",type);
        // The mode value doubles as the request code; onActivityResult ignores it and checks only
        // the result code.
        startActivityForResult(intent,type);
    }

    @OnClick(R.id.backClickLayout)
    void backClick() {
        // In picker mode the caller gets result finishType with no address extra; in any other
        // mode no result is set.
        if(type == finishType ){
            setResult(this.finishType);
        }
        this.finish();
    }

    /**
     * 按 返回 键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same rule as backClick; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(type == finishType ){
                setResult(this.finishType);
            }
            this.finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_management;
    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
        titleText.setText("地址管理");

        // Read here, after the field initialiser, so every later mode check uses the caller's
        // value.
        type = getIntent().getIntExtra("type",0);
        // Adds a divider in line_color between the vertical address rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.VERTICAL,17,getResources().getColor(R.color.line_color)));

        // Below Android M the permission is granted at install, so the value is read at once. From
        // M on it is requested at runtime and read in onRequestPermissionsResult if the user
        // agrees.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_PERMISSION_CODE_1);
            } else {
                imei = Utils.getIMEI(this);//获取imei号
            }
        } else {
            imei = Utils.getIMEI(this);//获取imei号
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE_1:
                // A dismissed prompt can deliver an empty results array, so the length is checked
                // before the first entry is read.
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imei = Utils.getIMEI(this);//获取imei号
                } else {
                    getAppContext().showToast("授权失败，地址无法添加");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected BaseQuickAdapter<AddressInfo, MyBaseViewHolder> getAdapter() {

        // Each row action from AddressAdapter is routed back here: delete asks for confirmation,
        // edit opens the form, the default button resubmits the address, and a row tap returns it
        // only in picker mode.
        AddressAdapter adapter = new AddressAdapter(this,R.layout.listitem_address);
        adapter.setOnClickListener(new AddressAdapter.OnClickListener() {

            @Override
            public void onDeleteChickListener(final AddressInfo item) {
                new AlertDialog.Builder(AddressManagementActivity.this)
                        .setTitle("提示")
                        .setMessage("确认要删除该地址？")
                        .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                deleteAddress(item);
                            }
                        })
                        .setNegativeButton("返回",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).show();
            }

            @Override
            public void onEditChickListener(AddressInfo item) {
                // Editing passes the whole AddressInfo along with code 1. The outcome comes back
                // through onActivityResult, as it does for a new address.
                code = 1;
                Intent intent = new Intent(AddressManagementActivity.this,NewAddressActivity.class);
                intent.putExtra("AddressInfo",item);
                intent.putExtra("code",code);
                intent.putExtra("type",type);
                startActivityForResult(intent,type);
            }

            @Override
            public void onDefaultClickListener(AddressInfo item) {
                // Making an address default goes through editAddress, which sends every field back
                // with isDefault set to true.
                editAddress(item);
            }

            @Override
            public void onItemClickListener(AddressInfo item) {
                if(type == finishType) {
                    Intent intent = new Intent();
                    intent.putExtra("AddressInfo", item);
                    setResult(finishType, intent);
                    finish();
                }
            }
        });
        return adapter;
    }

    @Override
    protected Type getDataType() {
        // The list element type is ArrayList<AddressInfo>, built through a Gson TypeToken so the
        // generic argument is kept.
        return new TypeToken<ArrayList<AddressInfo>>(){}.getType();
    }


    @Override
    protected PostRequest getPostRequest() {
        // Only the GET request below is supplied; this one returns null.
        return null;
    }

    @Override
    protected GetRequest getGetRequest() {
        // Always asks for page 1 for the current user's id.
        return (GetRequest) OkGo.get("https://www.mall.example/yyyshopping/app/receiver/list.jhtml")
                .params("pageNumber", 1)
                .params("userId", getAppContext().getUserInfo().getUserid());
    }

    @Override
    protected void overLoad() {

    }

    @Override
    protected void itemClick(AddressInfo item, View view, int position) {

    }

    /**
     * 删除地址
     */
    private void deleteAddress(final AddressInfo addressInfo) {
        OkGo.<String>post("https://www.mall.example/yyyshopping/app/receiver/delete.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("receiverId", addressInfo.getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        StatueInfo info = gson.fromJson(response.body(), StatueInfo.class);
                        // Only a "success" status shows a toast and reloads; any other status
                        // leaves the list as it is.
                        if (info.getType().equals("success")){
                            getAppContext().showToast("删除成功");
                            exeLoadData(true);
                        }
                    }
                });
    }

    /**
     * 编辑地址
     */
    private void editAddress(final AddressInfo addressInfo){
        // areaids is a comma-separated path, and only its last entry goes out as areaId. Example:
        // "1,5,12" splits into three parts and sends "12".
        String[] areaids = addressInfo.getAreaids().split(",");
        OkGo.<String>post("https://www.mall.example/yyyshopping/app/receiver/update.jhtml")
                .params("userId", getAppContext().getUserInfo().getUserid())
                .params("receiverId", addressInfo.getId())
                .params("address", addressInfo.getAddress())
                .params("areaName", addressInfo.getAreaName())
                .params("consignee",addressInfo.getConsignee())
                .params("houseNumber", addressInfo.getHouseNumber())
                .params("location",addressInfo.getLocation())
                .params("phone", addressInfo.getPhone())
                .params("diu", imei)
                .params("zipCode", "116000")
                .params("isDefault", true)
                .params("areaId", areaids[areaids.length - 1])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        StatueInfo info = gson.fromJson(response.body(), StatueInfo.class);
                        // A body that parses to null is shown as a network error, as is any status
                        // other than success or warn. A warn status shows the server's own
                        // message.
                        if (info == null) {
                            getAppContext().showToast("网络异常");
                        } else if (info.getType().equals("success")) {
                            exeLoadData(true);
                            // In picker mode the result is set but the screen stays open, so the
                            // user can still tap a row to return it.
                            if(type == finishType){
                                setResult(finishType);
                            }
                        } else if (info.getType().equals("warn")) {
                            getAppContext().showToast(info.getContent());
                        } else {
                            getAppContext().showToast("网络异常");
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the list after NewAddressActivity closes, without
        // reading its result.
        exeLoadData(true);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On a finishType result from NewAddressActivity, its AddressInfo extra is forwarded to
        // this screen's caller and this screen closes as well. Other result codes only lead to the
        // reload in onResume.
        if(resultCode == finishType) {
            Intent intent = new Intent();
            intent.putExtra("AddressInfo", data.getSerializableExtra("AddressInfo"));
            setResult(finishType, intent);
            finish();
        }
    }
}
