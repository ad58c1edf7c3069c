/*
 * Builds a ViewPager in code, fills it from the given titles and fragments, and makes it the whole
 * content view; subclasses call showTabs from their onCreate.
 */
package com.torsavo.yucaiyuan.base.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;

import com.torsavo.yucaiyuan.R;

/**
 * Shows fragments as titled tabs that a tap on a title or a swipe turns.
 */
public class TabsActivity extends FragmentActivity {

    protected ViewPager showTabs(final String[] titles, final Fragment... fragments) {
        ViewPager pager = new ViewPager(this);
        // FragmentPagerAdapter needs the pager to have an id to tag and find its fragments, and
        // the tests look the pager up by this id.
        pager.setId(R.id.pager);
        pager.addView(new PagerTabStrip(this), new ViewPager.LayoutParams());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Titles and fragments are matched by index, so titles must have at least as many
                // entries as fragments.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        setContentView(pager);
        return pager;
    }
}
