/*
 * Shows one news item in a WebView. The launching intent supplies a numeric news id, which is
 * appended as a query parameter to a fixed page address, and a title, which is shown in the top
 * bar. The back control closes the activity.
 */
package com.bradelia.mall.activity.home;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;

public class BradeliaNewsWebActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    
    @BindView(R.id.top_title)
    TextView topTitle;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bradelia_news_web;
    }
    
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // A missing newsId extra defaults to 0, and 0 is still sent in the query.
        int  newsId = getIntent().getIntExtra("newsId", 0);
        String title = getIntent().getStringExtra("title");
        topTitle.setText(title);
        webView.loadUrl("http://203.0.113.22/yyyshopping/app/himillnews/webview.jhtml?newsId="+newsId);
    }
    
    @Override
    protected void initData() {
    
    }
    @OnClick(R.id.back)
    void backClick(){
        finish();
    }
}
