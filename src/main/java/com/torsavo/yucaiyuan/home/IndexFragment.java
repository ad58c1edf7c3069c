/*
 * Builds the home screen. Once the views are bound, it sends three separate POST requests for
 * banners, notices and the project list, and each callback fills its own part of the layout. The
 * project response picks one of two cards: an open-project card with rate, bonus rate, remaining
 * amount, term and a fill-progress wave, or a sold-out card. It also stores the first project's id
 * for the invest button. The bannerShown flag ties banner rotation to onResume and onPause only
 * after images have been set. Pull-to-refresh reruns the same three requests after a delay, and
 * taps on the fixed entries open the project details screen or a web page.
 */
package com.torsavo.yucaiyuan.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.torsavo.yucaiyuan.R;
import com.torsavo.yucaiyuan.utils.DecimalFormatter;
import com.torsavo.yucaiyuan.utils.DecimalMathUtils;
import com.torsavo.yucaiyuan.utils.SpannableBuilder;
import com.torsavo.yucaiyuan.utils.ToastUtils;
import com.torsavo.yucaiyuan.base.BaseFragment;
import com.torsavo.yucaiyuan.base.activity.Html5Activity;
import com.torsavo.yucaiyuan.manager_finance.ProjectDetailsActivity;
import com.torsavo.yucaiyuan.mine.NoticeActivity;
import com.torsavo.yucaiyuan.model.BannerBean;
import com.torsavo.yucaiyuan.model.FinanceListBean;
import com.torsavo.yucaiyuan.model.NoticeBean;
import com.torsavo.yucaiyuan.network.ApiUrls;
import com.torsavo.yucaiyuan.network.BannerHolderView;
import com.torsavo.yucaiyuan.network.HttpCallback;
import com.torsavo.yucaiyuan.network.HttpClient;
import com.torsavo.yucaiyuan.widget.NoticeView;

import java.util.ArrayList;
import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own refresh and click listener. Every view field is assigned in bindViews, so the
 * callbacks below depend on onCreateView having run first.
 */
