/*
 * Sign-in screen. The login button checks the phone format and a non-empty password, then posts
 * both while a progress dialog shows. On success the returned UserInfo is stored app-wide and
 * handed back with result code 10001 before the screen closes. The register and change-password
 * screens start with request code 10008. When either returns result code 10008 with a user and a
 * password, onActivityResult fills the fields and signs in with them.
 */
package com.bradelia.mall.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.MainActivity;
import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.UserInfo;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.vUserEdit)
    EditText    vUserEdit;
    @BindView(R.id.vPawEdit)
    EditText    vPawEdit;
    @BindView(R.id.titleText)
    TextView    titleText;

    /**
     * Credentials handed back by the register or change-password screen; read only in
     * onActivityResult.
     */
    private String user;
    private String password;

    @OnClick(R.id.vLoginBtn)
    void vLoginBtnClick() {
        String phoneStr = vUserEdit.getText().toString();
        String pawStr = vPawEdit.getText().toString();
        // The phone is checked first, so an invalid number with an empty password reports only the
        // phone error.
        if (!StringUtils.isPhone(phoneStr)) {
            getAppContext().showToast("请正确输入手机号！");
        } else if (StringUtils.isEmpty(pawStr)) {
            getAppContext().showToast("密码不能为空！");
        } else {
            // Dismissed in both onSuccess and onError.
            final ProgressDialog dialog = new ProgressDialog(LoginActivity.this);
            dialog.setMessage("登录中...");
            dialog.show();
            OkGo.<UserInfo>post("https://mall.example/yyyshopping/app/login/submit.jhtml")
                    .tag(this)
                    .params("username", phoneStr)
                    .params("password", pawStr)
                    .execute(new JsonCallBack<UserInfo>(new TypeToken<UserInfo>() {
                    }.getType()) {
                        @Override
                        public void onSuccess(Response<UserInfo> response) {
                            dialog.dismiss();
                            // Stored in the app context before finishing, so other screens can
                            // read the signed-in user.
                            getAppContext().setUserInfo(response.body());
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.putExtra("UserInfo", response.body());
                            // The caller gets the user in the "UserInfo" extra with result code
                            // 10001.
                            setResult(10001, intent);
                            finish();
                        }

                        @Override
                        public void onError(Response<UserInfo> response) {
                            super.onError(response);
                            dialog.dismiss();
                            // For an IllegalStateException its own message is shown; any other
                            // failure shows a generic network-error toast.
                            if (response.getException() instanceof IllegalStateException) {
                                getAppContext().showToast(response.getException().getMessage());
                            } else {
                                getAppContext().showToast("网络异常");
                            }
                        }
                    });
        }
    }

    @OnClick(R.id.vRegBtn)
    void vRegBtnClick() {
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        // If the started screen returns result code 10008, onActivityResult signs in with what it
        // hands back.
        startActivityForResult(intent, 10008);
    }

    @OnClick(R.id.vFindPaw)
    void vFindPawClick() {
        Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
        startActivityForResult(intent, 10008);
    }

    @OnClick(R.id.back)
    void backClick() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        titleText.setText("登录");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so either started screen can trigger this. Example:
        // registration returns 10008 with user and password, the fields are filled, and
        // vLoginBtnClick runs the same checks and request as a button press.
        if (resultCode == 10008) {
            user = data.getStringExtra("user");
            password = data.getStringExtra("password");

            if (!StringUtils.isEmpty(user) && !StringUtils.isEmpty(password)) {
                vUserEdit.setText(user);
                vPawEdit.setText(password);
                vLoginBtnClick();
            }
        }
    }
}
