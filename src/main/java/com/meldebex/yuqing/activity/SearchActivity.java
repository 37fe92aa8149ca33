/*
 * Keeps a search history of up to 20 keywords, newest first, stored as JSON through ConfigManager
 * and shown in a list. Each search, whether typed or tapped from the list, moves the keyword to
 * the front, saves the list and opens SearchDetailActivity with it as "keyword". The list field
 * backs the adapter, so it is edited in place and the adapter is notified rather than replaced.
 * History is reloaded in every onResume, and an empty history shows the EMPTY state of the
 * MultiStateView.
 */
package com.meldebex.yuqing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.utils.ConfigManager;
import com.meldebex.yuqing.utils.Util;
import com.meldebex.yuqing.view.MultiStateView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//搜索页面
public class SearchActivity extends BaseActivity{
	private EditText input;
	private ImageView clear;
	private ListView lv;
	private TextView cancelBtn;
	private ArrayAdapter<String> adapter = null;
	/**
	 * Backing list for the adapter; the same object is kept for the activity's life.
	 */
	private List<String> list = new ArrayList<String>();
	private MultiStateView mMultiStateView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
	}
	private void initData() {
		String src = ConfigManager.instance(this).getHistory();
		List<String> tmp = new Gson().fromJson(src,new TypeToken<List<String>>(){}.getType());
		if (tmp != null && tmp.size() != 0) {
			// Cleared and refilled in place so an adapter created earlier keeps seeing the same
			// list.
			list.clear();
			list.addAll(tmp);
			if (adapter == null) {
				adapter = new ArrayAdapter<String>(this, R.layout.search_item, R.id.item, list);
				lv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
		}
	}
	private void initView() {
		input = (EditText)findViewById(R.id.input);
		clear = (ImageView)findViewById(R.id.clear);
		lv = (ListView)findViewById(R.id.list_view);
		cancelBtn = (TextView)findViewById(R.id.clearInput);
		mMultiStateView = (MultiStateView)findViewById(R.id.multiStateView);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes list directly because the adapter wraps this same list.
				String tmp = list.get(position);
				updateList(tmp);
				Intent intent = new Intent(SearchActivity.this,SearchDetailActivity.class);
				intent.putExtra("keyword", tmp);
				startActivity(intent);
			}
		});
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The list is only non-empty after initData or updateList, and both of them create
				// the adapter, so adapter is set here.
				if (list.size() != 0) {
					list.clear();
					// Wipes the stored history as well as the list on screen.
					ConfigManager.instance(SearchActivity.this).setHistory("");
					adapter.notifyDataSetChanged();
					mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
				}
			}
		});
		input.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String tmp = input.getText().toString().trim();
					// The keyword is trimmed first, so spaces alone count as empty; a single digit
					// such as "7" is refused, but "77" passes on to the special-character check.
					if (tmp.length() == 0) {
						Toast.makeText(SearchActivity.this,"关键词不能为空，请输入关键词搜索",Toast.LENGTH_SHORT).show();
					}else if (tmp.length() == 1 && Character.isDigit(tmp.charAt(0))) {
						Toast.makeText(SearchActivity.this,"关键词不能单个数字，请重新输入",Toast.LENGTH_SHORT).show();
					}else if(Util.haveSpecialWords(tmp)) {
						Toast.makeText(SearchActivity.this,"关键词不得包含特殊字符，请重新尝试搜索",Toast.LENGTH_SHORT).show();
					}else {
						Util.showOrHideInputMethod(SearchActivity.this);
						updateList(tmp);
						Intent intent = new Intent(SearchActivity.this,SearchDetailActivity.class);
						intent.putExtra("keyword", tmp);
						startActivity(intent);
					}
				}
				// Returning false lets the editor's default handling run for every action.
				return false;
			}
		});
	}
	/**
	 * Example: with 20 entries, a new keyword goes to index 0, making 21, and the oldest at the
	 * end is dropped; an existing keyword at index 3 moves to index 0 and the size stays the same.
	 * The whole list is saved as JSON on every call.
	 */
	private void updateList(String tmp) {
		if (!list.contains(tmp)) {
			//新增
			list.add(0, tmp);
			if (list.size() > 20) {
				list.remove(list.size() -1);
			}
		}else{
			//移位
			list.remove(tmp);
			list.add(0, tmp);
		}
		ConfigManager.instance(this).setHistory(new Gson().toJson(list));
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		if (adapter == null) {
			adapter = new ArrayAdapter<String>(this, R.layout.search_item, R.id.item, list);
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchActivity");
		MobclickAgent.onResume(this);
		// Runs on each return to this screen, not only at creation, and re-reads the saved
		// history.
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchActivity");
		MobclickAgent.onPause(this);
	}
}
