/*
 * Lists the signed-in user's interest-rate coupons in an XRecyclerView with pull-to-refresh and
 * load-more, eight rows per request. onCreateView builds the adapter and listener.
 * onActivityCreated calls refresh(), which XRecyclerView routes to refreshData. refreshData starts
 * again from offset 0 and replaces the rows. loadMoreData advances the shared start counter and
 * appends, undoing the step if the page fails. A tappable no-data view is registered once by
 * showEmptyView and reset in onPause; tapping it triggers another refresh.
 */
package com.torsavo.yucaiyuan.mine.coupon;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsavo.yucaiyuan.App;
import com.torsavo.yucaiyuan.R;
import com.torsavo.yucaiyuan.base.BaseFragment;
import com.torsavo.yucaiyuan.base.adapter.BaseRecyclerAdapter;
import com.torsavo.yucaiyuan.base.adapter.ItemViewHolder;
import com.torsavo.yucaiyuan.utils.DecimalFormatter;
import com.torsavo.yucaiyuan.utils.DateUtils;
import com.torsavo.yucaiyuan.utils.SpannableBuilder;
import com.torsavo.yucaiyuan.utils.ToastUtils;
import com.torsavo.yucaiyuan.model.TicketBean;
import com.torsavo.yucaiyuan.network.ApiUrls;
import com.torsavo.yucaiyuan.network.HttpCallback;
import com.torsavo.yucaiyuan.network.HttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 我的优惠券 -> 加息券
 */
