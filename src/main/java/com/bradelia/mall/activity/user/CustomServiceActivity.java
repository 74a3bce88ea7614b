/*
 * Customer service menu. The phone entry opens the dialer with the service number, and the two
 * pickup entries open PickupExplainActivity, differing only in the "key" extra. From Android 6.0
 * the dialer opens only once CALL_PHONE is held: requestPermission asks for it when it is missing,
 * and onRequestPermissionsResult opens the dialer unless the answer is a denial.
 */
package com.bradelia.mall.activity.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

public class CustomServiceActivity extends BaseActivity {
    @BindView(R.id.titleText)
    TextView titleText;

    @OnClick(R.id.back)
    void backClick() {
        finish();
    }

    @OnClick(R.id.customPhone)
    void customPhoneClick() {
        requestPermission();
    }

    @OnClick(R.id.pickupTerm)
    void pickupTermClick() {
        Intent intent = new Intent(CustomServiceActivity.this, PickupExplainActivity.class);
        // Both pickup entries share one screen; only this key value, 0 here and 1 below, tells
        // them apart.
        intent.putExtra("key", 0);
        startActivity(intent);
    }

    @OnClick(R.id.pickupTime)
    void pickupTimeClick() {
        Intent intent = new Intent(CustomServiceActivity.this, PickupExplainActivity.class);
        intent.putExtra("key", 1);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_service;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        titleText.setText("客服中心");
    }

    @Override
    protected void initData() {

    }

    private void requestPermission() {
        // Runtime permissions start at API 23 (M); older versions grant at install, so the dialer
        // opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The same code that onRequestPermissionsResult matches in its case 100.
            int REQUEST_CODE_CONTACT = 100;
            String[] permissions = {Manifest.permission.CALL_PHONE};
            //验证是否许可权限
            for (String str : permissions) {
                if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_CONTACT);
                } else {
                    // ACTION_DIAL puts the number in the dialer; the user still presses call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "12345678900"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "12345678900"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // Only a first result that is not granted shows the failure toast. Any other
                // outcome, including an empty result array, opens the dialer.
                if (grantResults.length >= 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CustomServiceActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "12345678900"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
            break;
            default:
                // Other request codes go to the base handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
