/*
 * Robolectric checks of four user-centre screens: each one is set up and its title is read, and on
 * two of them a tap on back must finish the activity. On the games screen the open button must
 * start a WebView activity that loads a fixed game address with JavaScript on.
 */
package com.bradelia.mall.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre's pages that show a text or a web page and go back. */
public class UserInfoScreensTest extends MallTestCase {

    /**
     * Robolectric's WebView fetches nothing, so this reads the URL its shadow recorded for the
     * view with this id. The view must be a WebView or the cast throws.
     */
    private static String loaded(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void gamesOpenTheGameInAWebPage() {
        GamesActivity games = Robolectric.setupActivity(GamesActivity.class);
        assertEquals("黑米游戏中心", text(games, R.id.topTitle));
        games.findViewById(R.id.open).performClick();
        // The click only records the intent in the shadow; no activity starts, so the test takes
        // the intent and builds the next screen from it itself.
        Intent intent = shadowOf(games).getNextStartedActivity();
        // Building with the very intent the games screen sent gives WebViewActivity whatever that
        // intent carries, which decides the page it loads.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://www.wolege.com/html/webapp/2048/", loaded(web, R.id.webView));
        assertTrue(((WebView) web.findViewById(R.id.webView)).getSettings().getJavaScriptEnabled());
    }

    @Test
    public void memberCentrePageShowsAndGoesBack() {
        WebViewTwoActivity member = Robolectric.setupActivity(WebViewTwoActivity.class);
        assertEquals("会员中心", text(member, R.id.top_title));
        assertEquals("https://mall-assets.example/image/member-center.html", loaded(member, R.id.wv_vip));
        member.findViewById(R.id.iv_back).performClick();
        // The click runs the back handler at once, so isFinishing is already true if it called
        // finish().
        assertTrue(member.isFinishing());
    }

    @Test
    public void cooperationAndAboutShowTheirTexts() {
        CooperationActivity cooperation = Robolectric.setupActivity(CooperationActivity.class);
        assertEquals("加盟合作", text(cooperation, R.id.titleText));
        cooperation.findViewById(R.id.back).performClick();
        assertTrue(cooperation.isFinishing());

        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // This screen's title is read from its support action bar, not from a title view in its
        // layout.
        assertEquals("关于", about.getSupportActionBar().getTitle());
    }
}
