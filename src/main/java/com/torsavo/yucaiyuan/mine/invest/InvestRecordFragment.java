/*
 * Lists the user's investment records in an XRecyclerView, eight rows per request, with
 * pull-to-refresh and load-more. Each row shows the project name and number, rate, amount, daily
 * income and repayment date. Each row also has a contract button that opens a web page built from
 * its order id. onActivityCreated's refresh() reaches refreshData through the LoadingListener.
 * refreshData resets the shared start offset and replaces the rows, while loadMoreData advances
 * start, appends, and undoes the step on failure. showEmptyView registers a tappable no-data view
 * once until onPause clears its flag.
 */
package com.torsavo.yucaiyuan.mine.invest;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsavo.yucaiyuan.R;
import com.torsavo.yucaiyuan.base.BaseFragment;
import com.torsavo.yucaiyuan.base.adapter.BaseRecyclerAdapter;
import com.torsavo.yucaiyuan.base.adapter.ItemViewHolder;
import com.torsavo.yucaiyuan.base.activity.Html5Activity;
import com.torsavo.yucaiyuan.utils.DateUtils;
import com.torsavo.yucaiyuan.utils.DecimalFormatter;
import com.torsavo.yucaiyuan.utils.DecimalMathUtils;
import com.torsavo.yucaiyuan.utils.EncodeUtils;
import com.torsavo.yucaiyuan.utils.SpannableBuilder;
import com.torsavo.yucaiyuan.utils.ToastUtils;
import com.torsavo.yucaiyuan.model.InvestRecordBean;
import com.torsavo.yucaiyuan.network.ApiUrls;
import com.torsavo.yucaiyuan.network.HttpCallback;
import com.torsavo.yucaiyuan.network.HttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 我的投资-投资记录
 */
