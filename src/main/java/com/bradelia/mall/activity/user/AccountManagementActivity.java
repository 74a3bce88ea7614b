/*
 * Shows the logged-in account's phone number and offers logout, which clears the stored user in
 * AppContext and then closes the screen.
 */
package com.bradelia.mall.activity.user;

import android.view.View;
import android.widget.TextView;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

/**
 * 账户管理：显示登录的账号，退出登录
 */
public class AccountManagementActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_management;
    }

    @Override
    protected void initView() {
        setActionBarTitle("账户管理");
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setUserInfo(null) also removes the saved user from the app preferences, so the
                // logout still holds after the app restarts.
                getAppContext().setUserInfo(null);
                finish();
            }
        });
    }

    /**
     * This screen relies on a user being logged in; the mobile number is read once, when the
     * screen opens.
     */
    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.account)).setText(getAppContext().getUserInfo().getMobile());
    }
}