public class TicketFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Built in the constructor so setupRecyclerView can pass it to the adapter.
     */
    private List<TicketBean.ProjectsBean.DataBean> dataList;
    private BaseRecyclerAdapter<TicketBean.ProjectsBean.DataBean> adapter;
    private XRecyclerView recyclerView;
    private View rootView;
    /**
     * Page offset kept in steps of eight: reset to 0 by refreshData, raised by 8 per load-more,
     * lowered by 8 when that load-more fails or is rejected.
     */
    private int start;
    /**
     * Set once showEmptyView has registered the empty view, and cleared in onPause so the next
     * registration happens again.
     */
    private boolean emptyViewShown;

    public TicketFragment() {
        dataList = new ArrayList<>();
        start = 0;
        emptyViewShown = false;
    }

    public static Fragment newInstance() {
        return new TicketFragment();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Assigned before setupRecyclerView because the recycler view and the no-data view are
        // both found inside rootView.
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        initHeader();
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        // This refresh() reaches refreshData through the LoadingListener, so the first page is
        // requested here; onCreateView has already created recyclerView.
        recyclerView.refresh();
        super.onActivityCreated(savedInstanceState);
    }

    private void initHeader() {

    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Shares the envelope row layout. A row may be recycled, so anything convert leaves unset
        // keeps the previous coupon's value.
        adapter = new BaseRecyclerAdapter<TicketBean.ProjectsBean.DataBean>(context, dataList, R.layout.item_my_invest_envelopes) {
            @Override
            public void convert(final ItemViewHolder holder, final TicketBean.ProjectsBean.DataBean item) {
                LinearLayout ll_bk = holder.getView(R.id.rl_bg);
                TextView tv_envelopes = holder.getView(R.id.tv_envelopes);
                // The label text is fixed for every coupon; only its background changes with
                // status further down.
                tv_envelopes.setText("加息券");
                //可用背景和不可用背景
                if (item.getRateStatus() == 1) {
                    // Status 1 gets the coupon's available image; every other status uses the same
                    // unavailable image as red envelopes.
                    ll_bk.setBackgroundResource(R.mipmap.ticket_available);
                } else {
                    ll_bk.setBackgroundResource(R.mipmap.red_envelope_unavailable);
                }

                //加息利率
                TextView tv_envelopes_amount = holder.getView(R.id.tv_envelopes_amount);
                // Shows a "+" drawn at a 0.4 size factor, then lendRate times 100 with one decimal
                // and a percent sign. For example, a lendRate of 0.015 becomes about 1.5 before
                // formatting.
                tv_envelopes_amount.setText(SpannableBuilder.of("+")
                        .size(0.4f)
                        .append(DecimalFormatter.format(item.getLendRate() * 100.0, 1) + "%")
                        .build());

                //加息券状态
                TextView tv_state = holder.getView(R.id.tv_envelopes_state);
                // Status 1 unused, 2 in use, 3 used, 4 expired. Any other value leaves the text
                // empty and the label background as the recycled row had it.
                String state = "";
                if (item.getRateStatus() == 1) {
                    tv_envelopes.setBackgroundResource(R.drawable.shape_gradient_yellow_corner2);
                    state = "未使用";
                } else if (item.getRateStatus() == 2) {
                    tv_envelopes.setBackgroundResource(R.drawable.shape_gray_corner2);
                    state = "使用中";
                } else if (item.getRateStatus() == 3) {
                    tv_envelopes.setBackgroundResource(R.drawable.shape_gray_corner2);
                    state = "已使用";
                } else if (item.getRateStatus() == 4) {
                    tv_envelopes.setBackgroundResource(R.drawable.shape_gray_corner2);
                    state = "已过期";
                }
                // The first color is used only for status 1; all other statuses share the second.
                tv_state.setText(SpannableBuilder.of(state)
                        .color(item.getRateStatus() == 1 ? Color.parseColor("#53A9FF") : Color.parseColor("#CCCCCC"))
                        .build());

                holder.setText(R.id.tv_available_time, String.format("有效期至: %s", DateUtils.format(item.getDueTime(), 1)));
                // %d requires getUseRuleInvestPeriod to return an integer type; a floating or
                // String value makes String.format throw IllegalFormatConversionException.
                holder.setText(R.id.tv_time_limit, String.format("适用于%d天以上的标", item.getUseRuleInvestPeriod()));
                holder.setText(R.id.tv_envelopes_use_condition, String.format("单笔满%s元可用", DecimalFormatter.format(item.getUseRule())));
            }
        };

        // Found inside rootView, so onCreateView must assign rootView before calling this method.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        // With pull and load-more both enabled, the listener below receives onRefresh and
        // onLoadMore.
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
    }

    private void refreshData() {
        // Resetting to 0 before building the body makes a refresh always ask for the first page,
        // however far load-more had gone.
        start = 0;
        JSONObject object = new JSONObject();
        try {
            // Needs a non-null App.user. The coupon query sends the user id under rateUserId with
            // page size 8 and the offset.
            object.put("rateUserId", App.user.getId());
            object.put("limit", 8);
            object.put("start", start);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        HttpClient.post(context, object.toString(), ApiUrls.TICKET_URL, new HttpCallback() {
            @Override
            public void onFailure(final Exception e) {
                // Even on failure the empty view is registered, so an empty list shows the
                // tappable no-data screen.
                recyclerView.refreshComplete();
                showEmptyView();
            }

            @Override
            public void onSuccess(final String s) {
                recyclerView.refreshComplete();
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    TicketBean bean = gson.fromJson(s, TicketBean.class);
                    if (null != bean) {
                        // Rows change only when isSuccess() is true and the code equals "00";
                        // otherwise the server message is toasted. Both paths read
                        // getResponseStatus(), so it must be present.
                        if (bean.isSuccess() && bean.getResponseStatus().getCode().equals("00")) {
                            if (null != bean.getProjects() && null != bean.getProjects().getData()) {
                                // Cleared only when a data list is present, so a success without
                                // data leaves the current rows in place.
                                adapter.clear();
                                adapter.addAll(bean.getProjects().getData());
                            }
                        } else {
                            ToastUtils.show(bean.getResponseStatus().getMessage());
                        }
                        // Reached after either branch, but not when the body is empty or Gson
                        // returns null.
                        showEmptyView();
                    }
                }
            }
        });
    }

    private void loadMoreData() {
        // The offset moves before the request, e.g. from 0 to 8 on the first load-more after a
        // refresh.
        start += 8;
        JSONObject object = new JSONObject();
        try {
            object.put("rateUserId", App.user.getId());
            object.put("limit", 8);
            object.put("start", start);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        HttpClient.post(context, object.toString(), ApiUrls.TICKET_URL, new HttpCallback() {
            @Override
            public void onFailure(final Exception e) {
                // Returns start to the page that failed, so the next load-more asks for the same
                // offset again.
                start -= 8;
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onSuccess(final String s) {
                recyclerView.loadMoreComplete();
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    TicketBean bean = gson.fromJson(s, TicketBean.class);
                    if (null != bean) {
                        if (bean.isSuccess() && bean.getResponseStatus().getCode().equals("00")) {
                            if (null != bean.getProjects() && null != bean.getProjects().getData()) {
                                // New rows are appended to the existing ones. Load-more does not
                                // touch the empty view.
                                adapter.addAll(bean.getProjects().getData());
                            }
                        } else {
                            // A rejected page is handled like a network failure: start steps back
                            // and the message is shown.
                            start -= 8;
                            ToastUtils.show(bean.getResponseStatus().getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Finds the no-data view in rootView, makes it call onClick, sets its tip and gives it to
     * XRecyclerView as the empty view. Once registered, later calls do nothing until onPause.
     */
    private void showEmptyView() {
        if (!emptyViewShown) {
            View emptyView = rootView.findViewById(R.id.ll_nodata);
            emptyView.setOnClickListener(this);
            final TextView tv_tip = emptyView.findViewById(R.id.tv_nodata_tip);
            tv_tip.setText(R.string.no_data_tip);
            recyclerView.setEmptyView(emptyView);
            emptyViewShown = !emptyViewShown;
        }
    }

    @Override
    public void onClick(final View v) {
        // The empty view is the only view here that uses this listener, so a tap on it restarts
        // from the first page through refreshData.
        recyclerView.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets showEmptyView register the empty view again on the next refresh.
        emptyViewShown = false;
    }
}
