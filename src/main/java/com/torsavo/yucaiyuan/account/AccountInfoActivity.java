/*
 * An empty activity with no layout or behaviour of its own.
 */
package com.torsavo.yucaiyuan.account;

import android.app.Activity;

public class AccountInfoActivity extends Activity {
}
