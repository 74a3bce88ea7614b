/*
 * Opens the page named by the url extra in a WebView with JavaScript enabled.
 */
package com.bradelia.mall.activity.user;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

/**
 * 显示 extra "url" 的网页
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of passing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
