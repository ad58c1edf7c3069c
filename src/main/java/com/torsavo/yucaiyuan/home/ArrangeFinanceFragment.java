/*
 * Shows a pull-to-refresh, load-more list of financing products fetched from ARRANGE_FINANCE_LIST
 * by posting JSON with a page size of 8 and an offset held in start. Each response carries four
 * groups (novice, activity, routine, sold out). addMarkedItems appends each group to its own
 * category list and tags only that list's first entry with the header label 1 to 4.
 * mergeCategoryLists then concatenates the four lists in that fixed order into mergedItems, which
 * becomes the adapter data. The adapter's convert draws the header, rates, term, amount and
 * progress, greying every row whose orderStatus is not 5. A refresh empties the category lists
 * before refilling them, while a load-more keeps them and rebuilds the merged list from scratch,
 * so each group stays together across pages.
 */
package com.torsavo.yucaiyuan.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsavo.yucaiyuan.R;
import com.torsavo.yucaiyuan.utils.DecimalFormatter;
import com.torsavo.yucaiyuan.utils.DecimalMathUtils;
import com.torsavo.yucaiyuan.utils.SpannableBuilder;
import com.torsavo.yucaiyuan.utils.ToastUtils;
import com.torsavo.yucaiyuan.base.BaseFragment;
import com.torsavo.yucaiyuan.base.adapter.BaseRecyclerAdapter;
import com.torsavo.yucaiyuan.base.adapter.ItemViewHolder;
import com.torsavo.yucaiyuan.manager_finance.ProjectDetailsActivity;
import com.torsavo.yucaiyuan.model.ArrangeFinanceItemBean;
import com.torsavo.yucaiyuan.model.NewArrangeFinanceBean;
import com.torsavo.yucaiyuan.network.ApiUrls;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顶部标有:新手专享,活动热荐,优选标的,已售完的产品
 */
