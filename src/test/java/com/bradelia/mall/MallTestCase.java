package com.bradelia.mall;

import android.os.Looper;

import com.bradelia.mall.app.AppContext;
import com.bradelia.mall.bean.PayResultInfo;
import com.bradelia.mall.bean.UserInfo;
import com.bradelia.mall.server.MallServer;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Dispatcher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' host: a fresh server stand-in for each test, the mall.server setting pointing at it, the known user's
 * log-in, and idling the main looper until the app's requests are answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTestCase {

    public static final String PHONE = "13800138000";

    protected MallServer server;

    @Before
    public void startServer() throws Exception {
        server = MallServer.start();
        System.setProperty("mall.server", server.url());
        AppContext.cartQuantity = -1;
        AppContext.payResultInfo = new PayResultInfo();
    }

    @After
    public void stopServer() {
        // Runs what the test left queued (ButterKnife re-enables clicks through the main looper).
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("mall.server");
        server.stop();
    }

    protected AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    protected UserInfo login() {
        UserInfo user = new Gson().fromJson(server.user(PHONE), UserInfo.class);
        app().setUserInfo(user);
        return user;
    }

    /** Runs the main looper until no request is in flight and nothing is left to run (10 s at most). */
    protected void idle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("the app's requests were not answered in 10 s");
    }
}
