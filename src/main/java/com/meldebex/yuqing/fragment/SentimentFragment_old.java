/*
 * Shows a paged list of sentiment news for one monitored user, fetched from the server and
 * filtered by time range, sentiment side and source site. Pull-down refresh resets to page 1 and
 * clears the list, while pull-up load-more increments currentPage; both go through loadListData,
 * whose callbacks append rows via writeToUi or roll the page counter back on failure. A filter
 * popup edits temporary radio choices that become the current filters only when its submit button
 * is pressed. A user dropdown built from the fetched user list switches currentUser. Taps on the
 * header icons, the submit button and the user rows all share the one onClick, dispatched by view
 * id.
 */
package com.meldebex.yuqing.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.meldebex.myinterface.OnGuideImageCallback;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.activity.AnalysisActivity;
import com.meldebex.yuqing.activity.ManySentimentActivity;
import com.meldebex.yuqing.activity.SentimentOriginalActivity;
import com.meldebex.yuqing.adapter.SentimentNewsAdapter;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.ClientUserResponse;
import com.meldebex.yuqing.response.NewsResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.ConfigManager;
import com.meldebex.yuqing.utils.ScreenUtil;
import com.meldebex.yuqing.utils.StringUtils;
import com.meldebex.yuqing.utils.Urls;
import com.meldebex.yuqing.utils.Util;
import com.meldebex.yuqing.view.MultiStateView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 舆情页面
 */
