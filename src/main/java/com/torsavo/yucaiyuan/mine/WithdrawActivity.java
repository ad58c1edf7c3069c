/*
 * An empty activity with no layout or behaviour of its own.
 */
package com.torsavo.yucaiyuan.mine;

import android.app.Activity;

public class WithdrawActivity extends Activity {
}
