/*
 * Hosts a promotion web page in a WebView and lets the page's script open native screens. initView
 * reads the page address from the "URL" intent extra and sets up the WebView. It registers a
 * chrome client that copies each page title into the header. It then exposes an inner
 * JavaScriptInterface object under the name "app" before loading the page. Script calls such as
 * app.activty(id) or app.productCategoryId(id) each build an Intent for a search, coupon or detail
 * screen and start it, while finshBack and the header back button close this activity.
 */
package com.bradelia.mall.activity.home;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelia.mall.R;
import com.bradelia.mall.activity.classification.CommodityDetailActivity;
import com.bradelia.mall.activity.classification.CommoditySearchActivity;
import com.bradelia.mall.activity.user.coupon.ConsumerCenterActivity;
import com.bradelia.mall.base.BaseActivity;

public class ActivePageWebView extends BaseActivity {
    private WebView activepage;
    /**
     * Last product id passed in by activty from page script, forwarded as the "ProductId" extra.
     */
    private long mProductId;
    private long mProductCategoryId;


    @BindView(R.id.top_back)
    ImageView ivBack;
    @BindView(R.id.top_title)
    TextView topTitle;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_activepage;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        activepage = (WebView) findViewById(R.id.wv_activepage);
        // Null if the launching Intent has no "URL" extra; it goes straight to loadUrl.
        String activityUrl = getIntent().getStringExtra("URL");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load HTTP subresources in the WebView's compatibility mode; the
            // setting only exists from Lollipop on, hence the version check.
            activepage.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        activepage.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so a page or resource with a bad
                // certificate does not load.
                handler.cancel();
            }
        });


        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Runs for every title the WebView reports, so navigating inside the page keeps
                // the header text current.
                topTitle.setText(title);

            }
        };
        activepage.setWebChromeClient(wvcc);
        activepage.getSettings().setSupportZoom(false);
        activepage.setHorizontalScrollBarEnabled(false);
        activepage.setVerticalScrollBarEnabled(false);
        activepage.getSettings().setBuiltInZoomControls(true);
        // Script must be enabled for the "app" bridge below to be callable from the page.
        activepage.getSettings().setJavaScriptEnabled(true);
        // Page script reaches the inner class as window.app; on API 17 and later only methods
        // marked @JavascriptInterface are visible to it.
        activepage.addJavascriptInterface(new JavaScriptInterface(), "app");
        activepage.loadUrl(activityUrl);

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.top_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Its methods are called by page script on a WebView background thread, not the UI thread;
     * each one only builds and starts an Intent or finishes the activity.
     */
    class JavaScriptInterface {

        /**
         * 跳转到商品列
         * promotionProductList(productCategoryId)
         */
        @JavascriptInterface
        public void promotionProductList(long productCategoryId) {
            Intent intent = new Intent(ActivePageWebView.this, CommoditySearchActivity.class);
            // The receiving search screen reads "searchKey" together with "id"; this method pairs
            // the "coupon" key with a category id.
            intent.putExtra("searchKey","coupon");
            intent.putExtra("id",productCategoryId);
            startActivity(intent);

        }

        /**
         * 跳转到商品列表
         * couponProductList(productId)
         */
        @JavascriptInterface
        public void couponProductList(long productId) {
            Intent intent = new Intent(ActivePageWebView.this, CommoditySearchActivity.class);
            intent.putExtra("searchKey","subPromotion");
            intent.putExtra("id",productId);
            startActivity(intent);
        }

        /**
         * 跳转到优惠券中心
         * pickUpCouponsCenter()
         */
        @JavascriptInterface
        public void pickUpCouponsCenter() {
            Intent intent = new Intent();
            intent.setClass(ActivePageWebView.this,ConsumerCenterActivity.class);
            startActivity(intent);
        }

        /**
         * 跳转到商品详情
         * activty(productId)
         */
        @JavascriptInterface
        public void activty(long productId) {
            mProductId = productId;
            Intent intent = new Intent();
            intent.setClass(ActivePageWebView.this,CommodityDetailActivity.class);
            // The long id travels under the key "ProductId" to the detail screen.
            intent.putExtra("ProductId",mProductId);
            startActivity(intent);
        }

        /**
         * 跳转到一级分类
         * productCategoryId(productCategoryId)
         */
        @JavascriptInterface
        public void productCategoryId(long productCategoryId) {
            Intent intent = new Intent(ActivePageWebView.this, CommoditySearchActivity.class);
            intent.putExtra("searchKey","productCategory");
            intent.putExtra("id",productCategoryId);
            startActivity(intent);
        }

        /**
         * 跳转到返回
         * finshBack()
         */
        @JavascriptInterface
        public void finshBack() {
            // Lets script close the page, the same as the header back button.
            ActivePageWebView.this.finish();
        }
    }

}
