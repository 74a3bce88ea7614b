/*
 * Resets the wallet payment password for the signed-in user. On load it fetches an encoded key
 * into the key field and shows the stored mobile number with its middle digits masked. The code
 * button asks the server to send a reset code to that mobile. The two password rows open a keypad
 * popup whose result is copied into the row. Submit turns the key into an RSA public key, encrypts
 * the new password, and posts it with the mobile and the code, so the key request must succeed
 * before submit can encrypt.
 */
package com.bradelia.mall.activity.purse;

import android.view.Gravity;
import android.view.View;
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

/**
 * 忘记密码
 */
public class PurseFindPasswordActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_title_right)
    TextView topTitleRight;
    @BindView(R.id.activity_sotre_list)
    LinearLayout activitySotreList;
    @BindView(R.id.tv_goto_shensu)
    TextView tvGotoShensu;
    @BindView(R.id.tv_findpsd_phonenum)
    TextView tvFindpsdPhonenum;
    @BindView(R.id.et_findpw_captcha)
    EditText etFindpwCaptcha;
    @BindView(R.id.bt_findfw_getcaptcha)
    net.qiujuer.genius.ui.widget.Button btFindfwGetcaptcha;
    @BindView(R.id.et_first_findpw)
    TextView etFirstFindpw;
    @BindView(R.id.et_second_findpw)
    TextView etSecondFindpw;
    @BindView(R.id.bt_findpw_submit)
    TextView btFindpwSubmit;

    /**
     * Encoded key from the key request; it stays null until that request succeeds, and submit
     * decodes it with AES to get the RSA public key text.
     */
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purse_findpassword;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText("忘记密码");
        // Set after ButterKnife.bind, so it replaces the listener the binding put on the back
        // icon; back taps call finish directly and never reach onViewClicked.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Keeps characters 0–2 and 7–10 of the mobile and masks the rest, so an 11-digit value
        // abcdefghijk shows as abc****hijk; a mobile shorter than 11 characters makes substring
        // throw StringIndexOutOfBoundsException.
        String phonenum = getAppContext().getUserInfo().getMobile().substring(0,3) + "****" + getAppContext().getUserInfo().getMobile().substring(7,11);
        tvFindpsdPhonenum.setText(phonenum);
    }

    @Override
    protected void initData() {
        // Requests the encoded key up front so it is ready by the time the user submits.
        getAesToRsaPublicKey();
    }

    /**
     * Each getter trims, so input of only spaces reaches the empty checks as an empty string, and
     * surrounding spaces never count in the password comparison.
     */
    public String getCaptcha(){
        return etFindpwCaptcha.getText().toString().trim();
    }
    public String getFirstPw(){
        return etFirstFindpw.getText().toString().trim();
    }
    public String getSecondPw(){
        return etSecondFindpw.getText().toString().trim();
    }

    /**
     * 请求rsa公钥
     */
    private void getAesToRsaPublicKey() {
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<PurseLoadingRsaKeyInfo>post("https://www.mall-server.example/yyyshopping/app/password/getkey.jhtml")
                .execute(new JsonCallBack<PurseLoadingRsaKeyInfo>(new TypeToken<PurseLoadingRsaKeyInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<PurseLoadingRsaKeyInfo> response) {
                        progressDialogDismiss();
                        // Stores the key for the submit branch; each call of this method
                        // overwrites the previous value.
                        key = response.body().getEncodekey();

                    }

                    @Override
                    public void onError(Response<PurseLoadingRsaKeyInfo> response) {
                        super.onError(response);
                        progressDialogDismiss();
                    }
                });
    }

    /**
     * Seven ids are bound to this method but the switch handles only four: the code button, both
     * password rows and submit; taps on top_title or tv_goto_shensu fall through with no action.
     */
    @OnClick({R.id.iv_back,R.id.top_title,R.id.tv_goto_shensu, R.id.bt_findfw_getcaptcha, R.id.et_first_findpw, R.id.et_second_findpw, R.id.bt_findpw_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.bt_findfw_getcaptcha://获取验证码
                // Asks the server to send a reset code, with messageType PAYMENTPWDRESET, to the
                // user's mobile; a success response needs no handling here, so onSuccess is empty.
                OkGo.<PurseVCodeInfo>post("https://www.mall-server.example/yyyshopping/app/vcode/send.jhtml").params("username", getAppContext().getUserInfo().getMobile()).params("messageType", "PAYMENTPWDRESET").execute(new JsonCallBack<PurseVCodeInfo>() {
                    @Override
                    public void onSuccess(Response<PurseVCodeInfo> response) {
                    }
                    @Override
                    public void onError(Response<PurseVCodeInfo> response) {
                        super.onError(response);
                        // Only an IllegalStateException's message is shown to the user; other
                        // failures get only the superclass onError.
                        if (response.getException() instanceof IllegalStateException) {
                            getAppContext().showToast(response.getException().getMessage());
                        }
                    }
                });
                // Starts right after the request is queued, without waiting for its result: 2 * 60
                // * 1000 gives 120000 ms in 1000 ms steps, so the countdown on the button runs 120
                // ticks.
                new CountDownTimerUtils(btFindfwGetcaptcha, 2 * 60 * 1000, 1000).start();


                break;
            case R.id.et_first_findpw:  //第一次输入密码
                // A new popup is built on every tap; when it is dismissed, however that happens,
                // its getPassWord result replaces the row's text.
                PopEnterPassword popEnterPassword = new PopEnterPassword(PurseFindPasswordActivity.this);
                popEnterPassword.showAtLocation(etFirstFindpw, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                popEnterPassword.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        String passWord = popEnterPassword.getPassWord();
                        etFirstFindpw.setText(passWord);
                    }
                });
                break;

            case R.id.et_second_findpw://第二次输入密码
                PopEnterPassword popEnterPassword2 = new PopEnterPassword(PurseFindPasswordActivity.this);
                popEnterPassword2.showAtLocation(etSecondFindpw, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                popEnterPassword2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        String passWord = popEnterPassword2.getPassWord();
                        etSecondFindpw.setText(passWord);
                    }
                });
                break;

            case R.id.bt_findpw_submit://确定
                try {
                    // Encryption runs before the empty and match checks, so a missing key or a
                    // failing RSA step ends in the catch, which shows a network message, even when
                    // a field is empty.
                    String rsaKey = AESUtils.AESDecode(PublicKey.aesRule, key);
                    java.security.PublicKey publickey = RsaUtils.loadPublicKey(rsaKey);
                    // Only the second password is encrypted; the request is sent only when it
                    // equals the first, so both carry the same value.
                    byte[] passwordByte = RsaUtils.encryptData(getSecondPw()
                            .getBytes(), publickey);
                    // The Base64 text of the RSA ciphertext is what the server receives as
                    // payPasswordNew; the plain password is not sent.
                    String overPassword = Base64.encode(passwordByte);
                    // Checks run in the order first password, second password, code, then match,
                    // and only the first failing one is reported as a toast.
                    if (StringUtils.isEmpty(getFirstPw())) {
                        getAppContext().showToast("请输入密码");
                    } else if (StringUtils.isEmpty(getSecondPw())) {
                        getAppContext().showToast("请输入密码");
                    } else if (StringUtils.isEmpty(getCaptcha())) {
                        getAppContext().showToast("请输入验证码");
                    } else if (getFirstPw().equals(getSecondPw())) {
                        progressDialogDismiss();
                        showProgressDialog("");
                        OkGo.<StatueInfo>post("https://www.mall-server.example/yyyshopping/app/password/resetPayPassword.jhtml").params("username", getAppContext().getUserInfo().getMobile()).params("payPasswordNew", overPassword)
                                .params("vCode", getCaptcha()).execute(new CallBack<StatueInfo>(new TypeToken<StatueInfo>() {
                        }.getType()) {
                            @Override
                            public void onSuccess(Response<StatueInfo> response) {
                                getAppContext().showToast(response.body().getContent());
                                // The server's content text is shown for every parsed response,
                                // but the screen closes only when type equals "success"; otherwise
                                // the user stays on the screen to retry.
                                if (response.body().getType().equals("success")) {
                                    finish();
                                }
                                progressDialogDismiss();

                            }

                            @Override
                            public void onError(Response<StatueInfo> response) {
                                super.onError(response);
                                // As with the code request, only an IllegalStateException's
                                // message reaches the user, and the dialog is dismissed either
                                // way.
                                if (response.getException() instanceof IllegalStateException) {
                                    getAppContext().showToast(response.getException().getMessage());
                                }
                                progressDialogDismiss();

                            }
                        });

                    } else {
                        getAppContext().showToast("两次输入的密码不相同");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    getAppContext().showToast("网络异常");
                }

                break;
        }
    }
}
