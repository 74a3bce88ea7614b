/*
 * Sets the wallet payment password for the first time, confirmed by an SMS code of type
 * PAYMENTPWDSET. initData fetches an AES-wrapped RSA public key into key, and popup keypads fill
 * the two password fields when they close. Submit unwraps the key, RSA-encrypts the second entry,
 * Base64-encodes it and posts it with the user id and trimmed code. Submit can only work after the
 * key request has succeeded.
 */
package com.bradelia.mall.activity.purse;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.purse.keyboard.PopEnterPassword;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.bean.PurseLoadingRsaKeyInfo;
import com.bradelia.mall.bean.PurseVCodeInfo;
import com.bradelia.mall.bean.StatueInfo;
import com.bradelia.mall.utils.AESUtils;
import com.bradelia.mall.utils.Base64;
import com.bradelia.mall.utils.CallBack;
import com.bradelia.mall.utils.CountDownTimerUtils;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.RsaUtils;
import com.bradelia.mall.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.qiujuer.genius.ui.widget.Button;

public class PurseSetPasswordActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_title_right)
    TextView topTitleRight;
    @BindView(R.id.tv_setpsd_phonenum)
    TextView tvSetpsdPhonenum;
    @BindView(R.id.et_setpw_captcha)
    EditText etSetpwCaptcha;
    @BindView(R.id.bt_getcaptcha)
    Button btGetcaptcha;
    @BindView(R.id.et_first_setpw)
    TextView etFirstSetpw;
    @BindView(R.id.et_second_setpw)
    TextView etSecondSetpw;
    @BindView(R.id.bt_setpw_submit)
    TextView btSetpwSubmit;
    @BindView(R.id.activity_sotre_list)
    LinearLayout activitySotreList;
    /**
     * Wrapped public key from getkey; null until that request succeeds, and only the submit branch
     * reads it.
     */
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bradelia_purse_setpassword;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText("设置密码");
        // Shows e.g. "13812345678" as "138****5678"; a number shorter than 11 characters makes
        // substring throw.
        String phonenum = getAppContext().getUserInfo().getMobile().substring(0, 3) + "****" + getAppContext().getUserInfo().getMobile().substring(7, 11);
        tvSetpsdPhonenum.setText(phonenum);
    }

    @Override
    protected void initData() {
        getAesToRsaPublicKey();
    }

    @OnClick({R.id.iv_back, R.id.tv_setpsd_phonenum, R.id.et_setpw_captcha, R.id.bt_getcaptcha, R.id.et_first_setpw, R.id.et_second_setpw, R.id.bt_setpw_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_getcaptcha:
                // No progress dialog is shown here, and onSuccess does nothing, so the only sign
                // of success is the SMS itself.
                OkGo.<PurseVCodeInfo>post("https://www.mall.example/yyyshopping/app/vcode/send.jhtml").params("username", getAppContext().getUserInfo().getMobile()).params("messageType", "PAYMENTPWDSET").execute(new JsonCallBack<PurseVCodeInfo>(new TypeToken<PurseVCodeInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<PurseVCodeInfo> response) {

                    }

                    @Override
                    public void onError(Response<PurseVCodeInfo> response) {
                        super.onError(response);
                        // Only IllegalStateException messages are shown to the user; other errors
                        // pass silently after the base handling.
                        if (response.getException() instanceof IllegalStateException) {
                            getAppContext().showToast(response.getException().getMessage());
                        }
                    }
                });
                // Starts a 120-second countdown with 1-second ticks right away, regardless of the
                // request's result.
                new CountDownTimerUtils(btGetcaptcha, 120000, 1000).start();

                break;
            case R.id.et_first_setpw:
                // Hides the system keyboard before the bottom popup keypad appears.
                closeSoftKeyBoard(this);
                PopEnterPassword popEnterPassword = new PopEnterPassword(this);
                popEnterPassword.showAtLocation(etFirstSetpw, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The field is written only on dismiss; tapping again replaces its text with the
                // new popup's result.
                popEnterPassword.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //这里是pop输入框消失的时候  需要实现的效果
                        String passWord = popEnterPassword.getPassWord();
                        etFirstSetpw.setText(passWord);
                    }
                });
                break;
            case R.id.et_second_setpw:
                closeSoftKeyBoard(this);
                PopEnterPassword popEnterPassword2 = new PopEnterPassword(this);
                popEnterPassword2.showAtLocation(etSecondSetpw, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                popEnterPassword2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //这里是pop输入框消失的时候  需要实现的效果
                        String passWord = popEnterPassword2.getPassWord();
                        etSecondSetpw.setText(passWord);
                    }
                });
                break;
            case R.id.bt_setpw_submit:
                try {
                    // the server's RSA public key arrives AES-encrypted; the password is sent RSA-encrypted
                    String rsaKey = AESUtils.AESDecode(PublicKey.aesRule, key);
                    java.security.PublicKey publickey = RsaUtils.loadPublicKey(rsaKey);
                    // The key is decoded and the password encrypted before validation, so a null
                    // or bad key ends the submit in the catch block with a network message.
                    byte[] passwordByte = RsaUtils.encryptData(getSecondPw().getBytes(), publickey);
                    String overPassword = Base64.encode(passwordByte);
                    // The SMS code is checked before either password, so an empty code is reported
                    // even when the passwords are also empty.
                    if (StringUtils.isEmpty(getCaptcha())) {
                        getAppContext().showToast("请输入验证码");
                    } else if (StringUtils.isEmpty(getFirstPw())) {
                        getAppContext().showToast("请输入密码");
                    } else if (StringUtils.isEmpty(getSecondPw())) {
                        // The empty confirm field gets its own prompt, separate from the one for
                        // the first entry.
                        getAppContext().showToast("请输入确认密码");
                    } else if (getFirstPw().equals(getSecondPw())) {
                        progressDialogDismiss();
                        showProgressDialog("");
                        // Identifies the user by id rather than phone number and sends the trimmed
                        // code with the encrypted password.
                        OkGo.<StatueInfo>post("https://www.mall.example/yyyshopping/app/password/setPayPassword.jhtml").params("userId", getAppContext().getUserInfo().getUserid()).params("vCode", getCaptcha()).params("payPassword", overPassword).execute(new CallBack<StatueInfo>(new TypeToken<StatueInfo>() {
                        }.getType()) {
                            @Override
                            public void onSuccess(Response<StatueInfo> response) {
                                // The dialog is closed before the result is examined, so it closes
                                // on both outcomes.
                                progressDialogDismiss();
                                getAppContext().showToast(response.body().getContent());
                                // Comparing from the literal side means a null type simply leaves
                                // the screen open instead of throwing.
                                if ("success".equals(response.body().getType())) {
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Response<StatueInfo> response) {
                                super.onError(response);
                                if (response.getException() instanceof IllegalStateException) {
                                    getAppContext().showToast(response.getException().getMessage());
                                }
                                progressDialogDismiss();
                            }
                        });
                    } else {
                        getAppContext().showToast("两次输入的密码不同");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getAppContext().showToast("网络异常");
                }
                break;
        }
    }

    /**
     * Matches the whole input: a leading letter with a final digit, or a digit followed later by a
     * final letter. "a1b" and "ab1" pass; "abc" and "123" fail.
     */
    public static boolean ispsd(String psd) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        p = Pattern.compile("^[a-zA-Z].*[0-9]|.*[0-9].*[a-zA-Z]");
        m = p.matcher(psd);
        b = m.matches();
        return b;
    }

    public String getCaptcha() {
        // Surrounding spaces are dropped from the code for both the empty check and the request;
        // the password fields are not trimmed.
        return etSetpwCaptcha.getText().toString().trim();
    }

    public String getFirstPw() {
        return etFirstSetpw.getText().toString();
    }

    public String getSecondPw() {
        return etSecondSetpw.getText().toString();
    }

    /**
     * Does nothing while the window has no decor view, since peekDecorView then returns null.
     */
    public void closeSoftKeyBoard(Activity context) {
        View view = context.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A failed request leaves key unchanged, so submitting afterwards cannot build a public key.
     */
    private void getAesToRsaPublicKey() {
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<PurseLoadingRsaKeyInfo>post("https://www.mall.example/yyyshopping/app/password/getkey.jhtml").execute(new JsonCallBack<PurseLoadingRsaKeyInfo>(new TypeToken<PurseLoadingRsaKeyInfo>() {
        }.getType()) {
            @Override
            public void onSuccess(Response<PurseLoadingRsaKeyInfo> response) {
                progressDialogDismiss();
                // Stored in wrapped form and unwrapped only when the user submits.
                key = response.body().getEncodekey();
            }

            @Override
            public void onError(Response<PurseLoadingRsaKeyInfo> response) {
                super.onError(response);
                progressDialogDismiss();
            }
        });
    }
}
