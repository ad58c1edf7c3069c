/*
 * An empty activity class with no layout, fields or callbacks.
 */
package com.torsavo.yucaiyuan.account;

import android.app.Activity;

public class CertificationActivity extends Activity {
}
