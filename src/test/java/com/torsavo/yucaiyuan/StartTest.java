/*
 * Checks that MainActivity hosts exactly three pager pages, with the first titled "首页". It also
 * checks that the fragment manager holds the index, arrange-finance and mine fragments in that
 * order, even when the activity starts on the third tab.
 */
package com.torsavo.yucaiyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.torsavo.yucaiyuan.home.ArrangeFinanceFragment;
import com.torsavo.yucaiyuan.home.IndexFragment;
import com.torsavo.yucaiyuan.home.MainActivity;
import com.torsavo.yucaiyuan.home.MineFragment;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void launcherHostsTheThreeTabs() {
        MainActivity activity = startOnTab(2);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("首页", pager.getAdapter().getPageTitle(0));
        // The fragments are checked by their position in the manager's list, so changing the order
        // in which the tabs' fragments are added breaks these checks even if the screen looks the
        // same.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof IndexFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof ArrangeFinanceFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(2) instanceof MineFragment);
    }
}
