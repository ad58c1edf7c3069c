/*
 * Shows the signed-in user's red envelopes in an XRecyclerView that pulls to refresh and loads
 * more, eight rows per request. onCreateView inflates the list layout and wires the adapter and
 * loading listener. onActivityCreated then calls refresh(), which reaches refreshData through that
 * listener. refreshData resets the shared start offset and replaces the rows, while loadMoreData
 * moves start forward by eight, appends, and rolls start back when a page fails. showEmptyView
 * installs a tappable no-data view once per visible period, and tapping it refreshes again.
 */
package com.torsavo.yucaiyuan.mine.coupon;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import com.torsavo.yucaiyuan.model.RedEnvelopeBean;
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
 * 我的优惠券 -> 红包
 */
public class RedEnvelopeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created in the constructor so that it already exists when setupRecyclerView hands it to the
     * adapter.
     */
    private List<RedEnvelopeBean.ProjectsBean.DataBean> dataList;
    private BaseRecyclerAdapter<RedEnvelopeBean.ProjectsBean.DataBean> adapter;
    private XRecyclerView recyclerView;
    private View rootView;
    /**
     * Offset of the last requested page and always a multiple of eight: 0 after a refresh, 8, 16
     * and so on after each load-more, and one step back after a failed load-more.
     */
    private int start;
    /**
     * Guards showEmptyView so the no-data view is looked up and registered only once; onPause
     * clears it so the next refresh registers it again.
     */
    private boolean emptyViewShown;

    public RedEnvelopeFragment() {
        dataList = new ArrayList<>();
        start = 0;
        emptyViewShown = false;
    }

    public static Fragment newInstance() {
        return new RedEnvelopeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // rootView must be set before setupRecyclerView and showEmptyView run, since both look up
        // their views inside it.
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        initHeader();
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        // XRecyclerView forwards refresh() to the LoadingListener set in setupRecyclerView, so
        // this call issues the first refreshData request; recyclerView is non-null because
        // onCreateView has already run.
        recyclerView.refresh();
        super.onActivityCreated(savedInstanceState);
    }

    private void initHeader() {

    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // convert runs for each bound row, possibly a recycled one, so any view it leaves unset
        // keeps what the previous item put there.
        adapter = new BaseRecyclerAdapter<RedEnvelopeBean.ProjectsBean.DataBean>(context, dataList, R.layout.item_my_invest_envelopes) {
            @Override
            public void convert(final ItemViewHolder holder, final RedEnvelopeBean.ProjectsBean.DataBean item) {
                LinearLayout ll_bk = holder.getView(R.id.rl_bg);
                TextView tv_envelopes = holder.getView(R.id.tv_envelopes);
                //可用背景和不可用背景
                if (item.getPacketsStatus() == 1) {
                    // Status 1 gets the available background with white label text; statuses 2 to
                    // 4 and any other value get the unavailable background with black text.
                    ll_bk.setBackgroundResource(R.mipmap.red_envelope_available);
                    tv_envelopes.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    ll_bk.setBackgroundResource(R.mipmap.red_envelope_unavailable);
                    tv_envelopes.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
                //红包类型
                if (item.getPacketsType() == 1) {
                    // Types 1, 2 and 3 map to three label strings; any other type sets no text, so
                    // the label keeps whatever the recycled row showed.
                    tv_envelopes.setText("注册红包");
                } else if (item.getPacketsType() == 2) {
                    tv_envelopes.setText("邀请红包");
                } else if (item.getPacketsType() == 3) {
                    tv_envelopes.setText("活动红包");
                }
                //红包金额
                holder.setText(R.id.tv_envelopes_amount, String.format("¥%s", DecimalFormatter.format(item.getPacketsAmount())));
                //红包状态
                TextView tv_state = holder.getView(R.id.tv_envelopes_state);
                // Status picks both the label background and the state text: 1 usable, 2 in use, 3
                // used, 4 expired. Any other value leaves state empty and does not touch the label
                // background.
                String state = "";
                if (item.getPacketsStatus() == 1) {
                    tv_envelopes.setBackgroundResource(R.drawable.shape_gradient_red_corner2);
                    state = "可使用";
                } else if (item.getPacketsStatus() == 2) {
                    tv_envelopes.setBackgroundResource(R.drawable.shape_gray_corner2);
                    state = "使用中";
                } else if (item.getPacketsStatus() == 3) {
                    tv_envelopes.setBackgroundResource(R.drawable.shape_gray_corner2);
                    state = "已使用";
                } else if (item.getPacketsStatus() == 4) {
                    state = "已过期";
                    tv_envelopes.setBackgroundResource(R.drawable.shape_gray_corner2);
                }
                // Only status 1 gets the highlight color; every other status, including unknown
                // ones, shares the second color.
                tv_state.setText(SpannableBuilder.of(state)
                        .color(item.getPacketsStatus() == 1 ? Color.parseColor("#5EBCFF") : Color.parseColor("#CCCCCC"))
                        .build());

                // Minimum single amount comes from useRule. The %d pattern two lines below needs
                // getUseRuleInvestPeriod to return an integer type, or String.format throws
                // IllegalFormatConversionException.
                holder.setText(R.id.tv_envelopes_use_condition, String.format("单笔满%s元可用", DecimalFormatter.format(item.getUseRule())));
                holder.setText(R.id.tv_available_time, String.format("有效期至: %s", DateUtils.format(item.getDueTime(), 1)));
                holder.setText(R.id.tv_time_limit, String.format("适用于%d天以上的标", item.getUseRuleInvestPeriod()));
            }
        };

        // Looked up inside rootView, which is why onCreateView assigns rootView before calling
        // this method.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setPullRefreshEnabled(true);
        // Both gestures are enabled, so the listener below gets onRefresh on pull-down and
        // onLoadMore at the end of the list.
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

    /**
     * start is reset to 0 before the body is built, so a refresh after several load-mores asks for
     * the first page again.
     */
    private void refreshData() {
        start = 0;
        JSONObject object = new JSONObject();
        try {
            // App.user must be non-null here. The body carries the user id, a page size of 8 and
            // the offset.
            object.put("packetsUserId", App.user.getId());
            object.put("limit", 8);
            object.put("start", start);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        HttpClient.post(context, object.toString(), ApiUrls.RED_ENVELOPE_URL, new HttpCallback() {
            @Override
            public void onFailure(final Exception e) {
                // A failed request still registers the empty view, so a tappable no-data screen
                // appears when the list holds nothing.
                recyclerView.refreshComplete();
                showEmptyView();
            }

            @Override
            public void onSuccess(final String s) {
                // Each callback ends the header animation first, whatever the outcome of the
                // response.
                recyclerView.refreshComplete();
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    RedEnvelopeBean bean = gson.fromJson(s, RedEnvelopeBean.class);
                    if (null != bean) {
                        // Success needs both isSuccess() and the code "00". Otherwise the server
                        // message is toasted and the rows stay as they were. getResponseStatus()
                        // must be non-null on either path.
                        if (bean.isSuccess() && bean.getResponseStatus().getCode().equals("00")) {
                            if (null != bean.getProjects() && null != bean.getProjects().getData()) {
                                // Rows are cleared only when a data list actually arrived, so a
                                // successful response without data keeps the earlier rows.
                                adapter.clear();
                                adapter.addAll(bean.getProjects().getData());
                            }
                        } else {
                            ToastUtils.show(bean.getResponseStatus().getMessage());
                        }
                        // Called after both branches so the empty view is in place even when the
                        // server reports an error. It is not reached when the body is empty or
                        // parses to null.
                        showEmptyView();
                    }
                }
            }
        });
    }

    private void loadMoreData() {
        // Moves start forward before the body is built. After a refresh, start goes from 0 to 8
        // and this request asks for the rows from offset 8.
        start += 8;
        JSONObject object = new JSONObject();
        try {
            object.put("packetsUserId", App.user.getId());
            object.put("limit", 8);
            object.put("start", start);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        HttpClient.post(context, object.toString(), ApiUrls.RED_ENVELOPE_URL, new HttpCallback() {
            @Override
            public void onFailure(final Exception e) {
                // Undoing the step makes the next load-more ask for the same offset instead of
                // skipping a page: 8 drops back to 0, and the retry sends 8 again.
                start -= 8;
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onSuccess(final String s) {
                recyclerView.loadMoreComplete();
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    RedEnvelopeBean bean = gson.fromJson(s, RedEnvelopeBean.class);
                    if (null != bean) {
                        if (bean.isSuccess() && bean.getResponseStatus().getCode().equals("00")) {
                            if (null != bean.getProjects() && null != bean.getProjects().getData()) {
                                // Appends without clearing, so rows build up page by page. This
                                // path never calls showEmptyView; refreshData registers the view.
                                adapter.addAll(bean.getProjects().getData());
                            }
                        } else {
                            // A page the server rejects also rolls start back, the same as a
                            // network failure.
                            start -= 8;
                            ToastUtils.show(bean.getResponseStatus().getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Finds ll_nodata in rootView, routes its taps to onClick, sets its tip text and gives it to
     * XRecyclerView as the empty view. After the first call this does nothing until onPause clears
     * the flag.
     */
    private void showEmptyView() {
        if (!emptyViewShown) {
            View emptyView = rootView.findViewById(R.id.ll_nodata);
            emptyView.setOnClickListener(this);
            final TextView tv_tip = emptyView.findViewById(R.id.tv_nodata_tip);
            tv_tip.setText(R.string.no_data_tip);
            recyclerView.setEmptyView(emptyView);
            // Only runs when the flag is false, so the toggle always leaves it true.
            emptyViewShown = !emptyViewShown;
        }
    }

    @Override
    public void onClick(final View v) {
        // In this class only the empty view registers this fragment as a click listener, so a tap
        // there re-runs refresh and, through the listener, refreshData.
        recyclerView.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes the next showEmptyView call repeat the lookup and registration
        // after the fragment becomes visible again.
        emptyViewShown = false;
    }
}
