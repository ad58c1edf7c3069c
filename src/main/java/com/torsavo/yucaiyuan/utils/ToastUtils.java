/*
 * Shows short toasts through App.context, so it works only after App.onCreate has run.
 */
package com.torsavo.yucaiyuan.utils;

import android.widget.Toast;

import com.torsavo.yucaiyuan.App;

public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(App.context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(App.context.getString(resId));
    }
}
