/*
 * Covers the investment-record list. It is reached from the mine tab, and its rows show project,
 * rate, amount, interest and payment date. It also pages through load-more, shows an empty-data
 * view that reloads on tap, and opens a contract web page from a row's button.
 */
package com.torsavo.yucaiyuan.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torsavo.yucaiyuan.AppTestBase;
import com.torsavo.yucaiyuan.R;
import com.torsavo.yucaiyuan.base.activity.Html5Activity;
import com.torsavo.yucaiyuan.home.MainActivity;
import com.torsavo.yucaiyuan.network.ApiUrls;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.AppHost;

public class MyInvestTest extends AppTestBase {

    private MyInvestActivity activity;
    private XRecyclerView list;

    /**
     * Starts MyInvestActivity directly and keeps the list from its first page.
     */
    private void open() {
        activity = open(MyInvestActivity.class);
        list = page(activity, 0).findViewById(R.id.recyclerView);
    }

    private String text(int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    @Test
    public void mineOpensMyInvestmentsWithRecordsPagesAndContracts() {
        AppHost.signIn();
        MainActivity main = startOnTab(2);
        page(main, 2).findViewById(R.id.rl_my_invest).performClick();
        // Only the intent is checked here; the screen itself is built again by open().
        assertEquals(MyInvestActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        open();
        assertEquals(8, rows(list).size());
        assertEquals("春季活动标", text(0, R.id.tv_project_name));
        assertEquals("NO.201", text(0, R.id.tv_project_id));
        assertEquals("8.00%", text(0, R.id.tv_earnings_rate));
        assertEquals("1000.00元", text(0, R.id.tv_invest_amount));
        assertEquals("0.22元", text(0, R.id.tv_interest));
        assertEquals("回款日期: 2027-04-01", text(0, R.id.tv_deadline));

        // Two load-mores end at 11 rows, so paging past the last records adds no repeats.
        loadMore(list);
        loadMore(list);
        assertEquals(11, rows(list).size());

        // Scrolls back to the top and settles so that row 1 has a bound view to click.
        list.scrollToPosition(0);
        AppHost.settle();
        row(list, 1).findViewById(R.id.bt_contract).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(Html5Activity.class.getName(), intent.getComponent().getClassName());
        // The expected encoded string is the one UtilsTest shows EncodeUtils.encode returning for
        // the bytes of "I0202", formatted into the contract URL.
        assertEquals(String.format(ApiUrls.CONTRACT_URL, "STAyMDI="), intent.getStringExtra("url"));
        assertEquals("项目合同", intent.getStringExtra("title"));
    }

    @Test
    public void noRecordsShowTheNoDataViewThatReloads() {
        JsonArray records = ApiServer.data.remove("investRecords").getAsJsonArray();
        ApiServer.data.add("investRecords", new JsonArray());
        open();
        View noData = page(activity, 0).findViewById(R.id.ll_nodata);
        assertEquals(View.VISIBLE, noData.getVisibility());

        ApiServer.data.add("investRecords", records);
        noData.performClick();
        AppHost.settle();
        assertEquals(8, rows(list).size());
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void serverErrorToastsAndKeepsRows() {
        open();
        ApiServer.data.addProperty("error", "查询失败");
        list.refresh();
        AppHost.settle();
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
        assertEquals(8, rows(list).size());

        // A failed page is asked for again by the next load-more, not skipped.
        loadMore(list);
        // The second load-more asks again for the page that failed, so the count reaches 11 just
        // as it does without an error.
        ApiServer.data.remove("error");
        loadMore(list);
        assertEquals(11, rows(list).size());
    }
}