public class InvestRecordFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created in the constructor so it exists when setupRecyclerView passes it to the adapter.
     */
    private List<InvestRecordBean.PageBean.DataBean> dataList;
    private BaseRecyclerAdapter<InvestRecordBean.PageBean.DataBean> adapter;
    private XRecyclerView recyclerView;
    private View rootView;
    /**
     * Current page offset: 0 after refresh, raised by 8 per load-more, lowered by 8 when that
     * load-more fails or is rejected.
     */
    private int start;
    /**
     * Makes showEmptyView register the no-data view only once; onPause clears it.
     */
    private boolean emptyViewShown;

    public InvestRecordFragment() {
        dataList = new ArrayList<>();
        start = 0;
        emptyViewShown = false;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Must be set first, because setupRecyclerView and showEmptyView find their views inside
        // rootView.
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        initHeader();
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        // XRecyclerView turns refresh() into onRefresh on the listener set in setupRecyclerView,
        // so the first refreshData request starts here.
        recyclerView.refresh();
        super.onActivityCreated(savedInstanceState);
    }

    private void initHeader() {

    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // convert may bind a recycled row, so a view it skips keeps the previous record's content.
        adapter = new BaseRecyclerAdapter<InvestRecordBean.PageBean.DataBean>(context, dataList, R.layout.item_my_invest) {
            @Override
            public void convert(final ItemViewHolder holder, final InvestRecordBean.PageBean.DataBean item) {
                TextView tv_top = holder.getView(R.id.tv_top);
                tv_top.setBackgroundColor(Color.parseColor("#C0E0FF"));
                // Name and number are set only when their source fields are non-empty; otherwise
                // the recycled row's text stays.
                if (!TextUtils.isEmpty(item.getSubjectName())) {
                    holder.setText(R.id.tv_project_name, item.getSubjectName());
                }
                if (!TextUtils.isEmpty(item.getInvestOrderId())) {
                    // The guard tests investOrderId, but the text shown is getId() after a "NO."
                    // prefix.
                    holder.setText(R.id.tv_project_id, "NO." + item.getId());
                }

                TextView tv_earnings_rate = holder.getView(R.id.tv_earnings_rate);
                // lendRate is multiplied by 100 through DecimalMathUtils and taken back as a
                // double, then shown with two decimals in black and "%" in gray. For example,
                // 0.085 becomes 8.5 before formatting.
                tv_earnings_rate.setText(SpannableBuilder.of(DecimalFormatter.format(DecimalMathUtils.multiply(item.getLendRate(), 100.0).doubleValue(), 2))
                        .color(ContextCompat.getColor(context, R.color.black))
                        .append("%")
                        .color(ContextCompat.getColor(context, R.color.gray))
                        .build());

                TextView tv_invest_amount = holder.getView(R.id.tv_invest_amount);
                // Investment amount with two decimals in black, followed by the currency unit in
                // gray.
                tv_invest_amount.setText(SpannableBuilder.of(DecimalFormatter.format(item.getInvestMoney(), 2))
                        .color(ContextCompat.getColor(context, R.color.black))
                        .append("元")
                        .color(ContextCompat.getColor(context, R.color.gray))
                        .build());

                TextView tv_interest = holder.getView(R.id.tv_interest);
                // The interest column shows getEverydayIncome with two decimals, in the same
                // black-number, gray-unit style.
                tv_interest.setText(SpannableBuilder.of(DecimalFormatter.format(item.getEverydayIncome(), 2))
                        .color(ContextCompat.getColor(context, R.color.black))
                        .append("元")
                        .color(ContextCompat.getColor(context, R.color.gray))
                        .build());

                // Keeps the first ten characters of the formatted end time, so DateUtils.format
                // must return at least ten characters or substring throws
                // StringIndexOutOfBoundsException.
                holder.setText(R.id.tv_deadline, "回款日期: " + DateUtils.format(item.getEndTime()).substring(0, 10));

                Button bt_contract = holder.getView(R.id.bt_contract);
                // A new listener is attached on every bind and captures the item being bound, so a
                // recycled button opens the contract of its current record.
                bt_contract.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // investOrderId is converted to bytes with the platform default charset,
                        // encoded by EncodeUtils and substituted into CONTRACT_URL.
                        // getInvestOrderId must be non-null when tapped, since the check above
                        // only guards the number text.
                        String url = String.format(ApiUrls.CONTRACT_URL, EncodeUtils.encode(item.getInvestOrderId().getBytes()));
                        Html5Activity.start(getActivity(), url, getString(R.string.project_contract));
                    }
                });
            }
        };

        // Looked up inside rootView, which onCreateView assigns before calling this method.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setPullRefreshEnabled(true);
        // Enabling both gestures lets the listener below receive onRefresh and onLoadMore.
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
        // start returns to 0 before the body is built, so refresh always asks for the first page.
        start = 0;
        JSONObject object = new JSONObject();
        try {
            object.put("limit", 8);
            object.put("start", start);
            // Unlike the coupon lists, this body sends no user id; it carries the page size, the
            // offset and a fixed query type string.
            object.put("queryInvenstType", "3");
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        HttpClient.post(context, object.toString(), ApiUrls.INVEST_RECORD_URL, new HttpCallback() {
            @Override
            public void onFailure(final Exception e) {
                // A failed refresh still registers the empty view, so an empty list offers the
                // tap-to-retry screen.
                recyclerView.refreshComplete();
                showEmptyView();
            }

            @Override
            public void onSuccess(final String s) {
                recyclerView.refreshComplete();
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    InvestRecordBean bean = gson.fromJson(s, InvestRecordBean.class);
                    if (null != bean) {
                        // Rows change only when isSuccess() is true and the code is "00";
                        // otherwise the server message is toasted. getResponseStatus() must be
                        // present on both paths.
                        if (bean.isSuccess() && bean.getResponseStatus().getCode().equals("00")) {
                            if (null != bean.getPage() && null != bean.getPage().getData()) {
                                // Clearing happens only when page data arrived, so a success
                                // without data keeps the current rows.
                                adapter.clear();
                                adapter.addAll(bean.getPage().getData());
                            }
                        } else {
                            ToastUtils.show(bean.getResponseStatus().getMessage());
                        }
                        // Runs after both branches, but is skipped when the body is empty or
                        // parses to null.
                        showEmptyView();
                    }
                }
            }
        });
    }

    private void loadMoreData() {
        // Moved before the request, e.g. from 0 to 8 on the first load-more after a refresh.
        start += 8;
        JSONObject object = new JSONObject();
        try {
            object.put("limit", 8);
            object.put("start", start);
            object.put("queryInvenstType", "3");
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        HttpClient.post(context, object.toString(), ApiUrls.INVEST_RECORD_URL, new HttpCallback() {
            @Override
            public void onFailure(final Exception e) {
                // Stepping back makes the next load-more ask for the same offset, e.g. 8 drops to
                // 0 and the retry again sends 8.
                start -= 8;
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onSuccess(final String s) {
                recyclerView.loadMoreComplete();
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    InvestRecordBean bean = gson.fromJson(s, InvestRecordBean.class);
                    if (null != bean) {
                        if (bean.isSuccess() && bean.getResponseStatus().getCode().equals("00")) {
                            if (null != bean.getPage() && null != bean.getPage().getData()) {
                                // Appends to the rows already shown; load-more leaves the empty
                                // view alone.
                                adapter.addAll(bean.getPage().getData());
                            }
                        } else {
                            // A rejected page rolls start back just like a network failure.
                            start -= 8;
                            ToastUtils.show(bean.getResponseStatus().getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Finds ll_nodata in rootView, sets its tip, routes taps to onClick and gives it to
     * XRecyclerView as the empty view. Repeat calls do nothing until onPause clears the flag.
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
        // Only the empty view registers this fragment as its click listener, so a tap there
        // reloads from the first page.
        recyclerView.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the next showEmptyView call register the no-data view again.
        emptyViewShown = false;
    }
}
