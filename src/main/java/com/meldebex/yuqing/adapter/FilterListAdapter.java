/*
 * Lists filter options by their key text. The option whose value equals the chosen value gets a
 * selected text state and a visible check mark. update replaces the chosen value, and optionally
 * the list, then redraws.
 */
package com.meldebex.yuqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.entity.KeyValueModel;

import java.util.List;

/**
 * 筛选列表适配器
 * 
 */
public class FilterListAdapter extends BaseAdapter {

	private String chooseItem;
	private Context mContext;
	private List<KeyValueModel> list;

	public FilterListAdapter(Context mContext, List<KeyValueModel> list,
			String chooseItem) {
		this.mContext = mContext;
		this.list = list;
		this.chooseItem = chooseItem;
	}

	public void update(String chooseItem) {
		this.chooseItem = chooseItem;
		notifyDataSetChanged();
	}

	/**
	 * Stores the given list reference itself.
	 */
	public void update(List<KeyValueModel> list, String chooseItem) {
		this.list = list;
		this.chooseItem = chooseItem;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public KeyValueModel getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.filter_item,
					null);
			vh = new ViewHolder();
			vh.name = (TextView) view.findViewById(R.id.name);
			vh.gou = (ImageView) view.findViewById(R.id.gou);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		KeyValueModel model = getItem(i);

		vh.name.setText(model.getKey());
		// Both branches set the state, so a recycled row never keeps a previous option's check
		// mark.
		if (isChoosed(model)) {
			vh.name.setSelected(true);
			vh.gou.setVisibility(View.VISIBLE);
		} else {
			vh.name.setSelected(false);
			vh.gou.setVisibility(View.GONE);
		}
		return view;
	}

	private boolean isChoosed(KeyValueModel model) {
		// Compares the option's value, not its displayed key; a null chosen value matches no
		// option.
		return model.getValue().equals(chooseItem);
	}

	class ViewHolder {
		TextView name;
		ImageView gou;
	}
}
