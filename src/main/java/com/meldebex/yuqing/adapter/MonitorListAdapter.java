/*
 * Feeds a ListView with news rows, each showing a thumbnail, a title, a shortened body and a
 * source, all taken from a HomeNews list the caller owns. The setEmpty flag switches the adapter
 * into a one-row mode: getCount, getItem, getView and isEmpty all read that flag, and the only row
 * is then a centered placeholder TextView. Thumbnails load through the shared ImageLoader, using
 * options that carry a placeholder drawable. One listener for the whole adapter fades each image
 * in only the first time its URL finishes loading.
 */
package com.meldebex.yuqing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.response.HomeNewsResponse;
import com.meldebex.yuqing.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MonitorListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HomeNewsResponse.HomeNews> mList;
	/**
	 * When true, the list shows one placeholder row instead of mList. setEmpty only stores the
	 * flag and does not call notifyDataSetChanged, so the caller must refresh the list after
	 * changing it.
	 */
	private boolean isEmpty = false;
	private DisplayImageOptions options;
	/**
	 * A single listener instance serves every row, so its record of URLs already shown covers the
	 * whole list.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public MonitorListAdapter(Context context, List<HomeNewsResponse.HomeNews> list) {
		this.mContext = context;
		this.mList = list;
		options = ImageUtil.getImageOptions(R.drawable.empty_photo);
	}

	@Override
	public int getCount() {
		// In empty mode the adapter reports exactly one row even if mList has none, which gives
		// the placeholder a slot to render in.
		if (isEmpty) {
			return 1;
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		if (isEmpty) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isEmpty) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.monitor_list_item, null);
				holder = new ViewHolder();
				holder.newsTitle = (TextView) convertView
						.findViewById(R.id.news_title);
				holder.newsContent = (TextView) convertView
						.findViewById(R.id.news_content);
				holder.newsThumbnail = (ImageView) convertView
						.findViewById(R.id.news_thumb);
				holder.source = (TextView) convertView
						.findViewById(R.id.news_source);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled view can be the placeholder TextView from empty mode, which has no
				// tag, so getTag returns null. Such a view is dropped and a fresh row is inflated,
				// so the holder fields used below are set.
				if (holder == null || holder.newsThumbnail == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.monitor_list_item, null);
					holder = new ViewHolder();
					holder.newsTitle = (TextView) convertView
							.findViewById(R.id.news_title);
					holder.newsContent = (TextView) convertView
							.findViewById(R.id.news_content);
					holder.newsThumbnail = (ImageView) convertView
							.findViewById(R.id.news_thumb);
					holder.source = (TextView) convertView
							.findViewById(R.id.news_source);
					convertView.setTag(holder);
				}
			}
		    String url = mList.get(position).thumb;
			ImageLoader.getInstance().displayImage(url, holder.newsThumbnail, options,
					animateFirstListener);

			holder.newsTitle.setText(mList.get(position).title);
			// The body is trimmed before it is shortened, so leading or trailing spaces do not use
			// up the length limit.
			holder.newsContent.setText(dealWithString(mList.get(position).contend
					.trim()));
			holder.source.setText(mList.get(position).refer);
		} else {
			// The placeholder is built in code, full width and 200 pixels high, and is never
			// tagged with a ViewHolder.
			TextView text = new TextView(mContext);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					200);
			text.setLayoutParams(param);
			text.setTextColor(mContext.getResources().getColor(
					R.color.text_color_light));
			text.setTextSize(20);
			text.setGravity(Gravity.CENTER);
			convertView = text;
			text.setText("暂无相关内容");
		}

		return convertView;
	}

	private class ViewHolder {
		TextView newsTitle;
		TextView newsContent;

		ImageView newsThumbnail;
		TextView source;

	}

	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	@Override
	public boolean isEmpty() {
		return isEmpty;
	}

	private String dealWithString(String str) {
		// A string longer than 60 characters is cut to its first 59. A 61-character body comes
		// back as 59 characters, while a body of exactly 60 is kept whole.
		if (str.length() > 60) {
			return str.substring(0, 59);
		}
		return str;
	}

	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URL fades in over 500 ms only on its first completed load, and later loads of
				// it, such as when a row scrolls back into view, appear without animation. The
				// list gains one entry for each distinct URL and is never pruned.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
