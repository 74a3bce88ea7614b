/*
 * Collects a phone number, an SMS code and a password, and posts them to the address from
 * getSubmitUrl. getTitleText, getMessageType and getSubmitUrl are the hooks a subclass overrides
 * to reuse the screen for another purpose. The user is expected to request the code first, through
 * the code button. On a successful reply, the typed phone and password go back to the caller as
 * the activity result; every failure appears as a toast.
 */
package com.bradelia.mall.activity.user;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.PurseVCodeInfo;
import com.bradelia.mall.bean.StatueInfo;
import com.bradelia.mall.utils.CallBack;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 注册：手机号、短信验证码和密码；成功后把手机号和密码以 10008 交回登录界面
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;

    /**
     * Default title; subclasses return their own text here.
     */
    protected String getTitleText() {
        return "注册";
    }

    /**
     * Sent as messageType with the code request, so the server sends the SMS for the right
     * purpose; the password-reset subclass returns PASSWORDRESET here.
     */
    protected String getMessageType() {
        return "REGISTER";
    }

    protected String getSubmitUrl() {
        return "https://www.mall.example/yyyshopping/app/member/register.jhtml";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        // Binding must come after setContentView, which BaseActivity runs before initView; until
        // this line the annotated view fields are null.
        ButterKnife.bind(this);
        topTitle.setText(getTitleText());
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.back)
    void backClick() {
        finish();
    }

    @OnClick(R.id.bt_getcode)
    void getCodeClick() {
        // A malformed number stops here with a toast, and no request is sent.
        if (!StringUtils.isPhone(etPhone.getText().toString())) {
            getAppContext().showToast("请正确输入手机号！");
            return;
        }
        // The request carries the number and the purpose from getMessageType; a successful reply
        // only shows a toast, and its body is never read.
        OkGo.<PurseVCodeInfo>post("https://www.mall.example/yyyshopping/app/vcode/send.jhtml")
                .params("username", etPhone.getText().toString())
                .params("messageType", getMessageType())
                .execute(new JsonCallBack<PurseVCodeInfo>(new TypeToken<PurseVCodeInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<PurseVCodeInfo> response) {
                        getAppContext().showToast("验证码已发送");
                    }

                    @Override
                    public void onError(Response<PurseVCodeInfo> response) {
                        // The parent handler runs first; showError then chooses the toast text
                        // from the exception type.
                        super.onError(response);
                        showError(response.getException());
                    }
                });
    }

    @OnClick(R.id.bt_submit)
    void submitClick() {
        // Read once and made final, so the callback returns exactly the values that were
        // submitted, even if the fields change while the request runs.
        final String phone = etPhone.getText().toString();
        final String password = etPassword.getText().toString();
        // The checks run in order and only the first failure is shown. For example, an empty phone
        // and an empty code produce only the phone message.
        if (!StringUtils.isPhone(phone)) {
            getAppContext().showToast("请正确输入手机号！");
        } else if (StringUtils.isEmpty(etCode.getText().toString())) {
            getAppContext().showToast("请输入验证码");
        } else if (StringUtils.isEmpty(password)) {
            getAppContext().showToast("密码不能为空！");
        } else {
            // This dialog is dismissed in both onSuccess and onError.
            showProgressDialog("");
            OkGo.<StatueInfo>post(getSubmitUrl())
                    .params("username", phone)
                    .params("vCode", etCode.getText().toString())
                    .params("password", password)
                    .execute(new CallBack<StatueInfo>(new TypeToken<StatueInfo>() {
                    }.getType()) {
                        @Override
                        public void onSuccess(Response<StatueInfo> response) {
                            progressDialogDismiss();
                            // The server's message is shown whatever the outcome. Only a type of
                            // exactly "success" returns the result and closes the screen; any
                            // other type leaves the form open for another try.
                            getAppContext().showToast(response.body().getContent());
                            if ("success".equals(response.body().getType())) {
                                Intent intent = new Intent();
                                intent.putExtra("user", phone);
                                intent.putExtra("password", password);
                                setResult(10008, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onError(Response<StatueInfo> response) {
                            super.onError(response);
                            progressDialogDismiss();
                            showError(response.getException());
                        }
                    });
        }
    }

    /**
     * An IllegalStateException has its own message shown as is. Any other failure, including a
     * null exception (instanceof is false for null), falls back to the generic network text.
     */
    private void showError(Throwable exception) {
        if (exception instanceof IllegalStateException) {
            getAppContext().showToast(exception.getMessage());
        } else {
            getAppContext().showToast("网络异常");
        }
    }
}
