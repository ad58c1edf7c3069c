/*
 * Keeps process-wide state in static fields: the application context, set once in onCreate, plus
 * the user objects and operation type that screens read and write directly.
 */
package com.torsavo.yucaiyuan;

import android.app.Application;
import android.content.Context;

import com.torsavo.yucaiyuan.model.UserBean;

/**
 * Holds the application context and the signed-in user for every screen.
 */
public class App extends Application {

    public static Context context;
    public static UserBean.UserInfoBean user;     // 登录的账户
    public static UserBean.UserInfoBean userInfo; // 账户信息
    public static int operationType;              // 3 充值, 2 提现

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
