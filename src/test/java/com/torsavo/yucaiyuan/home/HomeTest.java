/*
 * Drives the home tab against the fake server. The tests check the carousel, notices, the first
 * project's figures and the sold-out state, the extra rate by subject type, error toasts, and
 * where each tap leads. Several tests edit ApiServer.data in place through firstProject() and then
 * call refresh(), which fires the fragment's pull handler and runs the looper forward until the
 * delayed reload lands. Each test must set the home field before calling text() or shown(), since
 * both read views from it.
 */
package com.torsavo.yucaiyuan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.JsonObject;
import com.torsavo.yucaiyuan.AppTestBase;
import com.torsavo.yucaiyuan.R;
import com.torsavo.yucaiyuan.base.activity.Html5Activity;
import com.torsavo.yucaiyuan.manager_finance.ProjectDetailsActivity;
import com.torsavo.yucaiyuan.mine.NoticeActivity;
import com.torsavo.yucaiyuan.network.ApiUrls;
import com.torsavo.yucaiyuan.widget.NoticeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import me.itangqi.waveloadingview.WaveLoadingView;
import server.ApiServer;
import server.AppHost;

public class HomeTest extends AppTestBase {

    /**
     * Root view of the index page; set by each test before text() or shown() is used.
     */
    private View home;

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the live JsonObject inside the server data, not a copy, so addProperty on it changes
     * what the next load returns.
     */
    private JsonObject firstProject() {
        return ApiServer.data.getAsJsonArray("projects").get(0).getAsJsonObject();
    }