public class IndexFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private TextView tvAnnualEarningsNum;
    private TextView tvBalance;
    private View rootView;
    private Button btInvest;
    private ConvenientBanner convenientBanner;
    private TextView extraRate;
    private TextView tvBiaoTime;
    private TextView tvNoBiaoTip;
    private TextView tvTitleEarningsRate;
    private RelativeLayout lyMoney;
    private LinearLayout biaoInfoLayout;
    private WaveLoadingView waveLoadingView;
    private LinearLayout investInfoLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvBiaoType;
    /**
     * Starts empty, so the invest button opens nothing until a project list arrives whose first
     * entry is non-null. Each later load with such an entry overwrites it.
     */
    private String orderId = ""; // 标的id
    /**
     * Set in showBanners and never cleared. It keeps onResume and onPause from starting or
     * stopping rotation on a banner that has no pages yet.
     */
    private boolean bannerShown = false; // 标记轮播图是否显示

    public IndexFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false keeps the inflated view detached; the fragment host adds it to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_index, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(final View rootView) {
        tvBiaoType = rootView.findViewById(R.id.tv_biao_type);   // 标的类型
        waveLoadingView = rootView.findViewById(R.id.waveLoadingView);
        convenientBanner = rootView.findViewById(R.id.convenientBanner);
        tvBiaoTime = rootView.findViewById(R.id.tv_biao_time);
        tvNoBiaoTip = rootView.findViewById(R.id.tv_no_biao_tip);
        tvTitleEarningsRate = rootView.findViewById(R.id.tv_title_earnings_rate);
        lyMoney = rootView.findViewById(R.id.ly_money);
        extraRate = rootView.findViewById(R.id.extra_rate);
        tvAnnualEarningsNum = rootView.findViewById(R.id.tv_annual_earnings_num);
        tvBalance = rootView.findViewById(R.id.tv_balance);

        biaoInfoLayout = rootView.findViewById(R.id.ll_biao_info);
        btInvest = rootView.findViewById(R.id.bt_right_invest);

        // 为按钮添加点击监听
        btInvest.setOnClickListener(this);
        FrameLayout llSecurity = rootView.findViewById(R.id.ll_security);
        llSecurity.setOnClickListener(this);
        FrameLayout llInviteFriends = rootView.findViewById(R.id.ll_invite_friends);
        llInviteFriends.setOnClickListener(this);
        FrameLayout llAboutUs = rootView.findViewById(R.id.ll_about_us);
        llAboutUs.setOnClickListener(this);

        investInfoLayout = rootView.findViewById(R.id.ll_biao_info);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The requests start as soon as the views are bound, before the fragment is resumed. Their
        // callbacks write to the fields assigned above, so this call has to stay after every
        // lookup.
        loadAllData();
    }

    // 加载所有数据
    private void loadAllData() {
        // The three requests do not wait for each other. Their callbacks can finish in any order,
        // and each one updates only its own widgets.
        loadBanners();
        loadNotices();
        loadFinanceList();
    }

    // 页面重新显示时开启图片轮播
    @Override
    public void onResume() {
        super.onResume();
        if (bannerShown) {
            // 5000 ms between pages, the same interval showBanners uses when the images first
            // arrive.
            convenientBanner.startTurning(5000);
        }
    }

    // 当页面走到后台时停止轮播
    @Override
    public void onPause() {
        super.onPause();
        if (bannerShown) {
            convenientBanner.stopTurning();
        }
    }

    /**
     * 加载标的列表
     */
    private void loadFinanceList() {
        // 加载标的数据
        JSONObject json = new JSONObject();
        try {
            // Asks for the first page of up to 8 projects starting at offset 0, although only the
            // first entry is ever shown.
            json.put("limit", 8);
            json.put("start", 0);
        } catch (JSONException e) {
            // JSONObject.put with an int value throws only for a null key, so with these constant
            // keys this branch is not expected to run.
            e.printStackTrace();
        }
        HttpClient.post(activity, json.toString(), ApiUrls.FINANCE_LIST, new HttpCallback() {

            @Override
            public void onFailure(Exception e) {
                hideLoading();
            }

            @Override
            public void onSuccess(String jsonStr) {
                if (!TextUtils.isEmpty(jsonStr)) {
                    FinanceListBean bean = new Gson().fromJson(jsonStr, FinanceListBean.class);
                    if (bean != null && bean.isSuccess()) {
                        // The card is updated only when the response parses, isSuccess is true,
                        // the code is "00" and the project data list is non-null. With "00" but no
                        // data, the server message is toasted. Any other code is dropped without a
                        // message.
                        if (bean.getResponseStatus().getCode().equals("00")) {
                            if (bean.getProjects() != null && bean.getProjects().getData() != null) {
                                showFinanceInfo(bean);
                            } else {
                                ToastUtils.show(bean.getResponseStatus().getMessage());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载轮播图数据
     */
    private void loadBanners() {
        // 获取轮播图
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", 1);
            jsonObject.put("platform", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.post(activity, jsonObject.toString(), ApiUrls.BANNER_LIST, new HttpCallback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(String jsonStr) {
                if (!TextUtils.isEmpty(jsonStr)) {
                    // 成功响应收到了后台数据就显示轮播图
                    BannerBean bean = new Gson().fromJson(jsonStr, BannerBean.class);
                    if (bean != null) {
                        // Unlike the other two loaders, a failed status here shows the server
                        // message as a toast. A success with a null list leaves the banner
                        // untouched and bannerShown false.
                        if (bean.isSuccess() && bean.getResponseStatus().getCode().equals("00")) {
                            if (bean.getBannerList() != null) {
                                showBanners(bean.getBannerList());
                            }
                        } else {
                            ToastUtils.show(bean.getResponseStatus().getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载公告数据
     */
    private void loadNotices() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("announcementType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.post(activity, jsonObject.toString(), ApiUrls.NOTICE_LIST, new HttpCallback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(String jsonStr) {
                if (!TextUtils.isEmpty(jsonStr)) {
                    NoticeBean bean = new Gson().fromJson(jsonStr, NoticeBean.class);
                    if (bean != null && bean.isSuccess()) {
                        if (bean.getResponseStatus().getCode().equals("00")) {
                            if (bean.getAnnouncementEoList() != null) {
                                List<String> listNotices = new ArrayList<>();
                                // Null entries and blank titles are skipped and the rest are
                                // trimmed. The resulting list can therefore be shorter than the
                                // response list, or empty, and showNotices still receives it.
                                for (int i = 0; i < bean.getAnnouncementEoList().size(); i++) {
                                    if (bean.getAnnouncementEoList().get(i) != null && !TextUtils.isEmpty(bean.getAnnouncementEoList().get(i).getTitle())) {
                                        listNotices.add(bean.getAnnouncementEoList().get(i).getTitle().trim());
                                    }
                                }
                                showNotices(listNotices);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示投资信息
     */
    private void showFinanceInfo(FinanceListBean bean) {
        // Repeats the caller's null checks. Only element 0 of the list drives the card.
        if (bean.getProjects() != null && bean.getProjects().getData() != null) {
            List<FinanceListBean.ProjectsBean.DataBean> listBiao = bean.getProjects().getData();
            if (listBiao.size() > 0 && listBiao.get(0) != null) {
                // Stored before the status check, so orderId holds the first project's id even
                // when the sold-out branch runs; that branch makes the button unclickable.
                orderId = listBiao.get(0).getOrderId();
            }
            // Status 5 is the only value that shows the open-project card. Any other status, an
            // empty list or a null first entry falls through to the sold-out card.
            if (listBiao.size() > 0 && listBiao.get(0) != null && listBiao.get(0).getOrderStatus() == 5) {
                tvAnnualEarningsNum.setVisibility(View.VISIBLE);
                tvNoBiaoTip.setVisibility(View.INVISIBLE);
                tvTitleEarningsRate.setVisibility(View.VISIBLE);
                lyMoney.setVisibility(View.VISIBLE);
                investInfoLayout.setVisibility(View.VISIBLE);

                biaoInfoLayout.setVisibility(View.VISIBLE);
                // 标的类型
                String extraRate = "";
                int subjectType = listBiao.get(0).getSubjectType();
                // Type 2 shows the activity rate as a bonus and type 3 the novice rate; type 1 and
                // every other type show none. Rates are scaled by 100 and formatted with one
                // decimal, so 0.015 becomes "1.5".
                if (subjectType == 1) {
                    extraRate = "";
                } else if (subjectType == 2) {
                    extraRate = DecimalFormatter.format(DecimalMathUtils.multiply(listBiao.get(0).getActivityRate(), 100d).doubleValue(), 1);
                } else if (subjectType == 3) {
                    extraRate = DecimalFormatter.format(DecimalMathUtils.multiply(listBiao.get(0).getNoviceRate(), 100d).doubleValue(), 1);
                } else {
                    extraRate = "";
                }
                String extraRateText = "";
                // A bonus that formats to "0.0" is treated the same as no bonus: the view is
                // hidden and holds only "%". Otherwise "1.5", for example, becomes "+1.5%".
                if (extraRate.equals("0.0") || extraRate.equals("")) {
                    extraRateText = "%";
                    this.extraRate.setVisibility(View.INVISIBLE);
                } else {
                    extraRateText = "+" + extraRate + "%";
                    this.extraRate.setVisibility(View.VISIBLE);
                }
                this.extraRate.setText(extraRateText);

                // Remaining amount is totalMoney minus currentMoney with two decimals. For
                // example, total 100000 and current 35000 show 65000 with two decimals.
                tvBalance.setText("剩余金额 " + DecimalFormatter.format(DecimalMathUtils.subtract(listBiao.get(0).getTotalMoney(), listBiao.get(0).getCurrentMoney()).doubleValue(), 2) + "元");
                tvBiaoTime.setText(String.format("项目期限 %d天", listBiao.get(0).getInvestPeriod()));
                tvBiaoTime.setVisibility(View.VISIBLE);

                // The base rate is scaled by 100 with one decimal and drawn at 1.5× size, followed
                // by a percent sign at 0.8×. For example, 0.08 shows as "8.0" then "%".
                tvAnnualEarningsNum.setText(SpannableBuilder.from(DecimalFormatter.format(DecimalMathUtils.multiply(listBiao.get(0).getBaseRate(), 100d).doubleValue(), 1)).setProportion(1.5f).append("%").setProportion(0.8f).build());

                btInvest.setText("立即投标");
                // Text, clickability and background are set again here because an earlier load may
                // have taken the sold-out branch and disabled the button.
                btInvest.setClickable(true);
                btInvest.setBackgroundResource(R.drawable.shape_blue_corner20);

                // Progress is currentMoney divided by totalMoney, times 100, formatted as a whole
                // number and parsed. For example, 35000 of 100000 gives 35.
                int progressValue = Integer.parseInt(DecimalFormatter.formatInteger(DecimalMathUtils.multiply(DecimalMathUtils.divide(bean.getProjects().getData().get(0).getCurrentMoney(), bean.getProjects().getData().get(0).getTotalMoney()), 100d).doubleValue()));
                waveLoadingView.setProgressValue(progressValue);
            } else {
                biaoInfoLayout.setVisibility(View.GONE);
                tvBiaoTime.setVisibility(View.INVISIBLE);

                tvAnnualEarningsNum.setVisibility(View.INVISIBLE);
                tvTitleEarningsRate.setVisibility(View.INVISIBLE);
                tvNoBiaoTip.setVisibility(View.VISIBLE);
                lyMoney.setVisibility(View.INVISIBLE);
                extraRate.setVisibility(View.INVISIBLE);
                // The sold-out card shows a full wave (100) and reuses the earnings-rate view for
                // a two-line message in smaller grey text.
                waveLoadingView.setProgressValue(100);

                tvAnnualEarningsNum.setText(SpannableBuilder.from("投资太火爆,本轮的标抢购完毕 \n 稍后上新标,请耐心等待,如有不便敬请谅解")
                        .setProportion(0.5f)
                        .setForegroundColor(Color.parseColor("#666666"))
                        .build());
                tvBalance.setText("剩余金额  0.00元");
                btInvest.setText("已售罄");
                btInvest.setClickable(false);
                btInvest.setBackgroundResource(R.drawable.bt_unclickable_bg);
                investInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示公告列表
     */
    private void showNotices(List<String> noticeStrArr) {
        // Looked up from rootView on every call. Tapping any notice opens the same notice list,
        // whichever item was tapped.
        NoticeView noticeView = rootView.findViewById(R.id.noticeView);
        noticeView.setNotices(noticeStrArr);
        noticeView.setOnNoticeClickListener(new NoticeView.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(int position, String info) {
                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent);
            }
        });
        noticeView.startFlipping();

    }

    /**
     * 显示图片轮播
     */
    private void showBanners(final List<BannerBean.BannerListBean> listBanners) {
        // Set before the pages are built, so from now on onResume and onPause start and stop
        // rotation.
        bannerShown = true;
        List<String> listImgs = new ArrayList<>();
        for (int i = 0; i < listBanners.size(); i++) {
            // Only the picture URLs go to the page holders. The full list stays final so the click
            // handler can index it by page position.
            listImgs.add(listBanners.get(i).getPic_url());
        }
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerHolderView();
            }

        }, listImgs)
                // 设置指示器图片
                .setPageIndicator(new int[]{R.drawable.page_indicator, R.drawable.page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Opens a web page at a fixed base address followed by the banner's jump
                        // path, titled with the banner name. The position indexes the same list
                        // the pages were built from.
                        Html5Activity.start(getActivity(), "https://m.finance-app.example/" + listBanners.get(position).getJump_url(), listBanners.get(position).getBanner_name());
                    }
                });
        convenientBanner.startTurning(5000);
    }

    @Override
    public void onRefresh() {
        // Waits 2000 ms before reloading. The spinner is cleared right after the three requests
        // are sent, not when their responses arrive.
        swipeRefreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadAllData();
                // 停止刷新
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_right_invest:  // 点击了立即投标按钮
                Intent intent = new Intent(activity, ProjectDetailsActivity.class);
                // With no orderId yet (no response, or an empty or null first project) the tap
                // does nothing.
                if (!TextUtils.isEmpty(orderId)) {
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
                break;
            case R.id.ll_security:  // 点击了安全保障
                Html5Activity.start(
                        activity,
                        ApiUrls.SECURITY_URL,
                        getString(R.string.security)
                );
                break;
            case R.id.ll_invite_friends:  // 点击了邀请
                // The invite page opens with an empty title, unlike the other two pages.
                Html5Activity.start(activity, ApiUrls.INVITE_FRIENDS_URL, "");
                break;
            case R.id.ll_about_us:  // 点击了关于我们
                Html5Activity.start(activity, ApiUrls.ABOUT_US_URL, getString(R.string.about_us));
                break;
            default:
                break;
        }
    }
}
