/*
 * An empty activity that declares no members of its own.
 */
package com.torsavo.yucaiyuan.manager_finance;

import android.app.Activity;

public class ProjectDetailsActivity extends Activity {
}
