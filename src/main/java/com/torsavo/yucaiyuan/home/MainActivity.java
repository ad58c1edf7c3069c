/*
 * Sets up the three main tab fragments through TabsActivity and keeps a broadcast receiver
 * registered from onCreate until onDestroy.
 */
package com.torsavo.yucaiyuan.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.torsavo.yucaiyuan.R;
import com.torsavo.yucaiyuan.base.activity.TabsActivity;

/**
 * The start: home, projects and mine tabs. It also shows the contact dialog that the mine tab asks
 * for by broadcast.
 */
public class MainActivity extends TabsActivity {

    private final BroadcastReceiver dialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, so only intents carrying exactly 4 open the dialog;
            // every other value is ignored.
            if (intent.getIntExtra("LOGOUT_TYPE", 0) == 4) {  // 联系客服
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.contact_service)
                        .setMessage(R.string.service_phone)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTabs(new String[]{"首页", "理财", "我的"}, new IndexFragment(), new ArrangeFinanceFragment(), new MineFragment());
        // Registered after the tabs exist; it must stay paired with the unregister in onDestroy,
        // or the activity leaks its receiver.
        registerReceiver(dialogReceiver, new IntentFilter("com.boanjie.dialog"));
    }

    @Override
    protected void onDestroy() {
        // Before super.onDestroy, so the receiver stops before the activity is torn down.
        unregisterReceiver(dialogReceiver);
        super.onDestroy();
    }
}
