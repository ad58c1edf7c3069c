/*
 * Base for Robolectric tests on a tall 1600dp screen: before each test it starts and resets the
 * test server and clears the user state kept in App, then offers helpers that launch activities,
 * wait for answers with AppHost.settle, and read pages, list rows and started intents.
 */
package com.torsavo.yucaiyuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torsavo.yucaiyuan.base.adapter.BaseRecyclerAdapter;
import com.torsavo.yucaiyuan.home.MainActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;
import server.AppHost;

/**
 * Starts each test signed out against fresh stand-in server data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        ApiServer.start();
        ApiServer.reset();
        // App's statics outlive a test in the same process, so a user left over from one test
        // would start the next one signed in.
        App.user = App.userInfo = null;
        App.operationType = 0;
    }

    protected ActivityController<MainActivity> controller;

    /** The launcher activity, its answers in, showing the given tab. */
    protected MainActivity startOnTab(int tab) {
        // setup() runs create, start and resume; settling before the tab switch lets the requests
        // made at start answer first.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AppHost.settle();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
        AppHost.settle();
        return activity;
    }

    protected static <A extends FragmentActivity> A open(Class<A> type) {
        A activity = Robolectric.buildActivity(type).setup().get();
        AppHost.settle();
        return activity;
    }

    /** The view of the tab or page fragment at that position. */
    protected static View page(FragmentActivity activity, int position) {
        return activity.getSupportFragmentManager().getFragments().get(position).getView();
    }

    /** The rows of an XRecyclerView's own adapter, without its header and footer. */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> rows(XRecyclerView list) {
        try {
            // Reads the private field named adapter by reflection; if that field is missing, the
            // lookup fails and is rethrown as IllegalStateException.
            Field adapter = XRecyclerView.class.getDeclaredField("adapter");
            adapter.setAccessible(true);
            // The cast is unchecked: T must match the adapter's item type, or the caller fails on
            // the first element it uses.
            return ((BaseRecyclerAdapter<T>) adapter.get(list)).data;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown row of the data item at that index (the header row comes first). */
    protected static View row(XRecyclerView list, int index) {
        // Shifted by one for the header row; returns null when that row is not laid out.
        return list.getLayoutManager().findViewByPosition(index + 1);
    }

    /** Scrolls to the end of the list, as a user does to load more, and waits for the answer. */
    protected static void loadMore(XRecyclerView list) {
        // Scrolling to the last adapter position and then reporting the idle state makes the list
        // check whether to load more; the two settles let layout and then the server answer
        // finish.
        list.scrollToPosition(list.getLayoutManager().getItemCount() - 1);
        AppHost.settle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        AppHost.settle();
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the next recorded startActivity intent off the queue; returns null if none is
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
