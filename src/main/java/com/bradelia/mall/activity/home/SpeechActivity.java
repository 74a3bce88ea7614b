/*
 * Runs a voice search screen: once the microphone permission is held, a speech recognizer is
 * created and starts listening at once, while a looping frame animation shows that sound is being
 * taken. The recognizer's listener drives the screen through its states: listening, then
 * recognizing with a spinning loading image once speech ends, then the result. On any error it
 * goes back to the microphone button instead. The recognized text is gathered in resultString
 * across result chunks and shown. After a delay it is handed on, either as a result code or by
 * opening another screen, chosen from the intent extras read at start. The recognizer is a static
 * field, released when the screen is destroyed.
 */
package com.bradelia.mall.activity.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.classification.CommoditySearchActivity;
import com.bradelia.mall.activity.shops.InShopCommodityActivity;
import com.bradelia.mall.activity.shops.ShopsListActivity;
import com.bradelia.mall.base.BaseActivity;
import com.bradelia.mall.utils.JsonParser;
import com.bradelia.mall.utils.StringUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.ArrayList;

public class SpeechActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.distinguish)
    TextView distinguish;
    @BindView(R.id.search_prompt)
    TextView search_prompt;
    @BindView(R.id.animation_iv)
    ImageView animation_iv;
    @BindView(R.id.iv_microphone)
    ImageView iv_microphone;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;

    @BindView(R.id.tv_title)
    TextView titleText;
    // 语音识别
    private static SpeechRecognizer mIat;
    /**
     * Set once the recognizing state has been entered for the current take, so that end of speech
     * and the last result don't both enter it; startRecord clears it.
     */
    private boolean isDistinguish = false;
    /**
     * Text of the current take, built from the result chunks; startRecord empties it before each
     * new take.
     */
    private String resultString = "";
    /**
     * These three hold intent extras; showResult compares them with constants on the left, so a
     * null from a missing extra just matches nothing.
     */
    private String from = "";
    private String orShop = "";
    private String business = "";
    /**
     * Becomes true only just before it is passed on to InShopCommodityActivity.
     */
    private boolean isLoad = false;
    /**
     * Falls back to 123 when the extra is missing; it is passed on only in the business-shop
     * branch of showResult.
     */
    private int shopId;
    /**
     * Looping frame animation shown while listening; it is started here and restarted by
     * startRecord.
     */
    private AnimationDrawable anim;
    /**
     * Rotation played on iv_loading while a take is being recognized.
     */
    private Animation operatingAnim;

    @OnClick(R.id.iv_back)
    void backClick() {
        finish();
    }

    @OnClick(R.id.iv_microphone)
    void microphoneClick() {
        startRecord();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speech_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // getStringExtra gives null for a missing key, so these fields can hold null despite their
        // empty-string initial values.
        from = getIntent().getStringExtra("from");
        orShop = getIntent().getStringExtra("shop");
        business = getIntent().getStringExtra("businessShop");
        shopId = getIntent().getIntExtra("shopId", 123);
        titleText.setText("语音识别");
    }

    @Override
    protected void initData() {
        // The speech SDK is set up here, before getPersimmions can create a recognizer.
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
        // The recognizer is created once RECORD_AUDIO is granted; below API 23 it is granted at
        // install, so getPersimmions creates it at once.
        getPersimmions();
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        anim = new AnimationDrawable();
        // Finds the frames voice_anim_a_default_1 to _10 by name at 40 ms each, so one loop lasts
        // 400 ms; getIdentifier gives 0 for an unknown name, and getDrawable then throws.
        for (int i = 1; i <= 10; i++) {
            int id = getResources().getIdentifier("voice_anim_a_default_" + i, "mipmap", getPackageName());
            Drawable drawable = getResources().getDrawable(id);
            anim.addFrame(drawable, 40);
        }
        anim.setOneShot(false);
        animation_iv.setImageDrawable(anim);
        anim.start();
    }

    /**
     * 创建语音识别器
     */
    private void createSpeechRecognizer() {
        // Builds a dictation recognizer with cloud engine, JSON results and 16 kHz microphone
        // input, then starts listening at once, so the first take begins as soon as permission is
        // held.
        mIat = SpeechRecognizer.createRecognizer(this, null);
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("domain", "iat");
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin ");
        mIat.setParameter("engine_type", "cloud");
        // 设置听写结果格式为json
        mIat.setParameter("result_type", "json");
        mIat.setParameter("asr_ptt", "0");
        //设置语音前端点: 静音超时时间
        mIat.setParameter("vad_enable", "1");
        // With these values a take with no speech ends after 5 s, and once speech has begun, 1 s
        // of silence ends it; the listener reports either end.
        mIat.setParameter("vad_bos", "5000");
        //设置语音后端点: 后端点静音检测时间
        mIat.setParameter("vad_eos", "1000");
        //录音格式
        mIat.setParameter("audio_format", "wav");
        mIat.setParameter("asr_interrupt_error", "false");
        //音频的采样频率
        mIat.setParameter("sample_rate", "16000");
        // 设置从麦克风采样
        mIat.setParameter("audio_source", "1");
        // 开始听写
        mIat.startListening(recognizerListener);
    }

    //开始录音
    private void startRecord() {
        // Each take starts clean: the recognizing flag and the text of the last take are cleared.
        isDistinguish = false;
        resultString = "";
        // Without the microphone permission there is no recognizer yet: the permission is asked
        // for again, and a grant creates the recognizer and starts listening.
        if (mIat == null) {
            getPersimmions();
            return;
        }
        // Back to the listening state; the microphone button is hidden for as long as a take runs.
        title.setVisibility(View.VISIBLE);
        title.setText("请说出您想要购买的商品名称^.^");
        iv_microphone.setVisibility(View.GONE);
        animation_iv.setVisibility(View.VISIBLE);
        anim.start();
        mIat.startListening(recognizerListener);
    }

    //停止录音
    private void stopRecord() {
        // Reached from onError: shows the retry prompt, clears both animations and brings back the
        // microphone button so another take can be started.
        title.setVisibility(View.VISIBLE);
        title.setText("未能识别您说的话\n请点击话筒重说");
        animation_iv.setVisibility(View.GONE);
        iv_loading.setVisibility(View.GONE);
        if (operatingAnim != null && iv_loading != null && operatingAnim.hasStarted())
            iv_loading.clearAnimation();
        distinguish.setVisibility(View.GONE);
        iv_microphone.setVisibility(View.VISIBLE);
        anim.stop();
        mIat.stopListening();
    }

    //识别中状态
    private void startDistinguish() {
        // The rotation is cleared before it starts, so it runs from the beginning each time;
        // listening stops so no more audio is taken while the result arrives.
        title.setVisibility(View.GONE);
        animation_iv.setVisibility(View.GONE);
        distinguish.setVisibility(View.VISIBLE);
        iv_loading.setVisibility(View.VISIBLE);
        if (operatingAnim != null) {
            iv_loading.clearAnimation();
            iv_loading.startAnimation(operatingAnim);
        }
        anim.stop();
        mIat.stopListening();
    }

    //显示结果
    private void showResult() {
        title.setVisibility(View.VISIBLE);
        // Shows the phrase in quotes and, 500 ms later, hands it on; the branch is picked by
        // checking from first, then businessShop, then shop.
        title.setText("“" + resultString + "“");
        animation_iv.setVisibility(View.GONE);
        iv_loading.setVisibility(View.GONE);
        if (operatingAnim != null && iv_loading != null && operatingAnim.hasStarted())
            iv_loading.clearAnimation();
        iv_microphone.setVisibility(View.GONE);
        distinguish.setVisibility(View.GONE);
        search_prompt.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returns the phrase to the caller with result code 10001 and searchKey keyWord.
                if ("CommoditySearchActivity".equals(from)) {
                    Intent intent = new Intent();
                    intent.putExtra("searchKey", "keyWord");
                    intent.putExtra("key", resultString);
                    setResult(10001, intent);

                    finish();
                } else if ("BusinessShopActivity".equals(business)) {

                    // Opens the in-shop commodity list for shopId with isLoad true and closes this
                    // screen.
                    Intent intent = new Intent(SpeechActivity.this, InShopCommodityActivity.class);
                    isLoad = true;
                    intent.putExtra("key", resultString);
                    intent.putExtra("isLoad", isLoad);
                    intent.putExtra("shopId", shopId);
                    startActivity(intent);
                    finish();
                } else {
                    // Example: with from and businessShop null and shop "inShop", the phrase
                    // returns to the caller with result code 101; any other shop value, null
                    // included, opens the commodity search.
                    if ("shop".equals(orShop)) {
                        Intent intent = new Intent(SpeechActivity.this, ShopsListActivity.class);
                        intent.putExtra("key", resultString);
                        startActivity(intent);
                        finish();
                    } else if ("inShop".equals(orShop)) {
                        Intent intent = new Intent();
                        intent.putExtra("key", resultString);
                        setResult(101, intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SpeechActivity.this, CommoditySearchActivity.class);
                        intent.putExtra("searchKey", "keyWord");
                        intent.putExtra("key", resultString);
                        startActivity(intent);
                        finish();
                    }
                }

            }
        }, 500);

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        // From API 23 the permission is checked at run time; a missing one is requested with code
        // 1006, which onRequestPermissionsResult matches, and the recognizer waits for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 需要申请的权限列表
            ArrayList<String> mPermissionList = new ArrayList<String>();
            if ((checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
                mPermissionList.add(Manifest.permission.RECORD_AUDIO);
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 1006);
            } else {
                createSpeechRecognizer();
            }
        } else {
            createSpeechRecognizer();
        }
    }

    // 权限请求
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // flag turns false only if RECORD_AUDIO appears in the answer with a result other than
        // granted.
        boolean flag = true;
        if (requestCode == 1006) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        flag = false;
                    }
                }
            }
            if (flag) {
                createSpeechRecognizer();
            }
        }
    }

    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onBeginOfSpeech() {
            System.out.println("开始识别");
        }

        @Override
        public void onEndOfSpeech() {
            System.out.println("识别结束");
            // End of speech enters the recognizing state unless the last result already did.
            if (!isDistinguish) {
                startDistinguish();
                isDistinguish = true;
            }
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // JsonParser turns each chunk's JSON into plain text before it is appended.
            String result = JsonParser.parseIatResult(recognizerResult.getResultString());
            System.out.println("识别结果" + result);
            // A phrase may come in several chunks: each is appended, and only the last one shows
            // the whole phrase and navigates, once. An empty phrase is ignored.
            resultString += result;
            if (isLast && !StringUtils.isEmpty(resultString)) {
                // If the last result comes before end of speech, the recognizing state is shown
                // first and the result 500 ms later, so navigation follows 1000 ms after the
                // result (500 here plus 500 in showResult); otherwise showResult runs at once.
                if (!isDistinguish) {
                    startDistinguish();
                    isDistinguish = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showResult();
                        }
                    }, 500);
                } else {
                    showResult();
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // Any recognizer error ends the take and returns to the microphone button.
            stopRecord();

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            System.out.println("event");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any take still running is cancelled before the recognizer is released.
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
    }
}
