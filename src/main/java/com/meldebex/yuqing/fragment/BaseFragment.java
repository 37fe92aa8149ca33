/*
 * Shared filter bar for list fragments: tapping one of four tagged layouts opens a drop-down of
 * options, and the chosen value is written into the public field whose name equals that tag.
 * initFilter builds the option table, shows the current labels and creates the popup, so it must
 * run on the fragment's view before any tap. A selection writes the field by reflection, relabels
 * the bar, dismisses the popup and calls doRefresh, which subclasses override to reload. A
 * clickable mask is shown with the popup and faded out after it closes.
 */
package com.meldebex.yuqing.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.adapter.FilterListAdapter;
import com.meldebex.yuqing.entity.KeyValueModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragment extends Fragment {

	private PopupWindow filter_pop = null;
	private ListView pop_lay = null;
	
	/**
	 * Current filter values, read and written through getField(tag), so they must stay public and
	 * keep the same names as the layouts' tags; each default is the first option of its list, e.g.
	 * dateType "0" is labelled 24小时内.
	 */
	public String dateType = "0";
	public String side = "";
	public String siteCls = "";
	public String orderBy = "public";
	
	private View mask;
	/**
	 * Maps a filter tag to its ordered options, where each key is the label shown and each value
	 * is what goes into the matching field.
	 */
	private Map<String, List<KeyValueModel>> FILTER_CONST = new HashMap<String, List<KeyValueModel>>(4);
	
	private FilterListAdapter adapter = null;
	private String currentTag = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private MyHandler myHandler = new MyHandler(this);
	
	/**
	 * Holds the fragment only weakly so a pending message does not keep it alive; message 0
	 * arrives 50 ms after a dismiss and hides the mask only if the popup has not been shown again
	 * in the meantime.
	 */
	static class MyHandler extends Handler {
		
		private WeakReference<BaseFragment> reference = null;
		
		public MyHandler(BaseFragment fragment) {
			reference = new WeakReference<BaseFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (reference.get() != null) {
				BaseFragment fragment = reference.get();
				switch (msg.what) {
				case 0:
					if (!fragment.filter_pop.isShowing()) {
						fragment.hideMask();
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Reverse lookup from a stored value to its label by linear search; when no option matches it
	 * returns an empty string, so the bar shows a blank label.
	 */
	private String getKeyByValue(List<KeyValueModel> src, String value) {
		for (KeyValueModel kv : src) {
			if (kv.getValue().equals(value)) {
				return kv.getKey();
			}
		}
		return "";
	}
	
	protected void initFilter(View view) {
		
		//数据过滤
		List<KeyValueModel> dt = new ArrayList<KeyValueModel>(3);
		dt.add(new KeyValueModel("24小时内", "0"));
		dt.add(new KeyValueModel("1周内", "1"));
		dt.add(new KeyValueModel("1月内", "2"));
		FILTER_CONST.put("dateType", dt);
		
		List<KeyValueModel> si = new ArrayList<KeyValueModel>(4);
		si.add(new KeyValueModel("全部情感", ""));
		si.add(new KeyValueModel("正面", "1"));
		si.add(new KeyValueModel("中立", "0"));
		si.add(new KeyValueModel("负面", "-1"));
		FILTER_CONST.put("side", si);
		
		List<KeyValueModel> sc = new ArrayList<KeyValueModel>(7);
		sc.add(new KeyValueModel("全部来源", ""));
		sc.add(new KeyValueModel("微博", "1048576"));
		sc.add(new KeyValueModel("新闻", "1"));
		sc.add(new KeyValueModel("微信", "268435456"));
		sc.add(new KeyValueModel("论坛", "16,64"));
		sc.add(new KeyValueModel("海外", "8"));
		sc.add(new KeyValueModel("其他", "-9999"));
		
		FILTER_CONST.put("siteCls", sc);
		
		List<KeyValueModel> ob = new ArrayList<KeyValueModel>(2);
		ob.add(new KeyValueModel("最新", "public"));
		ob.add(new KeyValueModel("最热", "simNum"));
		
		FILTER_CONST.put("orderBy", ob);
		
		LinearLayout dateTypeLayout = (LinearLayout) view.findViewById(R.id.dateTypeLayout);
		TextView dateTypeText = (TextView) dateTypeLayout.findViewWithTag("child");
		dateTypeText.setText(getKeyByValue(FILTER_CONST.get("dateType"), this.dateType));
		
		LinearLayout sideLayout = (LinearLayout) view.findViewById(R.id.sideLayout);
		TextView sideText = (TextView) sideLayout.findViewWithTag("child");
		sideText.setText(getKeyByValue(FILTER_CONST.get("side"), this.side));
		
		LinearLayout siteClsLayout = (LinearLayout) view.findViewById(R.id.siteclsLayout);
		TextView siteClsText = (TextView) siteClsLayout.findViewWithTag("child");
		siteClsText.setText(getKeyByValue(FILTER_CONST.get("siteCls"), this.siteCls));
		
		LinearLayout orderbyLayout = (LinearLayout) view.findViewById(R.id.orderByLayout);
		TextView orderByText = (TextView) orderbyLayout.findViewWithTag("child");
		orderByText.setText(getKeyByValue(FILTER_CONST.get("orderBy"), this.orderBy));
		
		mask = view.findViewById(R.id.mask);
		mask.setClickable(true);
		
		View.OnClickListener onClickListener = new FilterClickListener();
		dateTypeLayout.setOnClickListener(onClickListener);
		sideLayout.setOnClickListener(onClickListener);
		siteClsLayout.setOnClickListener(onClickListener);
		orderbyLayout.setOnClickListener(onClickListener);
		
		pop_lay = new ListView(getActivity());
		
		filter_pop = new PopupWindow(pop_lay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		filter_pop.setOutsideTouchable(true);
		filter_pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		filter_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				myHandler.sendEmptyMessageDelayed(0, 50);
			}
		});
		pop_lay.setDividerHeight(0);
		pop_lay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
				KeyValueModel selectedItem = adapter.getItem(i);
				// Reflection failures are only printed; the field then keeps its old value while
				// the list and label below still change.
				try {
					// the filter tag is the name of the public field holding the value
					BaseFragment.this.getClass().getField(currentTag).set(BaseFragment.this, selectedItem.getValue());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
				// The label is found through the layout tagged currentTag inside `view`, which
				// here is initFilter's parameter, not the clicked row v.
				adapter.update(selectedItem.getValue());
				((TextView) view.findViewWithTag(currentTag).findViewWithTag("child")).setText(selectedItem.getKey());
				filter_pop.dismiss();
				doRefresh();
			}
		});
	}
	
	/**
	 * Hook run after every filter selection; it does nothing here, and DirectFragment overrides it
	 * to reload.
	 */
	public void doRefresh() {}
	
	class FilterClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// The tag names both the FILTER_CONST entry and the field holding the current value,
			// which is handed to the adapter as a string together with the options.
			final String tag = view.getTag().toString();
			currentTag = tag;
			List<KeyValueModel> filterConst = FILTER_CONST.get(tag);
			try {
				// One adapter serves all four filters; after the first tap it is only refilled
				// with the tapped filter's options.
				if (adapter == null) {
					adapter = new FilterListAdapter(getActivity(), filterConst, BaseFragment.this.getClass().getField(tag).get(BaseFragment.this).toString());
				} else {
					adapter.update(filterConst, BaseFragment.this.getClass().getField(tag).get(BaseFragment.this).toString());
				}
				pop_lay.setAdapter(adapter);
				// If the popup is already open, only its contents change; otherwise it drops below
				// the tapped layout and the mask appears.
				if (!filter_pop.isShowing()) {
					filter_pop.showAsDropDown(view);
					mask.setVisibility(View.VISIBLE);
                }
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private void hideMask() {
		// Fades the mask from opaque to transparent over 200 ms and only then sets it GONE, so it
		// keeps taking taps until the fade ends.
		AnimationSet as = new AnimationSet(true);
		AlphaAnimation aa = new AlphaAnimation(1f, 0);
		as.addAnimation(aa);
		as.setDuration(200);
		as.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mask.setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
		});
		mask.startAnimation(as);
	}
}
