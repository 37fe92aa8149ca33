/*
 * Shows paged search results for one keyword and lets the user search again from the input box.
 * The first keyword comes from the intent extra "keyword", and with no extra nothing loads until
 * the user searches. loadData posts the current page and keyword, and writeToUi appends each
 * returned page to one shared list that backs a single adapter. Pull-to-refresh clears that list
 * and restarts at page 1, while load-more raises currentPage and rolls it back if that page fails.
 * Accepting a new keyword stores it in the search history and then refreshes. Tapping a row opens
 * SentimentOriginalActivity.
 */
package com.meldebex.yuqing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.adapter.SearchAdapter;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.NewsResponse;
import com.meldebex.yuqing.response.NewsResponse.News;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.ConfigManager;
import com.meldebex.yuqing.utils.Urls;
import com.meldebex.yuqing.utils.Util;
import com.meldebex.yuqing.view.MultiStateView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// specific keyword search
public class SearchDetailActivity extends BaseActivity {
    private TextView back;
    private EditText input;
    private MaterialRefreshLayout mMaterialRefreshLayout;
    private ListView lv;
    /**
     * Stays null until an intent keyword or an accepted search sets it; every request sends it and
     * the adapter highlights it.
     */
    private String keyword = null;
    /**
     * 1-based page number that loadData requests.
     */
    private int currentPage = 1;
    /**
     * All rows loaded so far, across pages; the adapter is built on this same list, so clearing or
     * appending here and then notifying updates the ListView.
     */
    private List<News> list = new ArrayList<>();
    private SearchAdapter adapter = null;
    private MultiStateView mMultiStateView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        // initView must run first, because initData writes into input and mMultiStateView, which
        // initView looks up.
        initView();
        initData();
        initFilter();
    }

    private void initData() {
        String key = getIntent().getStringExtra("keyword");
        keyword = key;
        if (key != null) {
            input.setText(key);
            input.setSelection(key.length());
            // The first load goes straight to loadData rather than through the refresh layout, so
            // the full-screen loading state is shown instead of the pull indicator.
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
            loadData();
        }
    }

    @Override
    protected void doRefresh() {
        mMaterialRefreshLayout.autoRefresh();
    }

    /**
     * Example: after two successful load-more calls, currentPage is 3, and the request asks for
     * page 3 of the current keyword.
     */
    private void loadData() {
        Map<String, Object> map = APPUtils.getCommonParams(dateType, side, siteCls, orderBy, currentPage, keyword);
        BaseHttpManager.post(SearchDetailActivity.this, Urls.getSearchSentimentUrl(), APPUtils.getRequestParam(SearchDetailActivity.this, map), NewsResponse.class, true, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                NewsResponse response = (NewsResponse) baseResponse;
                // Both indicators are stopped, because this one callback serves both
                // pull-to-refresh and load-more.
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
                // A missing or empty page shows the empty view on page 1 and an "all loaded" toast
                // on later pages. In both cases load-more is turned off until the next refresh
                // turns it back on.
                if (response == null || response.ai == null || response.ai.row == null || response.ai.row.size() <= 0) {
                    if (currentPage == 1) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    } else {
                        Toast.makeText(SearchDetailActivity.this, "已全部加载", Toast.LENGTH_SHORT).show();
                    }
                    mMaterialRefreshLayout.setLoadMore(false);
                } else {
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    writeToUi(response.ai.row);
                }
            }

            @Override
            public void onFail(BaseResponse baseResponse) {
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
                // Only these two error types show a toast; any other type fails silently apart
                // from the state change below.
                switch (baseResponse.errorType) {
                    case BaseResponse.FAIL_TYPE_NONET:
                        Toast.makeText(SearchDetailActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
                        break;
                    case BaseResponse.FAIL_TYPE_ERROR:
                        Toast.makeText(SearchDetailActivity.this, "数据访问失败", Toast.LENGTH_SHORT).show();
                        break;
                }
                // A failed later page undoes the increment from onRefreshLoadMore. For example, if
                // page 3 fails, currentPage goes back to 2, and the next load-more asks for page 3
                // again.
                if (currentPage == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    currentPage--;
                }
            }

            @Override
            public void onError(BaseResponse baseResponse) {
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
                if (baseResponse.errorType == BaseResponse.ERROR_TYPE_NODATA) {
                    if (currentPage == 1) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    } else {
                        Toast.makeText(SearchDetailActivity.this, "已全部加载", Toast.LENGTH_SHORT).show();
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

    /**
     * The adapter is created once, on the shared list. Later calls set the highlight again because
     * the keyword may have changed since then.
     */
    private void writeToUi(List<News> data) {
        list.addAll(data);
        if (adapter == null) {
            adapter = new SearchAdapter(SearchDetailActivity.this, list);
            adapter.setHighLight(keyword);
            lv.setAdapter(adapter);
        } else {
            adapter.setHighLight(keyword);
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        back = (TextView) findViewById(R.id.clearInput);
        input = (EditText) findViewById(R.id.input);
        mMaterialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv = (ListView) findViewById(R.id.list_view);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // search
                    String tmp = input.getText().toString().trim();
                    if (tmp.length() == 0) {
                        Toast.makeText(SearchDetailActivity.this, "关键词不能为空，请输入关键词搜索", Toast.LENGTH_SHORT).show();
                    } else if (tmp.length() == 1 && Character.isDigit(tmp.charAt(0))) {
                        Toast.makeText(SearchDetailActivity.this, "关键词不能单个数字，请重新输入", Toast.LENGTH_SHORT).show();
                    } else if (!tmp.equals(keyword)) {
                        if (Util.haveSpecialWords(tmp)) {
                            Toast.makeText(SearchDetailActivity.this, "关键词不得包含特殊字符，请重新尝试搜索", Toast.LENGTH_SHORT).show();
                        } else {
                            Util.showOrHideInputMethod(SearchDetailActivity.this);
                            // The history is updated before keyword is replaced, and the refresh
                            // that follows reads the new keyword.
                            updateList(tmp);
                            keyword = tmp;
                            // This starts the refresh path, and onRefresh clears the old results
                            // and loads page 1 for the new keyword.
                            mMaterialRefreshLayout.autoRefresh();
                        }
                    }
                }
                // Returning false leaves the editor action unconsumed.
                return false;
            }
        });


        mMaterialRefreshLayout.setLoadMore(true);
        mMaterialRefreshLayout.finishRefreshLoadMore();
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //下拉刷新
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                currentPage = 1;
                // Turns load-more back on after an empty page turned it off.
                mMaterialRefreshLayout.setLoadMore(true);
                loadData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Incremented before the request; onFail and onError decrement it again when a
                // later page fails.
                currentPage++;
                loadData();
            }

        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter is set here because rows exist only after writeToUi has created it.
                News temp = adapter.getItem(position);
                Intent intent = new Intent(SearchDetailActivity.this, SentimentOriginalActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("news", temp);
                // The target activity splits "keywords" on commas for highlighting, and
                // shouldSetReaded false stops it from sending its read-mark request.
                b.putString("keywords", keyword);
                b.putBoolean("shouldSetReaded", false);
                intent.putExtra("news", b);
                startActivity(intent);
            }
        });
    }

    /**
     * Keeps the history as a JSON string array, newest first, with at most 20 entries. Example:
     * with 20 stored entries, a new keyword is inserted at index 0 and the 21st entry is dropped.
     * A keyword already present is moved to the front and the size stays the same.
     */
    private void updateList(String tmp) {
        String src = ConfigManager.instance(this).getHistory();
        List<String> list;
        if (src == null || src.length() == 0) {
            list = new ArrayList<>();
        } else {
            list = new Gson().fromJson(src, new TypeToken<List<String>>() {
            }.getType());
        }
        if (!list.contains(tmp)) {
            list.add(0, tmp);
            if (list.size() > 20) {
                list.remove(list.size() - 1);
            }
        } else {
            list.remove(tmp);
            list.add(0, tmp);
        }
        ConfigManager.instance(this).setHistory(new Gson().toJson(list));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is ended in onPause.
        MobclickAgent.onPageStart("SearchDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchDetailActivity");
        MobclickAgent.onPause(this);
    }
}
