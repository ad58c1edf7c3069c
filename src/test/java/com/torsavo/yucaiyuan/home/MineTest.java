/*
 * Covers the "mine" tab, signed in and signed out. startSignedIn() signs the fake host in before
 * the activity starts, because the tab reads the account on load. userHas() rewrites the server's
 * user flags and cycles pause and resume so the tab fetches them again. tap() clicks a view, lets
 * pending work finish, and returns the class name of the next started activity.
 */
package com.torsavo.yucaiyuan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torsavo.yucaiyuan.App;
import com.torsavo.yucaiyuan.AppTestBase;
import com.torsavo.yucaiyuan.R;
import com.torsavo.yucaiyuan.account.AccountInfoActivity;
import com.torsavo.yucaiyuan.account.BindBankCardActivity;
import com.torsavo.yucaiyuan.account.CertificationActivity;
import com.torsavo.yucaiyuan.account.SetTradingPwdActivity;
import com.torsavo.yucaiyuan.mine.FinancialDetailsActivity;
import com.torsavo.yucaiyuan.mine.MyInvestActivity;
import com.torsavo.yucaiyuan.mine.MyWelfareActivity;
import com.torsavo.yucaiyuan.mine.NoticeActivity;
import com.torsavo.yucaiyuan.mine.PaymentScheduleActivity;
import com.torsavo.yucaiyuan.mine.RechargeActivity;
import com.torsavo.yucaiyuan.mine.WithdrawActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.AppHost;

public class MineTest extends AppTestBase {

    /**
     * ROWS and SCREENS are parallel: the row at index i must open the screen at index i.
     */
    private static final int[] ROWS = {R.id.rl_financial_details, R.id.rl_my_invest, R.id.rl_date_of_payment,
            R.id.rl_my_welfare, R.id.rl_security_settings, R.id.ll_notice};
    private static final Class<?>[] SCREENS = {FinancialDetailsActivity.class, MyInvestActivity.class,
            PaymentScheduleActivity.class, MyWelfareActivity.class, AccountInfoActivity.class, NoticeActivity.class};

    private MainActivity activity;
    private View mine;

    private void startSignedIn() {
        AppHost.signIn();
        activity = startOnTab(2);
        mine = page(activity, 2);
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    private String tap(int id) {
        mine.findViewById(id).performClick();
        // Settling before reading the intent matters for taps that first wait on a request.
        AppHost.settle();
        return nextStarted(activity).getComponent().getClassName();
    }

    /** The server's user gets these flags, and the tab refreshes on resume. */
    private void userHas(boolean identity, boolean card, boolean tradingPassword) {
        JsonObject user = ApiServer.data.getAsJsonObject("user");
        user.addProperty("isIdentityUserInfo", identity);
        user.addProperty("isBandCard", card);
        user.addProperty("isTradersPwBinded", tradingPassword);
        // The tab reloads the user on resume, so cycling pause and resume is what picks up the new
        // flags.
        controller.pause().resume();
        AppHost.settle();
    }

    @Test
    public void signedInShowsAccountAndOpensEveryRow() {
        startSignedIn();
        // The phone number is masked with its first three and last four digits kept.
        assertEquals("138****5678", text(R.id.tv_tel_num));
        assertEquals("12345.68", text(R.id.tv_value_total_assets));
        assertEquals("234.50", text(R.id.tv_collection_earnings));
        assertEquals("1000.00", text(R.id.tv_accumulated_earnings));
        assertEquals("5000.13", text(R.id.tv_value_available_balance));
        // The bank card fields are found by serialising App.userInfo, which shows the load stored
        // the full user, not only the fields on screen.
        String copied = new Gson().toJson(App.userInfo);
        assertTrue(copied.contains("招商银行") && copied.contains("6225880000001234"));
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(SCREENS[i].getName(), tap(ROWS[i]));
        }
    }

    @Test
    public void signedOutEveryTapAsksForLogin() {
        // No signIn here, so every guarded tap must toast and start nothing.
        activity = startOnTab(2);
        mine = page(activity, 2);
        int[] taps = {R.id.bt_recharge, R.id.bt_withdraw, R.id.rl_contact_service, R.id.rl_my_invest, R.id.ll_notice};
        for (int id : taps) {
            mine.findViewById(id).performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(activity));
        }
        // Signed out, the total assets show zeros rather than being left empty.
        assertEquals("0.00", text(R.id.tv_value_total_assets));
    }

    @Test
    public void rechargeAndWithdrawTakeTheMissingStepFirst() {
        startSignedIn();
        // A fully set-up user goes straight to the screen; App.operationType records the
        // operation, 3 for recharge and 2 for withdraw.
        assertEquals(RechargeActivity.class.getName(), tap(R.id.bt_recharge));
        assertEquals(3, App.operationType);
        assertEquals(WithdrawActivity.class.getName(), tap(R.id.bt_withdraw));
        assertEquals(2, App.operationType);

        // Missing steps are checked in this order: identity, then bank card, then trading
        // password. Recharge skips the trading-password check, so only withdraw is sent to set
        // one.
        userHas(true, true, false);
        assertEquals(RechargeActivity.class.getName(), tap(R.id.bt_recharge));
        assertEquals(SetTradingPwdActivity.class.getName(), tap(R.id.bt_withdraw));
        userHas(true, false, false);
        assertEquals(BindBankCardActivity.class.getName(), tap(R.id.bt_recharge));
        assertEquals(BindBankCardActivity.class.getName(), tap(R.id.bt_withdraw));
        userHas(false, false, false);
        assertEquals(CertificationActivity.class.getName(), tap(R.id.bt_recharge));
        assertEquals(CertificationActivity.class.getName(), tap(R.id.bt_withdraw));
    }

    @Test
    public void contactServiceShowsTheContactDialog() {
        startSignedIn();
        mine.findViewById(R.id.rl_contact_service).performClick();
        AppHost.settle();
        // The contact row shows a dialog rather than starting an activity.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("联系客服", shadowOf(dialog).getTitle().toString());
        assertEquals("客服电话: 400-000-0000", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void serverErrorToastsItsMessage() {
        startSignedIn();
        // The error is set after the first good load, so the resumed fetch toasts it while the
        // figures already shown stay.
        ApiServer.data.addProperty("error", "登录已过期");
        controller.pause().resume();
        AppHost.settle();
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertEquals("12345.68", text(R.id.tv_value_total_assets));
    }
}
