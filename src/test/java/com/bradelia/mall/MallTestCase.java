package com.bradelia.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradelia.mall.activity.cart.PaymentActivity;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        // A fresh server per test, so carts, orders and codes changed by one test never reach the
        // next.
        server = MallServer.start();
        // The app reads its server address from this system property.
        System.setProperty("mall.server", server.url());
        // Static app state lives across tests in one JVM, so it is reset here.
        AppContext.cartQuantity = -1;
        AppContext.payResultInfo = new PayResultInfo();
        // FileProvider keeps the roots it found in the first test's data folder; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void stopServer() {
        // Runs what the test left queued (ButterKnife re-enables clicks through the main looper).
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared only after the idle above, so queued work still goes to this test's server.
        System.clearProperty("mall.server");
        server.stop();
    }

    /** Points the app at a closed local port, so its requests fail as on a lost network, or back at the server. */
    protected void network(boolean up) {
        System.setProperty("mall.server", up ? server.url() : "http://127.0.0.1:1");
    }

    protected AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    protected UserInfo login() {
        // Built from the server's own record, so the app and the server agree on the user.
        UserInfo user = new Gson().fromJson(server.user(PHONE), UserInfo.class);
        app().setUserInfo(user);
        return user;
    }

    /**
     * Runs the main looper until no request is in flight, no answer is being converted (a cached one is converted on
     * OkHttp's threads outside any call) and nothing is left to run (10 s at most).
     */
    protected void idle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        ThreadPoolExecutor threads = (ThreadPoolExecutor) dispatcher.executorService();
        // OkHttp's threads run in real time, so the looper is spun in 5 ms steps against a
        // wall-clock deadline.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // All three must hold at once. A finished request may post to the looper and a looper
            // task may start a request, so any one check alone can return early. The task counts
            // also cover conversions run outside any call.
            if (dispatcher.runningCallsCount() == 0 && threads.getTaskCount() == threads.getCompletedTaskCount()
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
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

    /** Pays at the cashier with the wallet: taps to_pay and types the digits on the keypad it opens. */
    protected PopupWindow payWithPassword(PaymentActivity pay, String digits) {
        pay.findViewById(R.id.to_pay).performClick();
        idle();
        PopupWindow pad = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pad.isShowing());
        GridView keys = (GridView) pad.getContentView().findViewById(R.id.gv_keyboard);
        for (char c : digits.toCharArray()) {
            // Keypad order: digits 1–9 at positions 0–8 and 0 at position 10, e.g. '5' is 4 and
            // '0' is 10.
            int position = c == '0' ? 10 : c - '1';
            keys.performItemClick(null, position, position);
        }
        idle();
        return pad;
    }

    /** The texts of the visible text views under view, in order. */
    protected static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        collect(view, into);
        return into;
    }

    private static void collect(View view, List<String> into) {
        // Invisible subtrees are left out. Empty texts are kept, so indexes in the list follow the
        // text views.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity's next started Intent, checked to open the screen. */
    protected static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A missing intent fails the assertion with the expected name, not with a
        // NullPointerException.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Lays a list out as on a 1080 x 1920 screen. */
    protected static View layout(View view) {
        // AT_MOST lets the list take its content's height, up to 1920.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // Laid out at that height so a RecyclerView creates its rows; only rows that fit in 1920
        // px exist.
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /** Row i of the list (RecyclerView) with this id under root. */
    protected static View row(View root, int listId, int i) {
        // i counts created rows, which match adapter positions only at this fresh, unscrolled
        // layout.
        return ((ViewGroup) layout(root.findViewById(listId))).getChildAt(i);
    }

    /** Taps a row of a list whose rows take clicks through an item touch listener. */
    protected static void touchRow(View list, View row) {
        long down = SystemClock.uptimeMillis();
        // Coordinates are relative to the list, 10 px inside the row's top left. Both events share
        // one down time and are 50 ms apart, a tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, row.getTop() + 10, 0));
    }

    /** The row of a list under root that shows this text. */
    protected static View rowWith(View root, String text) {
        layout(root);
        return find(root, text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    // Inside a RecyclerView the whole row, its direct child, is returned so taps
                    // reach the row. Elsewhere it is the text view, and null when nothing matches.
                    return view instanceof RecyclerView ? ((ViewGroup) view).getChildAt(i) : found;
                }
            }
        }
        return null;
    }
}
