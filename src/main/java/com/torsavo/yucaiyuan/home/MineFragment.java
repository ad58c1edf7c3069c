/*
 * Builds the account screen: it binds the asset fields and menu rows, reloads the signed-in user's
 * data each time the fragment is created or resumed, and sends taps to account screens. The shared
 * App.userInfo is both the login flag and the data source. refreshUserInfo replaces it, then
 * refreshBankInfo draws the assets and copies in the first bank card's name and number. Recharge
 * and withdraw first record the operation type in App.operationType. They then send the user
 * through identity verification and card binding, plus trade password setup for withdraw, before
 * opening the target screen.
 */
package com.torsavo.yucaiyuan.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsavo.yucaiyuan.App;
import com.torsavo.yucaiyuan.R;
import com.torsavo.yucaiyuan.account.AccountInfoActivity;
import com.torsavo.yucaiyuan.account.BindBankCardActivity;
import com.torsavo.yucaiyuan.account.CertificationActivity;
import com.torsavo.yucaiyuan.account.SetTradingPwdActivity;
import com.torsavo.yucaiyuan.utils.DecimalFormatter;
import com.torsavo.yucaiyuan.utils.PhoneMaskUtils;
import com.torsavo.yucaiyuan.utils.ToastUtils;
import com.torsavo.yucaiyuan.base.BaseFragment;
import com.torsavo.yucaiyuan.mine.FinancialDetailsActivity;
import com.torsavo.yucaiyuan.mine.MyInvestActivity;
import com.torsavo.yucaiyuan.mine.MyWelfareActivity;
import com.torsavo.yucaiyuan.mine.NoticeActivity;
import com.torsavo.yucaiyuan.mine.PaymentScheduleActivity;
import com.torsavo.yucaiyuan.mine.RechargeActivity;
import com.torsavo.yucaiyuan.mine.WithdrawActivity;
import com.torsavo.yucaiyuan.model.BankInfo;
import com.torsavo.yucaiyuan.model.UserBean;
import com.torsavo.yucaiyuan.network.ApiUrls;
import com.torsavo.yucaiyuan.network.HttpCallback;
import com.torsavo.yucaiyuan.network.HttpClient;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Saved in onAttach and used for intents, the broadcast and requests. It is null until the
     * fragment is attached.
     */
    private Context context;    // Activity的上下文
    private TextView tvTelNum;  // 手机号
    private TextView tvAvailableBalance;    // 可用余额
    private TextView tvAccumulatedEarnings; // 累计收益
    private TextView tvTotalAssets; // 总资产
    private TextView tvCollectionEarnings;  // 待收收益

    public MineFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        Button btRecharge = rootView.findViewById(R.id.bt_recharge);
        Button btWithdraw = rootView.findViewById(R.id.bt_withdraw);
        tvTotalAssets = rootView.findViewById(R.id.tv_value_total_assets);
        tvCollectionEarnings = rootView.findViewById(R.id.tv_collection_earnings);
        tvAccumulatedEarnings = rootView.findViewById(R.id.tv_accumulated_earnings);
        tvTelNum = rootView.findViewById(R.id.tv_tel_num);
        tvAvailableBalance = rootView.findViewById(R.id.tv_value_available_balance);

        btRecharge.setOnClickListener(this);
        btWithdraw.setOnClickListener(this);
        // The three asset fields are registered as click targets, but onClick has no case for
        // them, so after the login check a tap on them does nothing.
        tvTotalAssets.setOnClickListener(this);
        tvCollectionEarnings.setOnClickListener(this);
        tvAccumulatedEarnings.setOnClickListener(this);

        LinearLayout rlFinancialDetails = rootView.findViewById(R.id.rl_financial_details);
        LinearLayout llMyInvest = rootView.findViewById(R.id.rl_my_invest);
        LinearLayout llDateOfPayment = rootView.findViewById(R.id.rl_date_of_payment);
        LinearLayout llMyWelfare = rootView.findViewById(R.id.rl_my_welfare);
        LinearLayout llSecuritySettings = rootView.findViewById(R.id.rl_security_settings);
        LinearLayout llNotice = rootView.findViewById(R.id.ll_notice);
        LinearLayout llContactService = rootView.findViewById(R.id.rl_contact_service);

        rlFinancialDetails.setOnClickListener(this);
        llMyInvest.setOnClickListener(this);
        llDateOfPayment.setOnClickListener(this);
        llMyWelfare.setOnClickListener(this);
        llSecuritySettings.setOnClickListener(this);
        llNotice.setOnClickListener(this);
        llContactService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 需要判断是否登录
        if (App.userInfo == null) {
            // Because App.userInfo doubles as the login flag, every tap, contact service included,
            // stops here with a toast until a user is signed in.
            ToastUtils.show(R.string.please_login_first);
            return;
        }
        switch (v.getId()) {
            case R.id.bt_recharge: // 充值
                onRecharge();
                break;
            case R.id.bt_withdraw: // 提现
                onWithdraw();
                break;
            case R.id.rl_financial_details: // 资金明细
                startActivity(new Intent(context, FinancialDetailsActivity.class));
                break;
            case R.id.rl_my_invest: // 我的投资
                startActivity(new Intent(context, MyInvestActivity.class));
                break;
            case R.id.rl_date_of_payment: // 回款计划
                startActivity(new Intent(context, PaymentScheduleActivity.class));
                break;
            case R.id.rl_my_welfare: // 我的福利
                startActivity(new Intent(context, MyWelfareActivity.class));
                break;
            case R.id.rl_security_settings: // 安全设置
                startActivity(new Intent(context, AccountInfoActivity.class));
                break;
            case R.id.ll_notice: // 公告
                startActivity(new Intent(context, NoticeActivity.class));
                break;
            case R.id.rl_contact_service:    // 联系客服
                // 通过广播呼叫联系客服的对话框
                Intent intent = new Intent("com.boanjie.dialog");
                intent.putExtra("LOGOUT_TYPE", 4);
                // Sent as a plain broadcast through the attached context, so the dialog appears
                // only if a receiver for this action is registered at that moment.
                context.sendBroadcast(intent);
                break;
        }

    }

    /**
     * 处理充值点击
     */
    private void onRecharge() {
        // The value 3 is recorded before any branch, so it is set even when the user is redirected
        // to verification or card binding first.
        App.operationType = 3; // 设为充值操作
        // The checks run in order and only the first unmet step opens. For example, a verified
        // user without a card goes to card binding, and the recharge screen opens only when both
        // steps are done.
        if (!App.userInfo.isIsIdentityUserInfo()) {
            // 先进行身份认证
            startActivity(new Intent(context, CertificationActivity.class));
        } else if (!App.userInfo.isIsBandCard()) {
            // 再绑定银行卡
            startActivity(new Intent(context, BindBankCardActivity.class));
        } else {
            startActivity(new Intent(context, RechargeActivity.class));
        }
    }

    /**
     * 处理提现点击
     */
    private void onWithdraw() {
        // Same chain as recharge, but records 2 and adds one more gate: a trade password must be
        // set before the withdraw screen opens.
        App.operationType = 2; // 设为提现操作
        if (!App.userInfo.isIsIdentityUserInfo()) {
            // 先进行身份认证
            startActivity(new Intent(context, CertificationActivity.class));
        } else if (!App.userInfo.isIsBandCard()) {
            // 再绑定银行卡
            startActivity(new Intent(context, BindBankCardActivity.class));
        } else if (!App.userInfo.isIsTradersPwBinded()) {
            // 再设置交易密码
            startActivity(new Intent(context, SetTradingPwdActivity.class));
        } else {
            startActivity(new Intent(context, WithdrawActivity.class));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 登录成功后刷新用户数据
        if (App.userInfo != null) {
            // On first display both onActivityCreated and onResume run, so two refresh chains are
            // started.
            refreshUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录成功后刷新用户数据
        if (App.userInfo != null) {
            // Runs on every resume, so balances changed by recharge or withdraw screens are
            // reloaded when the user returns.
            refreshUserInfo();
        }
    }


    /**
     * 刷新个人数据
     */
    private void refreshUserInfo() {
        // Two chained requests: user info first, then bank info only once a user object came back.
        // Each request shows its own loading dialog and hides it in both callbacks.
        showLoading("刷新数据中...");
        HttpClient.post(context, "{}", ApiUrls.USER_INFO, new HttpCallback() {

            @Override
            public void onFailure(Exception e) {
                hideLoading();
            }

            @Override
            public void onSuccess(String jsonStr) {
                hideLoading();
                if (!TextUtils.isEmpty(jsonStr)) {
                    UserBean bean = new Gson().fromJson(jsonStr, UserBean.class);
                    // Only success with code "00" replaces App.userInfo. A success with null user
                    // info hides the dialog without redrawing the assets or loading bank data.
                    if (bean.isSuccess() && bean.getResponseStatus().getCode().equals("00")) {
                        if (bean.getUserInfo() != null) {
                            // Replaces the shared object that other screens read, so the bank name
                            // and card number set later are written onto this new instance.
                            App.userInfo = bean.getUserInfo();
                            refreshBankInfo();
                        }
                    } else {
                        hideLoading();
                        ToastUtils.show(bean.getResponseStatus().getMessage());
                    }
                }
            }
        });
    }

    private void refreshBankInfo() {
        showLoading("刷新数据中...");
        HttpClient.post(context, "{}", ApiUrls.BANK_INFO, new HttpCallback() {

            @Override
            public void onFailure(Exception e) {
                hideLoading();
            }

            @Override
            public void onSuccess(String jsonStr) {
                hideLoading();
                // The assets are drawn from the user data refreshUserInfo just replaced, whatever
                // the bank response contains. Bank fields are only copied into App.userInfo, not
                // shown here.
                updateAssetsDisplay();
                if (!TextUtils.isEmpty(jsonStr)) {
                    BankInfo bean = new Gson().fromJson(jsonStr, BankInfo.class);
                    if (bean.isSuccess()) {
                        // Only the first card is used. Its name and number are copied only when
                        // non-empty, so the value already in App.userInfo is kept when the server
                        // sends a blank.
                        if (bean.getBankCardEOs() != null && bean.getBankCardEOs().size() >= 1 && bean.getBankCardEOs().get(0) != null) {
                            if (!TextUtils.isEmpty(bean.getBankCardEOs().get(0).getBankName())) {
                                if (App.userInfo != null) {
                                    App.userInfo.setBankName(bean.getBankCardEOs().get(0).getBankName());
                                }
                            }
                            if (!TextUtils.isEmpty(bean.getBankCardEOs().get(0).getCardCode())) {
                                if (App.userInfo != null) {
                                    App.userInfo.setBankCardCode(bean.getBankCardEOs().get(0).getCardCode());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void updateAssetsDisplay() {
        if (App.userInfo != null) {
            // Each amount is formatted with two decimals from the current App.userInfo.
            tvTotalAssets.setText(DecimalFormatter.format(App.userInfo.getTotalMoney(), 2));
            tvCollectionEarnings.setText(DecimalFormatter.format(App.userInfo.getInvestingIncome(), 2));
            tvAccumulatedEarnings.setText(DecimalFormatter.format(App.userInfo.getHasIncome(), 2));
            tvAvailableBalance.setText(DecimalFormatter.format(App.userInfo.getBalanceMoney(), 2));
            // The phone label keeps its previous text when no number is available.
            if (App.userInfo != null && !TextUtils.isEmpty(App.userInfo.getMobilePhone())) {
                // 显示手机号，中间隐藏
                tvTelNum.setText(PhoneMaskUtils.mask(App.userInfo.getMobilePhone(), 3, 4));
            }
        }
    }

}
