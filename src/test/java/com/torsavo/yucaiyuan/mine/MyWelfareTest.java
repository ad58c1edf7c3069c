/*
 * Covers the welfare screen, a pager with red envelopes on tab 0 and rate tickets on tab 1. Each
 * tab has its own list, which is filled only with the signed-in user's coupons. The tests check
 * the state label and its colour, paging, the empty view that reloads on tap, and error toasts.
 * list(tab) must be called before reading a tab, because it switches the pager and settles first.
 */
package com.torsavo.yucaiyuan.mine;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torsavo.yucaiyuan.AppTestBase;
import com.torsavo.yucaiyuan.R;
import com.torsavo.yucaiyuan.home.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.AppHost;

public class MyWelfareTest extends AppTestBase {

    private MyWelfareActivity activity;

    /**
     * Switches the pager first so the tab's page exists and has loaded before its list is looked
     * up.
     */
    private XRecyclerView list(int tab) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
        AppHost.settle();
        return page(activity, tab).findViewById(R.id.recyclerView);
    }

    private static String text(XRecyclerView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    /** The colour of the state label's text: blue only while usable. */
    private static int stateColor(XRecyclerView list, int row) {
        CharSequence state = ((TextView) row(list, row).findViewById(R.id.tv_envelopes_state)).getText();
        // Takes the first foreground span over the whole label; it throws if the label has no
        // colour span.
        return ((android.text.Spanned) state).getSpans(0, state.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    /**
     * Checks that the mine row leads to this screen, then builds the screen directly, since the
     * started intent is only recorded.
     */
    private void openSignedIn() {
        AppHost.signIn();
        MainActivity main = startOnTab(2);
        page(main, 2).findViewById(R.id.rl_my_welfare).performClick();
        assertEquals(MyWelfareActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        activity = open(MyWelfareActivity.class);
    }

    @Test
    public void redEnvelopesOfTheSignedInUser() {
        openSignedIn();
        XRecyclerView envelopes = list(0);
        assertEquals(8, rows(envelopes).size());
        String[][] expected = {{"注册红包", "¥10", "可使用"}, {"邀请红包", "¥15", "使用中"}, {"活动红包", "¥20", "已使用"}, {"注册红包", "¥25", "已过期"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(envelopes, i, R.id.tv_envelopes));
            assertEquals(expected[i][1], text(envelopes, i, R.id.tv_envelopes_amount));
            assertEquals(expected[i][2], text(envelopes, i, R.id.tv_envelopes_state));
            // Only the first row, which is in the usable state, is blue; every other state is
            // grey.
            assertEquals(Color.parseColor(i == 0 ? "#5EBCFF" : "#CCCCCC"), stateColor(envelopes, i));
        }
        assertEquals("单笔满100元可用", text(envelopes, 0, R.id.tv_envelopes_use_condition));
        assertEquals("有效期至: 2027-01-01", text(envelopes, 0, R.id.tv_available_time));
        assertEquals("适用于7天以上的标", text(envelopes, 0, R.id.tv_time_limit));
        loadMore(envelopes);
        assertEquals(12, rows(envelopes).size());   // the other user's two are not listed
        loadMore(envelopes);
        // A further load-more adds nothing once all of this user's coupons are listed.
        assertEquals(12, rows(envelopes).size());
    }

    @Test
    public void rateTicketsOfTheSignedInUser() {
        openSignedIn();
        XRecyclerView tickets = list(1);
        assertEquals(8, rows(tickets).size());
        String[][] expected = {{"+0.5%", "未使用"}, {"+1.0%", "使用中"}, {"+1.5%", "已使用"}, {"+2.0%", "已过期"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("加息券", text(tickets, i, R.id.tv_envelopes));
            assertEquals(expected[i][0], text(tickets, i, R.id.tv_envelopes_amount));
            assertEquals(expected[i][1], text(tickets, i, R.id.tv_envelopes_state));
            // The rate tickets' blue differs from the envelopes' blue.
            assertEquals(Color.parseColor(i == 0 ? "#53A9FF" : "#CCCCCC"), stateColor(tickets, i));
        }
        assertEquals("单笔满1000元可用", text(tickets, 0, R.id.tv_envelopes_use_condition));
        assertEquals("有效期至: 2027-02-01", text(tickets, 0, R.id.tv_available_time));
        loadMore(tickets);
        assertEquals(12, rows(tickets).size());
    }

    @Test
    public void noCouponsShowTheNoDataViewThatReloadsAndErrorsToast() {
        // Both kinds are emptied before the screen opens, and the original arrays are kept so they
        // can be restored tab by tab.
        String[] kinds = {"envelopes", "tickets"};
        JsonArray[] coupons = new JsonArray[2];
        for (int tab = 0; tab < 2; tab++) {
            coupons[tab] = ApiServer.data.remove(kinds[tab]).getAsJsonArray();
            ApiServer.data.add(kinds[tab], new JsonArray());
        }
        AppHost.signIn();
        activity = open(MyWelfareActivity.class);
        // Each tab runs the same cycle: empty view, reload on tap, failed refresh that keeps the
        // rows, then a retried load-more.
        for (int tab = 0; tab < 2; tab++) {
            XRecyclerView list = list(tab);
            View noData = page(activity, tab).findViewById(R.id.ll_nodata);
            assertEquals(View.VISIBLE, noData.getVisibility());
            ApiServer.data.add(kinds[tab], coupons[tab]);
            noData.performClick();
            AppHost.settle();
            assertEquals(8, rows(list).size());

            ApiServer.data.addProperty("error", "券服务繁忙");
            list.refresh();
            AppHost.settle();
            assertEquals("券服务繁忙", ShadowToast.getTextOfLatestToast());
            assertEquals(8, rows(list).size());

            // A failed page is asked for again by the next load-more, not skipped.
            loadMore(list);
            ApiServer.data.remove("error");
            loadMore(list);
            // 12 is the first page's 8 plus the 4 from the retried page.
            assertEquals(12, rows(list).size());
        }
    }
}
