/*
 * Covers the project list tab. Rows come from the fake server's projects and are grouped into
 * labelled blocks, paged by load-more without repeats, styled by status and subject type, and
 * opened on tap. The tests also cover the empty-list view that reloads on tap and an error during
 * refresh. ids() renders the adapter's rows so that whole orderings can be compared at once.
 */
package com.torsavo.yucaiyuan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torsavo.yucaiyuan.AppTestBase;
import com.torsavo.yucaiyuan.R;
import com.torsavo.yucaiyuan.manager_finance.ProjectDetailsActivity;
import com.torsavo.yucaiyuan.model.ArrangeFinanceItemBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;
import server.AppHost;

public class ProjectsTest extends AppTestBase {

    private XRecyclerView list;

    /**
     * Keeps the list field for the helpers; every test calls this first.
     */
    private MainActivity start() {
        MainActivity activity = startOnTab(1);
        list = page(activity, 1).findViewById(R.id.recyclerView);
        return activity;
    }

    /** "id:label" for each row, in order. */
    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        // Reads the adapter's data beans rather than views, so rows scrolled off screen are
        // counted too.
        for (ArrangeFinanceItemBean row : AppTestBase.<ArrangeFinanceItemBean>rows(list)) {
            ids.add(row.getId() + ":" + row.getLabelType());
        }
        return ids;
    }

    private View row(int index) {
        return row(list, index);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void projectsShowInLabelledBlocksAndPageWithoutRepeats() {
        start();
        // A row with a non-zero label type opens a block, and the rows after it carry label 0. The
        // first page forms three blocks: 102 (1), 101 (2) and 106 (3).
        assertEquals("[102:1, 103:0, 101:2, 104:0, 105:0, 106:3, 107:0, 108:0]", ids().toString());
        assertEquals("新手专享", text(row(0), R.id.tv_labType));
        // The first row of the list hides its divider; a row inside a block hides its label header
        // and shows the divider instead.
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_divide).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.ll_labelType).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.tv_divide).getVisibility());
        assertEquals("活动热荐", text(row(2), R.id.tv_labType));
        assertEquals("优选标的", text(row(5), R.id.tv_labType));

        // The second page appends 109 to 113 after 108 with no repeated ids, and 110 opens a new
        // block with label 4.
        loadMore(list);
        assertEquals("[102:1, 103:0, 101:2, 104:0, 105:0, 106:3, 107:0, 108:0, 109:0, 110:4, 111:0, 112:0, 113:0]", ids().toString());
        assertEquals("已售完产品", text(row(9), R.id.tv_labType));
    }

    @Test
    public void rowStylesFollowStatusAndSubjectType() {
        start();
        View activity = row(2);   // 101: open, subject type 2, 2500 of 10000
        assertEquals("NO.101", text(activity, R.id.tv_id));
        // The base rate and the extra rate are shown together in one text.
        assertEquals("8.0%+1.5%", text(activity, R.id.tv_earning_rate));
        assertEquals("30天", text(activity, R.id.tv_invest_period));
        // tv_remain_money shows the project's total of 10000 here, not the amount left.
        assertEquals("10000元", text(activity, R.id.tv_remain_money));
        // 2500 invested out of 10000 gives 25, which is used for both the percent text and the
        // progress bar.
        assertEquals("25%", text(activity, R.id.tv_percent));
        assertEquals(25, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        assertEquals(Color.parseColor("#333333"), ((TextView) activity.findViewById(R.id.tv_project_name)).getCurrentTextColor());
        assertEquals("活动热荐", text(activity, R.id.tv_subject_type));
        assertEquals("9.0%", text(row(1), R.id.tv_earning_rate));   // novice rate 0.0: no reward
        assertEquals("新手放送", text(row(1), R.id.tv_subject_type));
        // Row 5 is 106, which opens the label-3 block; its subject-type tag is hidden.
        assertEquals(View.GONE, row(5).findViewById(R.id.tv_subject_type).getVisibility());

        loadMore(list);
        // A sold-out row shows 100 percent and a grey name, but keeps its subject-type tag.
        View soldOut = row(10);   // 111: sold out, subject type 2
        assertEquals("100%", text(soldOut, R.id.tv_percent));
        assertEquals(100, ((ProgressBar) soldOut.findViewById(R.id.progress)).getProgress());
        assertEquals(Color.parseColor("#999999"), ((TextView) soldOut.findViewById(R.id.tv_project_name)).getCurrentTextColor());
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.tv_subject_type).getVisibility());
    }

    @Test
    public void noDataViewReloadsOnTap() {
        // remove() returns the original array, which is kept so the same rows can be put back
        // later.
        JsonArray projects = ApiServer.data.remove("projects").getAsJsonArray();
        ApiServer.data.add("projects", new JsonArray());
        MainActivity activity = start();
        View noData = page(activity, 1).findViewById(R.id.ll_nodata);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("暂无数据,点击刷新", text(noData, R.id.tv_nodata_tip));

        ApiServer.data.add("projects", projects);
        // Tapping the empty view fetches again and gets the restored 8 rows.
        noData.performClick();
        AppHost.settle();
        assertEquals(8, AppTestBase.<ArrangeFinanceItemBean>rows(list).size());
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void serverErrorToastsAndKeepsRows() {
        start();
        ApiServer.data.addProperty("error", "系统维护中");
        // The refresh fails with the error: the toast shows it and the 8 rows already shown stay.
        list.refresh();
        AppHost.settle();
        assertEquals("系统维护中", ShadowToast.getTextOfLatestToast());
        assertEquals(8, AppTestBase.<ArrangeFinanceItemBean>rows(list).size());

        // A failed page is asked for again by the next load-more, not skipped.
        loadMore(list);
        ApiServer.data.remove("error");
        loadMore(list);
        // 13 is the first page's 8 plus the second page's 5.
        assertEquals(13, AppTestBase.<ArrangeFinanceItemBean>rows(list).size());
    }

    @Test
    public void rowTapOpensProjectDetails() {
        MainActivity activity = start();
        row(2).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(ProjectDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("P0101", intent.getStringExtra("orderId"));
        assertEquals("春季活动标", intent.getStringExtra("projectName"));
        assertTrue(AppTestBase.<ArrangeFinanceItemBean>rows(list).size() > 2);
    }
}
