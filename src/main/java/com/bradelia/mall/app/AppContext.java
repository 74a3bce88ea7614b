package com.bradelia.mall.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.bradelia.mall.bean.PayResultInfo;
import com.bradelia.mall.bean.UserInfo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 全局应用程序类：图片、网络、定位和登录用户
 */
public class AppContext extends Application {

    // -1 means the cart count is not known yet and is fetched again.
    public static int cartQuantity = -1;
    // What the payment result screen shows; filled before a payment starts.
    public static PayResultInfo payResultInfo = new PayResultInfo();

    public LocationService locationService;

    private UserInfo userInfo;
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // The private file "app" holds the saved user and updateTime.
        preferences = getSharedPreferences("app", MODE_PRIVATE);
        OkHttpClient client = buildClient();
        // Pictures go through the same client, so the server setting holds for them too.
        Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this, client).build());
        // API requests use the same client, so the mall.server override applies to them as well.
        OkGo.getInstance().init(this).setOkHttpClient(client);
        locationService = new LocationService(getApplicationContext());
    }

    /**
     * The system property mall.server (e.g. http://127.0.0.1:38123), when set, takes the place of the
     * scheme, host and port of every request; path and query stay.
     */
    private OkHttpClient buildClient() {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Read on every request, so a change to the property applies to later requests. If
                // it is unset or not a valid http(s) URL, parse gives null and the request goes
                // out unchanged.
                HttpUrl server = HttpUrl.parse(System.getProperty("mall.server", ""));
                if (server == null) {
                    return chain.proceed(request);
                }
                HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host())
                        .port(server.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        }).build();
    }

    /**
     * Read from preferences only while nothing is cached. Stays null if no user was ever saved.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null && preferences.contains("user")) {
            userInfo = new Gson().fromJson(preferences.getString("user", null), UserInfo.class);
        }
        return userInfo;
    }

    /**
     * Keeps memory and preferences in step. Passing null logs out by removing the saved entry.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo == null) {
            preferences.edit().remove("user").apply();
        } else {
            preferences.edit().putString("user", new Gson().toJson(userInfo)).apply();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public long getUpdateTime() {
        return preferences.getLong("updateTime", 0);
    }

    public void setUpdateTime(long updateTime) {
        preferences.edit().putLong("updateTime", updateTime).apply();
    }

    public int dip2px(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shares a text with the link through the system's share sheet.
     */
    public void shareMessage(Activity activity, String title, String text, String url, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body is the title, the text and the url on separate lines.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
