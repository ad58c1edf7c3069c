package com.torsavo.yucaiyuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsavo.yucaiyuan.home.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        App.user = App.userInfo = null;
        App.operationType = 0;
    }

    /** The launcher activity, its answers in, showing the given tab. */
    protected MainActivity startOnTab(int tab) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
