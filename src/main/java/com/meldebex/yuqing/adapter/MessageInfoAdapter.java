/*
 * Shows message entries as rows of title, shortened summary and time. Titles of entries marked
 * read are dimmed. Rows reuse their views through a holder kept in the view tag.
 */
package com.meldebex.yuqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.response.MessageResponse;

import java.util.List;

public class MessageInfoAdapter extends BaseAdapter {

	private Context mContext;
	private List<MessageResponse.MessageInfo> mDatas;

	public MessageInfoAdapter(Context context, List<MessageResponse.MessageInfo> mList) {
		this.mContext = context;
		this.mDatas = mList;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public MessageResponse.MessageInfo getItem(int i) {
		return mDatas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public boolean isEmpty() {
		// Treats a null list as empty, as well as a list with no entries.
		return mDatas == null || mDatas.size() == 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.message_item,
					null);
			vh = new ViewHolder();
			vh.messageTitle = (TextView) view.findViewById(R.id.message_title);
			vh.messageSummary = (TextView) view.findViewById(R.id.summary);
			vh.time = (TextView) view.findViewById(R.id.time);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		MessageResponse.MessageInfo mInfo = mDatas.get(i);
		// Only the exact string "1" counts as read; any other value, including null, uses the
		// normal color. Both branches set a color, so recycled rows are reset.
		if ("1".equals(mInfo.readed)) {
			vh.messageTitle.setTextColor(mContext.getResources().getColor(
					R.color.text_color_light));
		} else {
			vh.messageTitle.setTextColor(mContext.getResources().getColor(
					R.color.text_color));
		}
		vh.time.setText(parseDate(mInfo.dateText));
		vh.messageTitle.setText(mInfo.title);
		vh.messageSummary.setText(dealWithString(mInfo.content));
		return view;
	}

	/**
	 * Summaries over 60 characters keep their first 59.
	 */
	private String dealWithString(String str) {
		if (str.length() > 60) {
			str = str.substring(0, 59);
			return str;
		} else {
			return str;
		}
	}

	private String parseDate(String date) {
		// Keeps characters 5 to 15: for text laid out as yyyy-MM-dd HH:mm:ss that is MM-dd HH:mm.
		// A non-null string shorter than 16 characters throws.
		return null != date ? date.substring(5, 16) : null;
	}

	class ViewHolder {
		TextView messageTitle;
		TextView messageSummary;
		TextView time;
	}
}
