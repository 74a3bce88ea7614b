/*
 * Shows a member-centre web page inside a screen with a back button and a title bar. The view
 * fields are filled by ButterKnife when initView runs, and initData then sets up the WebView and
 * loads the page, so initData depends on that binding having run first.
 */
package com.bradelia.mall.activity.user;

import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

public class WebViewTwoActivity extends BaseActivity {

    /**
     * These fields stay null until ButterKnife.bind runs in initView.
     */
    @BindView(R.id.wv_vip)
    WebView wvVip;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_title_right)
    TextView topTitleRight;
    @BindView(R.id.activity_sotre_list)
    LinearLayout activitySotreList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webviewtwo;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText("会员中心");
    }

    @Override
    protected void initData() {


        // Lets the loaded page run its scripts.
        wvVip.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so the version check keeps older devices
        // from calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvVip.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wvVip.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // Fixed HTTPS address, loaded every time initData runs.
        wvVip.loadUrl("https://mall-assets.example/image/member-center.html");
    }

    @OnClick({R.id.iv_back, R.id.top_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.top_title:
                break;
        }
    }
}
