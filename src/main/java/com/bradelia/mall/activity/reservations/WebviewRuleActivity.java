package com.bradelia.mall.activity.reservations;

import android.view.View;
import android.webkit.WebView;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

/**
 * 预售规则
 */
public class WebviewRuleActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_rule;
    }

    @Override
    protected void initView() {
        setText(R.id.top_title, "预售规则");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((WebView) findViewById(R.id.webView)).loadDataWithBaseURL(null, getString(R.string.presale_rule), "text/html", "utf-8", null);
    }

    @Override
    protected void initData() {
    }
}
