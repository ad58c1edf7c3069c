/*
 * Puts the two coupon list fragments into TabsActivity's pager, in the order of the title array,
 * each built by its newInstance factory.
 */
package com.torsavo.yucaiyuan.mine;

import android.os.Bundle;

import com.torsavo.yucaiyuan.base.activity.TabsActivity;
import com.torsavo.yucaiyuan.mine.coupon.RedEnvelopeFragment;
import com.torsavo.yucaiyuan.mine.coupon.TicketFragment;

/**
 * 我的福利: red envelopes and rate tickets.
 */
public class MyWelfareActivity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTabs(new String[]{"红包", "加息券"}, RedEnvelopeFragment.newInstance(), TicketFragment.newInstance());
    }
}
