/*
 * Reuses the whole registration flow and changes only three things: the screen title, the SMS
 * message type sent with the code request, and the submit endpoint.
 */
package com.bradelia.mall.activity.user;

/**
 * 找回密码：手机号、短信验证码和新密码；成功后把手机号和新密码以 10008 交回登录界面
 */
public class ChangePasswordActivity extends RegisterActivity {

    @Override
    protected String getTitleText() {
        return "找回密码";
    }

    @Override
    protected String getMessageType() {
        return "PASSWORDRESET";
    }

    @Override
    protected String getSubmitUrl() {
        return "https://www.mall.example/yyyshopping/app/member/password/update.jhtml";
    }
}
