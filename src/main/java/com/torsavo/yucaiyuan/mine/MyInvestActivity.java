/*
 * Shows the investment record fragment as the whole screen, placed in the platform content
 * container with no layout file.
 */
package com.torsavo.yucaiyuan.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torsavo.yucaiyuan.mine.invest.InvestRecordFragment;

/**
 * 我的投资: hosts the investment records.
 */
public class MyInvestActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after recreation the fragment manager restores the earlier
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InvestRecordFragment()).commit();
        }
    }
}
