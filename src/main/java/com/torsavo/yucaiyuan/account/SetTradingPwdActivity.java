/*
 * An empty activity that declares no members beyond Activity's.
 */
package com.torsavo.yucaiyuan.account;

import android.app.Activity;

public class SetTradingPwdActivity extends Activity {
}