@Deprecated
public class SentimentFragment_old extends BaseFragment implements View.OnClickListener {
    private ListView lv;
    private MultiStateView mMultiStateView;
    private MaterialRefreshLayout mMaterialRefreshLayout;
    /**
     * Backing rows for the adapter, which is built over this same list, so clearing or appending
     * here and then calling notifyDataSetChanged is how the ListView changes.
     */
    private List<NewsResponse.News> list = new ArrayList<NewsResponse.News>();
    /**
     * Stays null until writeToUi receives the first non-empty page.
     */
    private SentimentNewsAdapter adapter = null;
    /**
     * One-based page number, sent as the "page" request parameter.
     */
    private int currentPage = 1;
    private PopupWindow filter_pop = null;
    private View pop_lay = null;
    private Button subBtn = null;
    /**
     * Active filters, stored as RadioButton ids and turned into request values by getType, getFrom
     * and ScreenUtil.getStartTime; they default to seven days, all sentiment types and all
     * sources.
     */
    private int currentChoseTime = R.id.sevenDay, currentChoseType = R.id.all, currentChoseFrom = R.id.fromAll;
    /**
     * Choices being edited in the filter popup; they are copied into the current fields only on
     * subBtn, so closing the popup without submitting leaves the active query unchanged.
     */
    private int tempChoseTime = currentChoseTime, tempChoseType = currentChoseType, tempChoseFrom = currentChoseFrom;
    private RadioGroup timeGroup, typeGroup1, fromGroup1, fromGroup2;
    private PopupWindow drop_pop = null;
    private ScrollView drop_lay = null;
    private TextView name;
    private ImageView filter, chart;
    private OnGuideImageCallback callback = null;
    /**
     * Filled from the stored user id in onCreateView, then replaced by the tag of whichever user
     * row is tapped in the dropdown.
     */
    private String currentUser = null;
    /**
     * Filled by the success callback in initData; while it is empty, showDropDown does nothing.
     */
    private List<ClientUserResponse.ClientUser> userList = new ArrayList<ClientUserResponse.ClientUser>();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SentimentFragment_old");
    }

    @Override
    public void onPause() {
        // Both popups are closed before pausing so neither stays on screen after the fragment
        // leaves the foreground.
        if (filter_pop != null) {
            if (filter_pop.isShowing()) {
                filter_pop.dismiss();
            }
        }
        if (drop_pop != null) {
            if (drop_pop.isShowing()) {
                drop_pop.dismiss();
            }
        }
        super.onPause();
        MobclickAgent.onPageEnd("SentimentFragment_old");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sentiment_layout, container, false);
        initView(view);
        // Only set when null, so a user picked from the dropdown is kept when the view is
        // recreated on the same fragment instance.
        if (currentUser == null) {
            currentUser = ConfigManager.instance(getActivity()).getUserId();
        }
        initData();
        return view;
    }

    private void initView(View lay) {
        name = (TextView) lay.findViewById(R.id.name);
        filter = (ImageView) lay.findViewById(R.id.filter);
        chart = (ImageView) lay.findViewById(R.id.analysis);
        mMultiStateView = (MultiStateView) lay.findViewById(R.id.multiStateView);
        mMaterialRefreshLayout = (MaterialRefreshLayout) lay.findViewById(R.id.materialRefreshLayout);
        lv = (ListView) lay.findViewById(R.id.list_view);
        // The adapter can still be null here on first creation; rows appear once writeToUi
        // installs one.
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsResponse.News news = adapter.getItem(position);
                // A quantity of "0" or "1" opens the article screen with the whole News serialized
                // in a Bundle under extra "news"; any other value, including null, opens the
                // multi-item screen by news id and current user.
                if ("1".equals(news.quantity) || "0".equals(news.quantity)) {
                    Intent intent = new Intent(getActivity(), SentimentOriginalActivity.class);//原文类型
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news", news);
                    bundle.putBoolean("shouldSetReaded", false);
                    intent.putExtra("news", bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ManySentimentActivity.class);
                    intent.putExtra("newsId", news.id);
                    intent.putExtra("userid", currentUser);
                    startActivity(intent);
                }
            }
        });
        name.setText(ConfigManager.instance(getActivity()).getUserName());
        filter.setOnClickListener(this);
        name.setOnClickListener(this);
        chart.setOnClickListener(this);
        // Enabled here and again on every refresh, because reaching the end of the data turns
        // load-more off.
        mMaterialRefreshLayout.setLoadMore(true);
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh starts over at page 1 and clears the rows at once, so stale items are
                // not shown while the request is in flight.
                currentPage = 1;
                materialRefreshLayout.setLoadMore(true);
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadListData();
            }

            //上拉加载
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page is advanced before the request; the failure callbacks decrement it
                // again so the next pull-up asks for the same page.
                currentPage++;
                loadListData();
            }
        });
        // Starts in the loading state; the retry button lives in the error layout of
        // MultiStateView, and autoRefresh runs onRefresh above to reload page 1.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        Button retry = (Button) mMultiStateView.findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                mMaterialRefreshLayout.autoRefresh();
            }
        });
    }

    private void initData() {
        //获取用户列表
        Map<String, Object> param = new HashMap<String, Object>();
        // The map is empty, so the user-list request carries only what APPUtils.getRequestParam
        // adds.
        String baseParam = APPUtils.getRequestParam((Context) getActivity(), (Object) param);
        // Runs alongside the first loadListData; failures and errors are ignored, which leaves
        // userList empty and the dropdown inactive.
        BaseHttpManager.post(getActivity(), Urls.getUserList(), baseParam, ClientUserResponse.class, true, new BaseHttpManager.ApiCallListener() {

            @Override
            public void onSuccess(BaseResponse pResponse) {
                ClientUserResponse response = (ClientUserResponse) pResponse;
                if (response.ai != null && response.ai.clients != null && response.ai.clients.size() > 0) {
                    // Clients are appended only when the list is present and non-empty.
                    userList.addAll(response.ai.clients);
                }
            }

            @Override
            public void onFail(BaseResponse pResponse) {

            }

            @Override
            public void onError(BaseResponse pResponse) {

            }
        });

        loadListData();
    }

    private void loadListData() {
        // With the defaults (all types, all sources) this sends side "" and siteCls "0"; startTime
        // depends on the time radio id and endTime on the current moment as ScreenUtil computes
        // them.
        Map<String, Object> map = new HashMap<String, Object>();
        //根据selected选择add类型
        map.put("side", getType()); //类型 1：正面，0：中性，-1：负面（为空查询所有的）
        map.put("siteCls", getFrom());//来源 0：所有的类型，2：新闻，1：论坛，6：微博，100:其他
        map.put("startTime", ScreenUtil.getStartTime(currentChoseTime)); //开始时间
        map.put("endTime", ScreenUtil.getEndTime()); //结束时间
        map.put("page", currentPage);//访问的第几页 默认从第一页开始
        // Passing currentUser scopes the list to the user chosen in the dropdown.
        String baseParam = APPUtils.getRequestParam(getActivity(), map, currentUser, "");
        BaseHttpManager.post(getActivity(), Urls.getSentimentlist(), baseParam, NewsResponse.class, true, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                NewsResponse nr = (NewsResponse) pResponse;
                // Both indicators are finished because this one callback serves both refresh and
                // load-more.
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
                // A non-empty page shows content and is appended; an empty one shows the empty
                // view only on page 1, and in either empty case load-more is switched off as the
                // end of data.
                if (nr.ai != null && nr.ai.row != null && nr.ai.row.size() > 0) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    writeToUi(nr);
                } else {
                    //第一页没有内容或者实在太少
                    if (currentPage == 1) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    mMaterialRefreshLayout.setLoadMore(false);
                }
            }

            @Override
            public void onFail(BaseResponse pResponse) {
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
                // Only these two fail types raise a toast; any other type fails silently apart
                // from the state changes below.
                switch (pResponse.errorType) {
                    case BaseResponse.FAIL_TYPE_NONET:
                        Toast.makeText(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
                        break;
                    case BaseResponse.FAIL_TYPE_ERROR:
                        Toast.makeText(getActivity(), "数据访问失败", Toast.LENGTH_SHORT).show();
                        break;
                }
                // On page 1 the error view with its retry button replaces the list; on a later
                // page the increment is undone, e.g. a failed page 3 sets currentPage back to 2 so
                // the next pull-up requests 3 again.
                if (currentPage == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    currentPage--;
                }
            }

            @Override
            public void onError(BaseResponse pResponse) {
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
                // A no-data error on a later page means the end was reached: it toasts and
                // disables load-more without rolling back the page; other errors follow the same
                // page-1 or rollback rule as onFail.
                if (pResponse.errorType == BaseResponse.ERROR_TYPE_NODATA) {
                    if (currentPage == 1) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.to_end), Toast.LENGTH_SHORT).show();
                        mMaterialRefreshLayout.setLoadMore(false);
                    }
                } else {
                    if (currentPage == 1) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    } else {
                        currentPage--;
                    }
                }
            }
        });
    }

    private void writeToUi(NewsResponse newsResponse) {
        // Rows are appended to the shared list; the adapter is created lazily over that same list,
        // so later pages only need notifyDataSetChanged.
        list.addAll(newsResponse.ai.row);
        if (adapter == null) {
            adapter = new SentimentNewsAdapter(getActivity(), list);
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * popwindow
     */
    private void showFilter(View v) {
        // The popup and its radio listeners are built on the first tap only; later taps toggle it
        // between shown and dismissed.
        if (filter_pop != null) {
            if (filter_pop.isShowing()) {
                filter_pop.dismiss();
            } else {
                filter_pop.showAsDropDown(v);
            }
        } else {
            // pop_lay must be assigned before initPop, because initPop looks up the initial radio
            // buttons through pop_lay rather than through its parameter.
            pop_lay = LayoutInflater.from(getActivity()).inflate(R.layout.pop_filter, null);
            initPop(pop_lay);
            filter_pop = new PopupWindow(pop_lay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            filter_pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            filter_pop.showAsDropDown(v);
        }
    }

    private void showDropDown(View v) {
        // Nothing is shown until the user list has been fetched.
        if (userList.size() == 0) {
            return;
        }
        // Dismissing fires the OnDismissListener, which clears the name's selected state, so
        // setSelected(true) has to come after dismiss and before showing again.
        if (drop_pop != null) {
            drop_pop.dismiss();
            name.setSelected(true);
            drop_pop.showAsDropDown(v);
        } else {
            drop_lay = (ScrollView) LayoutInflater.from(getActivity()).inflate(R.layout.sentiment_pop, null);
            LinearLayout container = (LinearLayout) drop_lay.findViewById(R.id.container);
            // Each user becomes a centered row tagged with its userId, followed by a 1-pixel
            // divider; taps go to onClick's default branch. An empty display name falls back to
            // the stored user name.
            for (int i = 0; i < userList.size(); i++) {
                TextView text = new TextView(getActivity());
                text.setTextColor(getResources().getColor(R.color.text_color_light));
                text.setTextSize(20);
                if (StringUtils.stringIsEmpty(userList.get(i).userNameDisplay)) {
                    text.setText(ConfigManager.instance(getActivity()).getUserName());
                } else {
                    text.setText(userList.get(i).userNameDisplay);
                }
                text.setBackgroundResource(R.drawable.list_selector);
                text.setGravity(Gravity.CENTER);
                text.setPadding(10, 15, 10, 15);
                text.setTag(userList.get(i).userId);
                text.setOnClickListener(this);
                container.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                View line = new View(getActivity());
                line.setBackgroundColor(getResources().getColor(R.color.divider));
                container.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }

            // More than six users get a fixed 250dp height so the ScrollView scrolls, e.g. seven
            // users; six or fewer wrap their content.
            if (userList.size() > 6) {
                drop_pop = new PopupWindow(drop_lay, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(getActivity(), 250));
            } else {
                drop_pop = new PopupWindow(drop_lay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            drop_pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            drop_pop.setOutsideTouchable(true);
            // Keeps the name's selected state in step with the popup being open.
            drop_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    name.setSelected(false);
                }
            });
            name.setSelected(true);
            drop_pop.showAsDropDown(v);
        }
    }

    //初始化弹窗的view
    private void initPop(View p) {
        subBtn = (Button) p.findViewById(R.id.subBtn);
        timeGroup = (RadioGroup) p.findViewById(R.id.timeGroup);
        typeGroup1 = (RadioGroup) p.findViewById(R.id.typeGroup1);
        fromGroup1 = (RadioGroup) p.findViewById(R.id.fromGroup1);
        fromGroup2 = (RadioGroup) p.findViewById(R.id.fromGroup2);
        //监听
        subBtn.setOnClickListener(this);
        timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup reports -1 when cleared; ignoring it keeps the last real choice.
                if (checkedId == -1) {
                    return;
                }
                tempChoseTime = checkedId;
            }
        });
        typeGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == tempChoseType || checkedId == -1) {
                    return;
                }
                tempChoseType = checkedId;
            }
        });

        fromGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == tempChoseFrom || checkedId == -1) {
                    return;
                }
                // The two source groups act as a single choice: picking in one clears the other,
                // and that clear reaches the other listener as -1, which it ignores.
                fromGroup2.clearCheck();
                tempChoseFrom = checkedId;
            }
        });

        fromGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == tempChoseFrom || checkedId == -1) {
                    return;
                }
                fromGroup1.clearCheck();
                tempChoseFrom = checkedId;
            }
        });
        //初始化值
        RadioButton from = (RadioButton) pop_lay.findViewById(currentChoseFrom);
        from.setChecked(true);
        RadioButton type = (RadioButton) pop_lay.findViewById(currentChoseType);
        type.setChecked(true);
        RadioButton time = (RadioButton) pop_lay.findViewById(currentChoseTime);
        time.setChecked(true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.subBtn:
                // Commits the edited filters and calls autoRefresh, which runs onRefresh and
                // reloads page 1 with them.
                filter_pop.dismiss();
                currentChoseFrom = tempChoseFrom;
                currentChoseTime = tempChoseTime;
                currentChoseType = tempChoseType;
                mMaterialRefreshLayout.autoRefresh();
                break;
            case R.id.name:
                showDropDown(view);
                break;
            case R.id.filter:
                showFilter(view);
                break;
            case R.id.analysis:
                // The analysis screen receives the raw radio ids of the active filters together
                // with the current user.
                Intent intent = new Intent(getActivity(), AnalysisActivity.class);
                intent.putExtra("time", currentChoseTime);
                intent.putExtra("type", currentChoseType);
                intent.putExtra("from", currentChoseFrom);
                intent.putExtra("user", currentUser);
                startActivity(intent);
                break;
            default:
                // Any other clicked view is a user row from showDropDown, whose tag holds the
                // userId; the list reloads from page 1 for that user.
                drop_pop.dismiss();
                currentUser = view.getTag().toString();
                name.setText(((TextView) view).getText());
                mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                mMaterialRefreshLayout.autoRefresh();
                break;
        }
    }

    /**
     * Turns the type radio id into the side value: pos gives "1", neg "-1", neu "0"; all, or any
     * unmatched id, gives "", which the request uses to query every side.
     */
    private String getType() {
        String type = "";
        switch (currentChoseType) {
            case R.id.all:
                type = "";//不传
                break;
            case R.id.pos:
                type = "1";
                break;
            case R.id.neg:
                type = "-1";
                break;
            case R.id.neu:
                type = "0";
                break;
        }
        return type;
    }

    /**
     * Turns the source radio id into the siteCls value, e.g. fromForum gives "1" and fromOther
     * "100"; an unmatched id gives "".
     */
    private String getFrom() {
        String from = "";
        switch (currentChoseFrom) {
            case R.id.fromAll:
                from = "0";
                break;
            case R.id.fromNews:
                from = "2";
                break;
            case R.id.fromForum:
                from = "1";
                break;
            case R.id.fromWeibo:
                from = "6";
                break;
            case R.id.fromWechat:
                from = "2";
                break;
            case R.id.fromOther:
                from = "100";
                break;
        }
        return from;
    }

    /**
     * The callback must be set before onStart to take effect on the first show, since onStart is
     * where it is invoked.
     */
    public void setGuideImageCallback(OnGuideImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (callback != null) {
            // Called on every start while a callback is set, not only the first time.
            callback.setGuideImage(1);
        }
    }
}
