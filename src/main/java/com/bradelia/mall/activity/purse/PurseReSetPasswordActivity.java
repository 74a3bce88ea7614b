/*
 * Lets a signed-in user replace the wallet payment password by confirming an SMS code sent to
 * their phone. When the screen loads, initData requests an AES-wrapped RSA public key and stores
 * it in key. Each password field is filled from a PopEnterPassword keypad popup when that popup
 * closes. Submit unwraps the key, RSA-encrypts the second entry, Base64-encodes it and posts it
 * with the phone number and SMS code to the reset endpoint. The submit step therefore relies on
 * the key request having finished first.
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

public class PurseReSetPasswordActivity extends BaseActivity {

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
     * Wrapped public key as returned by the getkey request; it stays null until that request
     * succeeds and is read only by the submit branch.
     */
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bradelia_purse_resetpassword;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText("修改密码");
        // Masks the middle of the phone number: "13812345678" becomes "138" + "****" + "5678". A
        // number shorter than 11 characters makes substring throw.
        String phonenum = getAppContext().getUserInfo().getMobile().substring(0, 3) + "****" + getAppContext().getUserInfo().getMobile().substring(7, 11);
        tvSetpsdPhonenum.setText(phonenum);
    }

    /**
     * The phone number and captcha field are bound too, but the switch below only reacts to the
     * ids that match one of its cases.
     */
    @OnClick({R.id.iv_back, R.id.tv_setpsd_phonenum, R.id.et_setpw_captcha, R.id.bt_getcaptcha, R.id.et_first_setpw, R.id.et_second_setpw, R.id.bt_setpw_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_getcaptcha:
                // Closes any progress dialog still showing before opening a new one for the SMS
                // request.
                progressDialogDismiss();
                showProgressDialog("");
                OkGo.<PurseVCodeInfo>post("https://www.mall.example/yyyshopping/app/vcode/send.jhtml").params("username", getAppContext().getUserInfo().getMobile()).params("messageType", "PAYMENTPWDRESET").execute(new JsonCallBack<PurseVCodeInfo>(new TypeToken<PurseVCodeInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<PurseVCodeInfo> response) {
                        progressDialogDismiss();
                    }

                    @Override
                    public void onError(Response<PurseVCodeInfo> response) {
                        super.onError(response);
                        // Only IllegalStateException messages reach the user; other failures just
                        // close the dialog after the base handling.
                        if (response.getException() instanceof IllegalStateException) {
                            getAppContext().showToast(response.getException().getMessage());
                        }
                        progressDialogDismiss();
                    }
                });
                // Counts down 120000 ms in 1000 ms ticks on the button. It starts as soon as the
                // request is queued, whether or not the send succeeds.
                new CountDownTimerUtils(btGetcaptcha, 120000, 1000).start();
                break;

            case R.id.et_first_setpw:

                // Hides the system keyboard so it does not sit over the popup keypad shown at the
                // bottom.
                closeSoftKeyBoard(this);

                PopEnterPassword popEnterPassword = new PopEnterPassword(this);
                popEnterPassword.showAtLocation(etFirstSetpw, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The field only gets text when the popup is dismissed. Each tap builds a fresh
                // popup whose result overwrites the field.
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
                    // Encryption runs before the empty-field checks, so a missing key or a key
                    // that fails to decode aborts the whole submit with a network message. Only
                    // the second entry is encrypted, and it is sent only if it equals the first.
                    byte[] passwordByte = RsaUtils.encryptData(getSecondPw().getBytes(), publickey);
                    String overPassword = Base64.encode(passwordByte);
                    // Checks run in a fixed order (first entry, second entry, SMS code, then
                    // equality), and only the first failing check shows its message.
                    if (StringUtils.isEmpty(getFirstPw())) {
                        getAppContext().showToast("请输入密码");
                    } else if (StringUtils.isEmpty(getSecondPw())) {
                        getAppContext().showToast("请输入密码");
                    } else if (StringUtils.isEmpty(getCaptcha())) {
                        getAppContext().showToast("请输入验证码");
                    } else if (getFirstPw().equals(getSecondPw())) {
                        progressDialogDismiss();
                        showProgressDialog("");
                        // Sends the full unmasked mobile as username, the encrypted second entry
                        // and the raw, untrimmed SMS code.
                        OkGo.<StatueInfo>post("https://www.mall.example/yyyshopping/app/password/resetPayPassword.jhtml").params("username", getAppContext().getUserInfo().getMobile()).params("payPasswordNew", overPassword).params("vCode", getCaptcha()).execute(new CallBack<StatueInfo>(new TypeToken<StatueInfo>() {
                        }.getType()) {
                            @Override
                            public void onSuccess(Response<StatueInfo> response) {
                                getAppContext().showToast(response.body().getContent());
                                // For any type other than "success" the server's message is shown
                                // and the screen stays open for another try.
                                if (response.body().getType().equals("success")) {
                                    finish();
                                }
                                progressDialogDismiss();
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

    @Override
    protected void initData() {
        getAesToRsaPublicKey();
    }

    /**
     * Whole-string match: either it starts with a letter and ends with a digit, or a digit appears
     * somewhere before a final letter. "ab1" and "1ab" pass; "12" and "ab" fail.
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
        return etSetpwCaptcha.getText().toString();
    }

    public String getFirstPw() {
        return etFirstSetpw.getText().toString();
    }

    public String getSecondPw() {
        return etSecondSetpw.getText().toString();
    }

    /**
     * peekDecorView returns null before the window has a decor view, and in that case nothing is
     * hidden.
     */
    public void closeSoftKeyBoard(Activity context) {
        View view = context.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Posts with no parameters. On failure key keeps its previous value, so a later submit has no
     * usable key.
     */
    private void getAesToRsaPublicKey() {
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<PurseLoadingRsaKeyInfo>post("https://www.mall.example/yyyshopping/app/password/getkey.jhtml").execute(new JsonCallBack<PurseLoadingRsaKeyInfo>(new TypeToken<PurseLoadingRsaKeyInfo>() {
        }.getType()) {
            @Override
            public void onSuccess(Response<PurseLoadingRsaKeyInfo> response) {
                progressDialogDismiss();
                // Kept in wrapped form; it is unwrapped with AESUtils only at submit time.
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