    /** Pull-to-refresh: the reload runs 2 s after the pull. */
    private void refresh(MainActivity activity) {
        ((IndexFragment) activity.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        // Advances the main looper by the two-second delay; idling less would leave the old data
        // on screen when the asserts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Lets the request sent by the delayed reload finish and reach the views.
        AppHost.settle();
    }

    @Test
    public void homeShowsCarouselNoticesAndFirstProject() {
        MainActivity activity = startOnTab(0);
        home = page(activity, 0);
        // The banner's first child is its inner ViewPager, so page count and current item are read
        // from it directly.
        ViewPager banners = (ViewPager) ((ConvenientBanner) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(3, banners.getAdapter().getCount());
        // Five seconds of looper time moves the carousel from page 0 to page 1, which shows that
        // autoplay is running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, banners.getCurrentItem());

        NoticeView notices = home.findViewById(R.id.noticeView);
        assertEquals(2, notices.getChildCount());
        assertEquals("平台升级公告", ((TextView) notices.getChildAt(0)).getText().toString());
        assertTrue(notices.isFlipping());

        // The 25 progress below follows from the balance: 7500 of 10000 remaining means 2500
        // invested, which is 25 percent.
        assertEquals("8.0%", text(R.id.tv_annual_earnings_num));
        assertEquals("+1.5%", text(R.id.extra_rate));
        assertEquals("剩余金额 7500.00元", text(R.id.tv_balance));
        assertEquals("项目期限 30天", text(R.id.tv_biao_time));
        assertEquals("立即投标", text(R.id.bt_right_invest));
        assertEquals(25, ((WaveLoadingView) home.findViewById(R.id.waveLoadingView)).getProgressValue());

        // After pause, ten more seconds leave the carousel on page 1, so pausing the activity
        // stops the autoplay.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, banners.getCurrentItem());
    }

    @Test
    public void soldOutThenOpenAgainAfterRefresh() {
        // The sold-out status is set before start, so the very first load renders the sold-out
        // state.
        firstProject().addProperty("orderStatus", 6);
        MainActivity activity = startOnTab(0);
        home = page(activity, 0);
        assertTrue(shown(R.id.tv_no_biao_tip));
        assertFalse(shown(R.id.tv_biao_time));
        // The sold-out balance text has two spaces before the amount, unlike the open state's one,
        // and the assert is exact.
        assertEquals("剩余金额  0.00元", text(R.id.tv_balance));
        assertEquals("已售罄", text(R.id.bt_right_invest));
        assertFalse(home.findViewById(R.id.bt_right_invest).isClickable());
        assertEquals(100, ((WaveLoadingView) home.findViewById(R.id.waveLoadingView)).getProgressValue());

        // Changing the status back and refreshing checks that every field set for sold-out is
        // undone, including the refresh spinner and the extra rate.
        firstProject().addProperty("orderStatus", 5);
        refresh(activity);
        assertTrue(shown(R.id.tv_biao_time));
        assertFalse(shown(R.id.tv_no_biao_tip));
        assertEquals("立即投标", text(R.id.bt_right_invest));
        assertTrue(home.findViewById(R.id.bt_right_invest).isClickable());
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) home.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals("+1.5%", text(R.id.extra_rate));

        // A second sold-out pass also hides the extra rate, which the first load did not check.
        firstProject().addProperty("orderStatus", 6);
        refresh(activity);
        assertTrue(shown(R.id.tv_no_biao_tip));
        assertFalse(shown(R.id.extra_rate));
    }

    @Test
    public void extraRateBySubjectType() {
        MainActivity activity = startOnTab(0);
        home = page(activity, 0);
        firstProject().addProperty("subjectType", 3);   // novice: noviceRate 0
        refresh(activity);
        assertFalse(shown(R.id.extra_rate));
        // With subject type 3, the extra rate comes from noviceRate, so 0.02 shows as +2.0%.
        firstProject().addProperty("noviceRate", 0.02);
        refresh(activity);
        assertEquals("+2.0%", text(R.id.extra_rate));
        firstProject().addProperty("subjectType", 1);   // preferred: never an extra rate
        refresh(activity);
        assertFalse(shown(R.id.extra_rate));
        // The hidden view keeps only the "%" suffix as its text; the assert pins that exact
        // leftover value.
        assertEquals("%", text(R.id.extra_rate));
    }

    @Test
    public void serverErrorToastsAndInvestDoesNothing() {
        // The error is set before start, so the first load fails: a toast shows the server's
        // message and no project is bound, so the invest button starts nothing.
        ApiServer.data.addProperty("error", "系统维护中");
        MainActivity activity = startOnTab(0);
        assertEquals("系统维护中", ShadowToast.getTextOfLatestToast());
        page(activity, 0).findViewById(R.id.bt_right_invest).performClick();
        assertNull(nextStarted(activity));
    }

    @Test
    public void tapsOpenTheirScreens() {
        MainActivity activity = startOnTab(0);
        home = page(activity, 0);
        home.findViewById(R.id.bt_right_invest).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(ProjectDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("P0101", intent.getStringExtra("orderId"));

        // ids and pages are matched by index; the invite-friends page is expected to carry an
        // empty title.
        int[] ids = {R.id.ll_security, R.id.ll_invite_friends, R.id.ll_about_us};
        String[][] pages = {{ApiUrls.SECURITY_URL, "安全保障"}, {ApiUrls.INVITE_FRIENDS_URL, ""}, {ApiUrls.ABOUT_US_URL, "关于我们"}};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            intent = nextStarted(activity);
            assertEquals(pages[i][0], intent.getStringExtra("url"));
            assertEquals(pages[i][1], intent.getStringExtra("title"));
        }

        ((NoticeView) home.findViewById(R.id.noticeView)).getChildAt(1).performClick();
        assertEquals(NoticeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        ViewPager banners = (ViewPager) ((ConvenientBanner) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        banners.getChildAt(0).performClick();
        intent = nextStarted(activity);
        assertEquals("https://m.finance-app.example/activity/novice.html", intent.getStringExtra("url"));
        assertEquals("新手福利", intent.getStringExtra("title"));

        // Builds the web screen from the captured intent to check that it takes its title and URL
        // from the extras.
        Html5Activity page = Robolectric.buildActivity(Html5Activity.class, intent).setup().get();
        assertEquals("新手福利", page.getTitle());
        // The WebView is expected as the first child of the content root.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://m.finance-app.example/activity/novice.html", shadowOf(webView).getLastLoadedUrl());
    }
}