public class ArrangeFinanceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated layout root; the list and the empty view are both looked up through it, so it must
     * be set in onCreateView before initRecyclerView or showEmptyView runs.
     */
    private View rootView;
    /**
     * Pull-to-refresh list whose LoadingListener routes a pull-down to loadFirstPage and reaching
     * the end to loadNextPage.
     */
    private XRecyclerView recyclerView;
    /**
     * Adapter built in initRecyclerView; the click listener reads its data list to find the tapped
     * product.
     */
    private BaseRecyclerAdapter<ArrangeFinanceItemBean> adapter;

    /**
     * Offset sent as "start" in each request: a refresh resets it to 0, each load-more raises it
     * by 8, and a failed load-more lowers it by 8 again, so a retry asks for the same page.
     */
    private int start = 0;
    /**
     * Guards showEmptyView so the empty view and its click listener are registered on the list
     * only once.
     */
    private boolean emptyViewShown = false;
    /**
     * Initial backing list handed to the adapter constructor; later contents arrive through
     * adapter.setData with mergedItems.
     */
    private List<ArrangeFinanceItemBean> items = new ArrayList<>();


    //以下list用于处理新的返回字段数据
    private List<ArrangeFinanceItemBean> noviceItems = new ArrayList<>();
    /**
     * Each category list holds every item of its group received since the last refresh;
     * loadNextPage appends to these lists instead of replacing them.
     */
    private List<ArrangeFinanceItemBean> activityItems = new ArrayList<>();
    private List<ArrangeFinanceItemBean> routineItems = new ArrayList<>();
    private List<ArrangeFinanceItemBean> completeItems = new ArrayList<>();
    /**
     * Rebuilt from empty on every successful response as novice, activity, routine, then complete
     * items, and then set as the adapter data.
     */
    private List<ArrangeFinanceItemBean> mergedItems = new ArrayList<>();  //将所有的item合并到这个list中


    /**
     * 将labelType的类型都是0的给处理加上对应的标记
     */
    private void addMarkedItems(List<ArrangeFinanceItemBean> itemBeans, int labelType) {
        // Appends the page's items to the category list chosen by labelType, then relabels that
        // whole list so only its first entry carries the header label and every other entry
        // carries 0. Example: a routine list holding 3 items gets labels 3, 0, 0; if the next page
        // adds 2 more, all five are reset to 0 and the first is set to 3 again. A labelType
        // outside 1 to 4 matches no case, so those items are not kept.
        switch (labelType) {
            case 1:  //新手专享
                if (noviceItems != null) {
                    noviceItems.addAll(itemBeans);
                    if (noviceItems.size() != 0) {  //大于0时
                        if (noviceItems.size() == 1) {  //如果list的size为1 则表示只有一项数据 拿到数据 设置labelType即可
                            noviceItems.get(0).setLabelType(1);
                        } else {  //如果list不止一项数据,只设置首项,其他都设置为0
                            // The reset is needed because items added by an earlier page may still
                            // hold the label; without it several rows of one category would show
                            // the group header.
                            for (int i = 0; i < noviceItems.size(); i++) {  //首先把所有的值设置为0
                                noviceItems.get(i).setLabelType(0);
                            }
                            noviceItems.get(0).setLabelType(1);  //第一个设置为1
                        }
                    }
                }
                break;
            case 2:  //活动热荐
                if (activityItems != null) {
                    activityItems.addAll(itemBeans);
                    if (activityItems.size() != 0) {
                        if (activityItems.size() == 1) {
                            activityItems.get(0).setLabelType(2);
                        } else {
                            for (int i = 0; i < activityItems.size(); i++) {
                                activityItems.get(i).setLabelType(0);
                            }
                            activityItems.get(0).setLabelType(2);
                        }
                    }
                }
                break;
            case 3:  //优选标的
                if (routineItems != null) {
                    routineItems.addAll(itemBeans);
                    if (routineItems.size() != 0) {
                        if (routineItems.size() == 1) {
                            routineItems.get(0).setLabelType(3);
                        } else {
                            for (int i = 0; i < routineItems.size(); i++) {
                                routineItems.get(i).setLabelType(0);
                            }
                            routineItems.get(0).setLabelType(3);
                        }
                    }
                }
                break;
            case 4:  //已售完的
                if (completeItems != null) {
                    completeItems.addAll(itemBeans);
                    if (completeItems.size() != 0) {
                        if (completeItems.size() == 1) {
                            completeItems.get(0).setLabelType(4);
                        } else {
                            for (int i = 0; i < completeItems.size(); i++) {
                                completeItems.get(i).setLabelType(0);
                            }
                            completeItems.get(0).setLabelType(4);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 将各分类list先清空
     */
    private void clearCategoryLists() {
        // Only the four category lists are emptied here; the response handlers clear mergedItems
        // separately, just before merging.
        if (noviceItems != null && noviceItems.size() > 0) {
            noviceItems.clear();
        }

        if (activityItems != null && activityItems.size() > 0) {
            activityItems.clear();
        }

        if (routineItems != null && routineItems.size() > 0) {
            routineItems.clear();
        }

        if (completeItems != null && completeItems.size() > 0) {
            completeItems.clear();
        }
    }

    /**
     * 将各分类list合并到一个list
     */
    private void mergeCategoryLists() {
        // The append order fixes the on-screen order of the groups. This method never clears
        // mergedItems, so callers must clear it first or earlier items would appear twice.
        if (noviceItems != null && noviceItems.size() > 0) {
            mergedItems.addAll(noviceItems);
        }
        if (activityItems != null && activityItems.size() > 0) {
            mergedItems.addAll(activityItems);
        }
        if (routineItems != null && routineItems.size() > 0) {
            mergedItems.addAll(routineItems);
        }
        if (completeItems != null && completeItems.size() > 0) {
            mergedItems.addAll(completeItems);
        }

    }








    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and list setup happen here so that recyclerView and its LoadingListener exist
        // before onActivityCreated triggers the first refresh.
        rootView = inflater.inflate(R.layout.fragment_arrange_finance, container, false);
        initData();
        initRecyclerView();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // refresh() drives the LoadingListener's onRefresh, so the first page is requested as soon
        // as the hosting activity is created.
        recyclerView.refresh();    //触发下拉刷新
        super.onActivityCreated(savedInstanceState);
    }


    private void initData() {
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);

        //创建适配器
        adapter = new BaseRecyclerAdapter<ArrangeFinanceItemBean>(context, items, R.layout.item_arrange_finance) {

            @Override
            public void convert(ItemViewHolder holder, final ArrangeFinanceItemBean objBean) {
                // Binds one product row and sets each view from the bean on every call.
                // orderStatus 5 is the available state and gets dark or orange colors; any other
                // status is drawn grey.
                String strPercent;

                //labelType不为0时 不显示分隔线
                TextView dividLine = holder.getView(R.id.tv_divide);
                // A labelled row starts a new group, so it drops the divider; unlabelled rows
                // inside a group keep it.
                if (objBean.getLabelType() != 0) {
                    dividLine.setVisibility(View.GONE);
                } else {
                    dividLine.setVisibility(View.VISIBLE);
                }

                //标有:新手专享,活动热荐,优选标的,已售完的产品等的标识
                TextView tvLabelType = holder.getView(R.id.tv_labType);

                ImageView leftImageView = holder.getView(R.id.img_labelType);
                LinearLayout labelTypeLayout = holder.getView(R.id.ll_labelType);

                // Label 0 hides the header block; labels 1 to 4 match the tags set by
                // addMarkedItems, so only the first row of each category shows its title and icon.
                if (objBean.getLabelType() == 0) {
                    labelTypeLayout.setVisibility(View.GONE);  //默认隐藏
                } else if (objBean.getLabelType() == 1) {
                    labelTypeLayout.setVisibility(View.VISIBLE);
                    tvLabelType.setText("新手专享");
                    leftImageView.setBackgroundResource(R.mipmap.investment_novice_icon);
                } else if (objBean.getLabelType() == 2) {
                    labelTypeLayout.setVisibility(View.VISIBLE);
                    tvLabelType.setText("活动热荐");
                    leftImageView.setBackgroundResource(R.mipmap.investment_activity_icon);
                } else if (objBean.getLabelType() == 3) {
                    labelTypeLayout.setVisibility(View.VISIBLE);
                    tvLabelType.setText("优选标的");
                    leftImageView.setBackgroundResource(R.mipmap.investment_high_icon);
                } else if (objBean.getLabelType() == 4) {
                    labelTypeLayout.setVisibility(View.VISIBLE);
                    tvLabelType.setText("已售完产品");
                    leftImageView.setBackgroundResource(R.mipmap.investment_oversell_icon);
                }

                //项目/产品id
                if (!TextUtils.isEmpty(objBean.getOrderId())) {
                    holder.setText(R.id.tv_id, "NO." + objBean.getId());
                }

                //理财项目/产品/标的名
                if (!TextUtils.isEmpty(objBean.getSubjectName())) {
                    holder.setText(R.id.tv_project_name, objBean.getSubjectName());
                    //可理财状态时,标的名称变黑
                    if (objBean.getOrderStatus() == 5) {
                        holder.setTextColor(R.id.tv_project_name, "#333333");
                    } else {
                        holder.setTextColor(R.id.tv_project_name, "#999999");
                    }
                }

                //预期年化
                String strExpectRate;
                String strEarningRate;  //首次显示不带百分号 "."后的数字 需要跟其他特殊的组合 单独显示
                // The expected rate is scaled to a percent with one decimal, then split so the
                // whole part can be drawn large. Example: a base rate of 0.085 gives 8.5,
                // formatted as "8.5%"; the whole part is "8" and the tail is ".5%". The split
                // relies on the text ending in a dot, one digit and the percent sign.
                strExpectRate = DecimalFormatter.format(DecimalMathUtils.multiply(objBean.getBaseRate(), 100d), 1) + "%";
                strEarningRate = strExpectRate.substring(0, strExpectRate.length() - 3);  //截取"."前的数字
                strPercent = strExpectRate.substring(strExpectRate.length() - 3);  //截取"."及后一位数字和百分号

                //奖励年化
                String strRewardsRate = "";

                //项目类型 1:优选项目,2:活动项目,3:新手项目
                if (objBean.getSubjectType() == 1) {  //优选项目
                    //do nothing
                } else if (objBean.getSubjectType() == 2) { //活动项目
                    // Only activity and novice projects carry a reward rate, taken from
                    // activityRate or noviceRate and scaled like the base rate; preferred projects
                    // keep the empty string.
                    strRewardsRate = DecimalFormatter.format(DecimalMathUtils.multiply(objBean.getActivityRate(), 100d), 1);
                } else if (objBean.getSubjectType() == 3) { //新手项目
                    strRewardsRate = DecimalFormatter.format(DecimalMathUtils.multiply(objBean.getNoviceRate(), 100d), 1);
                }
                // A reward that formats to "0.0", or none at all, adds nothing. Otherwise it
                // becomes a plus-signed suffix; for example, an activity rate of 0.01 becomes
                // "+1.0%" after the base rate.
                if (!strRewardsRate.equals("0.0") && !TextUtils.isEmpty(strRewardsRate)) {  //奖励利率为0.0或空时不显示
                    strRewardsRate = "+" + strRewardsRate + "%";
                } else {
                    strRewardsRate = "";
                }

                //预期年化首次数字大字号显示
                TextView tvEarningRate = holder.getView(R.id.tv_earning_rate);
                // Three spans: the whole-number part at 1.6x size, then the decimal tail and the
                // reward suffix at 0.8x, all orange when the product is available and grey
                // otherwise.
                tvEarningRate.setText(SpannableBuilder.of(strEarningRate).size(1.6f)  //首次显示预期年化数字
                        .color(objBean.getOrderStatus() == 5 ? ContextCompat.getColor(context, R.color.orange) : ContextCompat.getColor(context, R.color.gray)).append(strPercent).size(0.8f).
                                color(objBean.getOrderStatus() == 5 ? ContextCompat.getColor(context, R.color.orange) : ContextCompat.getColor(context, R.color.gray)).
                                append(strRewardsRate).size(0.8f).color(objBean.getOrderStatus() == 5 ? ContextCompat.getColor(context, R.color.orange) : ContextCompat.getColor(context, R.color.gray)).build());

                //理财期限
                TextView tvInvestTerm = holder.getView(R.id.tv_invest_period);
                // The day count is black only when the product is available, while the "天" unit
                // after it is always grey.
                tvInvestTerm.setText(SpannableBuilder.of(objBean.getInvestPeriod() + "").color(objBean.getOrderStatus() == 5 ? ContextCompat.getColor(context, R.color.black) : ContextCompat.getColor(context, R.color.gray)).size(1.6f).
                        append("天").color(ContextCompat.getColor(context, R.color.gray)).size(0.8f).build());


                //项目类型标识
                if (objBean.getSubjectType() == 1) {   //优选项目
                    // Preferred projects hide the badge. Activity and novice projects show their
                    // own text, on an orange or blue background when available and on the grey
                    // gradient otherwise.
                    holder.setVisible(R.id.tv_subject_type, false);
                } else if (objBean.getSubjectType() == 2 && objBean.getOrderStatus() == 5) {  //活动项目(可预定)
                    holder.setVisible(R.id.tv_subject_type, true);
                    holder.setText(R.id.tv_subject_type, "活动热荐");
                    holder.setBackgroundRes(R.id.tv_subject_type, R.drawable.shape_orange_corner2);
                } else if (objBean.getSubjectType() == 2 && objBean.getOrderStatus() != 5) {  //活动项目(不可预定)
                    holder.setVisible(R.id.tv_subject_type, true);
                    holder.setText(R.id.tv_subject_type, "活动热荐");
                    holder.setBackgroundRes(R.id.tv_subject_type, R.drawable.shape_gradient_gray_corner2);
                } else if (objBean.getSubjectType() == 3 && objBean.getOrderStatus() == 5) {  //新手项目(可预定)
                    holder.setVisible(R.id.tv_subject_type, true);
                    holder.setText(R.id.tv_subject_type, "新手放送");
                    holder.setBackgroundRes(R.id.tv_subject_type, R.drawable.shape_blue_corner2);
                } else if (objBean.getSubjectType() == 3 && objBean.getOrderStatus() != 5) {  //新手项目(不可预定)
                    holder.setVisible(R.id.tv_subject_type, true);
                    holder.setText(R.id.tv_subject_type, "新手放送");
                    holder.setBackgroundRes(R.id.tv_subject_type, R.drawable.shape_gradient_gray_corner2);
                }

                //总金额
                String strTotalCount = DecimalFormatter.format(objBean.getTotalMoney());  //总金额处理
                // The total money is formatted and followed by the "元" unit; both are drawn at
                // 0.8x, in black or grey depending on availability.
                TextView tvRemainMoney = holder.getView(R.id.tv_remain_money);
                tvRemainMoney.setText(SpannableBuilder.of(strTotalCount).size(0.8f).color(objBean.getOrderStatus() == 5 ? ContextCompat.getColor(context, R.color.black) : ContextCompat.getColor(context, R.color.gray)).
                        append("元").size(0.8f).color(objBean.getOrderStatus() == 5 ? ContextCompat.getColor(context, R.color.black) : ContextCompat.getColor(context, R.color.gray)).build());

                //项目/产品容量百分比
                TextView tvPercent = holder.getView(R.id.tv_percent);
                ProgressBar progressBar = holder.getView(R.id.progress);
                String strVolumePercent;  //容量百分比
                if (objBean.getOrderStatus() == 5) { //项目/产品可出借
                    // For an available product the fill is currentMoney divided by totalMoney,
                    // times 100: 30000 raised of 100000 gives 0.3 and so 30. The same ratio drives
                    // both the text and the bar.
                    strVolumePercent = DecimalFormatter.format(DecimalMathUtils.divide(objBean.getCurrentMoney(), objBean.getTotalMoney()) * 100) + "%";
                    tvPercent.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    tvPercent.setText(strVolumePercent);
                    progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.shape_progressbar_available));
                    // setProgress takes an int, so the formatted ratio is parsed back with
                    // Integer.parseInt, which needs that text to be plain integer digits.
                    progressBar.setProgress(Integer.parseInt(DecimalFormatter.format(DecimalMathUtils.multiply(DecimalMathUtils.divide(objBean.getCurrentMoney(), objBean.getTotalMoney()), 100d))));
                } else {  //项目/产品不可出借
                    // Unavailable products show a full grey bar and "100%", however much was
                    // actually raised.
                    tvPercent.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    tvPercent.setText("100%");
                    progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.shape_progress_unavailable));
                    progressBar.setProgress(100);  //不可出借时 也设置为100%
                }
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转项目详情
                Intent intent = new Intent(context, ProjectDetailsActivity.class);
                // The position counts the list's refresh header row, so one is subtracted before
                // indexing adapter.data. The order id and the name go to the detail screen as
                // extras.
                intent.putExtra("orderId", adapter.data.get(position - 1).getOrderId());
                intent.putExtra("projectName", adapter.data.get(position - 1).getSubjectName());
                startActivity(intent);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Pull-down resets to the first page; reaching the end of the list appends the next page.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }

        });

    }

    //加载首次数据
    private void loadFirstPage() {
        // A refresh always restarts at offset 0 with a page size of 8, matching the step that
        // loadNextPage adds.
        start = 0;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("limit", 8);
            jsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is posted as JSON, for example {"limit":8,"start":0} for this first page.
        OkHttpUtils.postString().url(ApiUrls.ARRANGE_FINANCE_LIST)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=UTF-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed request the spinner stops and the empty view is registered;
                        // the adapter keeps whatever items it already held.
                        recyclerView.refreshComplete();
                        showEmptyView();

                    }

                    public void handleResponse(String response, int id) {
                        // The refresh indicator is stopped first, so it ends even when the body is
                        // empty or the server rejects the request.
                        recyclerView.refreshComplete();
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            NewArrangeFinanceBean newArrangeFinanceBean = gson.fromJson(response, NewArrangeFinanceBean.class);
                            if (null != newArrangeFinanceBean) {
                                // Success needs both the success flag and the response code "00".
                                // Otherwise the server's message is toasted and the list stays as
                                // it was.
                                if (newArrangeFinanceBean.isSuccess() && newArrangeFinanceBean.getResponseStatus().getCode().equals("00")) {
                                    //1.根据返回的label将list数据填充
                                    //再定界面加载
                                    clearCategoryLists();  //先清空上述4个list所有的数据
                                    //先处理新手专享 再活动热荐 再优选标的 最后已售完产品
                                    if (null != newArrangeFinanceBean.getNoviceMark() && newArrangeFinanceBean.getNoviceMark().size() > 0) {
                                        // Because the category lists were just cleared, a refresh
                                        // replaces everything gathered by earlier load-more pages
                                        // instead of adding to it.
                                        addMarkedItems(newArrangeFinanceBean.getNoviceMark(), 1);
                                    }
                                    if (null != newArrangeFinanceBean.getActivityMark() && newArrangeFinanceBean.getActivityMark().size() > 0) {
                                        addMarkedItems(newArrangeFinanceBean.getActivityMark(), 2);
                                    }
                                    if (null != newArrangeFinanceBean.getRoutineMark() && newArrangeFinanceBean.getRoutineMark().size() > 0) {
                                        addMarkedItems(newArrangeFinanceBean.getRoutineMark(), 3);
                                    }
                                    if (null != newArrangeFinanceBean.getCompleteMark() && newArrangeFinanceBean.getCompleteMark().size() > 0) {
                                        addMarkedItems(newArrangeFinanceBean.getCompleteMark(), 4);
                                    }

                                    // The adapter and mergedItems are emptied, then mergedItems is
                                    // refilled from the four category lists in order and handed to
                                    // the adapter as its new data.
                                    adapter.clear();
                                    mergedItems.clear();
                                    mergeCategoryLists();
                                    adapter.setData(mergedItems);
                                } else {
                                    ToastUtils.show(newArrangeFinanceBean.getResponseStatus().getMessage());
                                }
                                // Runs after both success and a server rejection, but not when the
                                // body is empty or Gson yields no bean.
                                showEmptyView();
                            }

                        }
                    }
                });

    }

    //加载下一页数据
    private void loadNextPage() {
        // Paging steps by 8 from 0, the first page's size. The first load-more asks for start 8,
        // limit 8, the next for start 16.
        start += 8;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("limit", 8);
            jsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(ApiUrls.ARRANGE_FINANCE_LIST)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=UTF-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undoes the offset step so the next load-more asks for the same page
                        // again.
                        start -= 8;
                        recyclerView.loadMoreComplete();
                        onLoadFinished();
                    }

                    public void handleResponse(String response, int id) {
                        // The load-more indicator is ended before parsing, whatever the outcome.
                        recyclerView.loadMoreComplete();
                        onLoadFinished();
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            NewArrangeFinanceBean newArrangeFinanceBean = gson.fromJson(response, NewArrangeFinanceBean.class);
                            // Unlike a refresh, this does not clear the category lists, so this
                            // page's items join those already held. addMarkedItems then relabels
                            // each grown list from its first entry.
                            if (newArrangeFinanceBean.isSuccess() && newArrangeFinanceBean.getResponseStatus().getCode().equals("00")) {
                                if (null != newArrangeFinanceBean.getNoviceMark() &&
                                        newArrangeFinanceBean.getNoviceMark().size() > 0) {
                                    addMarkedItems(newArrangeFinanceBean.getNoviceMark(), 1);
                                }
                                if (null != newArrangeFinanceBean.getActivityMark() &&
                                        newArrangeFinanceBean.getActivityMark().size() > 0) {
                                    addMarkedItems(newArrangeFinanceBean.getActivityMark(), 2);
                                }
                                if (null != newArrangeFinanceBean.getRoutineMark() &&
                                        newArrangeFinanceBean.getRoutineMark().size() > 0) {
                                    addMarkedItems(newArrangeFinanceBean.getRoutineMark(), 3);
                                }
                                if (null != newArrangeFinanceBean.getCompleteMark() &&
                                        newArrangeFinanceBean.getCompleteMark().size() > 0) {
                                    addMarkedItems(newArrangeFinanceBean.getCompleteMark(), 4);
                                }

                                // The full merged list, old pages plus the new one, replaces the
                                // adapter data rather than being appended. This keeps each
                                // category together even when a new page adds to an earlier group.
                                adapter.clear();
                                mergedItems.clear();
                                mergeCategoryLists();
                                adapter.setData(mergedItems);
                            } else {
                                // A rejected page also rolls the offset back, so the next
                                // load-more requests it again.
                                start -= 8;
                                ToastUtils.show(newArrangeFinanceBean.getResponseStatus().getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Registered on the empty view in showEmptyView, so tapping that view reloads the first page
     * through the same refresh path.
     */
    @Override
    public void onClick(View v) {
        //refresh
        recyclerView.refresh();  //下拉刷新
    }

    //显示空布局view
    private void showEmptyView() {
        // After the first call the empty view is already attached to the list, so later calls do
        // nothing and the list controls its visibility from then on.
        if (!emptyViewShown) {
            View emptyView = rootView.findViewById(R.id.ll_nodata);
            emptyView.setOnClickListener(this);
            TextView tvTip = emptyView.findViewById(R.id.tv_nodata_tip);
            tvTip.setText(R.string.no_data_tip);
            recyclerView.setEmptyView(emptyView);
            emptyViewShown = !emptyViewShown;  //空布局只设置一次
        }
    }

}
