/*
 * Renders sentiment rows, each showing a title or microblog user name, a shortened body, the
 * source site, a formatted time, a related-item count and a tone icon. A list of keywords is read
 * from ConfigManager when the adapter is built, and each keyword is highlighted in the user name
 * and the body of every row. Entries with a microblog id show the user's avatar and a highlighted
 * user name, while other entries hide the avatar and show the plain title. clearItems empties the
 * caller's own list and then refreshes the view.
 */
package com.meldebex.yuqing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.widgt.CircleImageView;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.response.NewsResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.ConfigManager;
import com.meldebex.yuqing.utils.ImageUtil;
import com.meldebex.yuqing.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * 
 * Classes: 舆情列表通用BASE
 * 
 */
public class SentimentBaseAdapter extends BaseAdapter {

	private Context mContext;

	private List<NewsResponse.News> mList = null;

	/**
	 * Starts as an immutable empty list, so highlight calls never get null. It is replaced only
	 * when setHighLight receives a non-empty list.
	 */
	private List<String> highLightList = Collections.emptyList();

	private DisplayImageOptions options = null;

	public SentimentBaseAdapter(Context mContext, List<NewsResponse.News> mList) {
		this.mContext = mContext;
		options = ImageUtil.getImageOptions(R.drawable.default_weibo);
		this.mList = mList;
		// The user's stored keywords are read once, here. A later change to that setting reaches
		// this adapter only through another call to setHighLight.
		setHighLight(ConfigManager.instance(mContext).getUserKeyword());
	}

	/**
	 * Clears the list object passed to the constructor, so the caller sees it empty too, and then
	 * notifies the attached view.
	 */
	public void clearItems() {
		this.mList.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public NewsResponse.News getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		NewsResponse.News news = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.pro_sentiment_item, null);
			holder = new ViewHolder();
			holder.sentimentTitle = (TextView) convertView
					.findViewById(R.id.sentiment_title);
			holder.sentimentContent = (TextView) convertView
					.findViewById(R.id.sentiment_content);
			holder.isPositive = (ImageView) convertView
					.findViewById(R.id.ispositive);
			holder.sentimentDate = (TextView) convertView
					.findViewById(R.id.sentiment_date);
			holder.sentimentResource = (TextView) convertView
					.findViewById(R.id.sentiment_resource);
			holder.headImg = (CircleImageView) convertView
					.findViewById(R.id.headImg);
			holder.sentimentSite = (TextView) convertView.findViewById(R.id.sentiment_site);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set in both branches, because a recycled row may last have held the other
		// kind of entry.
		if (!TextUtils.isEmpty(news.weiboId)) {
			String weiboName = news.weiboUsername;
			if (StringUtils.stringIsEmpty(weiboName)) {
				weiboName = "微博用户";
			}
			holder.sentimentTitle
					.setText(APPUtils.highlight(weiboName, highLightList));
            holder.headImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(
                    news.faceImgUrl, holder.headImg,
                    options);
        } else {
            holder.headImg.setVisibility(View.GONE);
            holder.sentimentTitle.setText(news.title);
        }

		holder.sentimentSite.setText(news.source);
		holder.sentimentDate.setText(StringUtils.formatDisplayTime2(news.time,
				"yyyy-MM-dd HH:mm:ss"));
		// Highlighting runs on the trimmed and shortened text. A keyword past the cut never
		// appears, and one that straddles it cannot match.
		holder.sentimentContent.setText(APPUtils.highlight(dealWithString(news.content.trim()),
				highLightList));
		holder.sentimentResource.setText(news.quantity + "条相关信息");

		if (news != null) {
			String temp = news.attribute;
			// "0" gives sign_neutrality, "-1" gives sign_negative and "1" gives sign_front. Any
			// other value, including null, falls back to sign_neutrality.
			if ("0".equals(temp)) {
				holder.isPositive.setImageResource(R.drawable.sign_neutrality);
			} else if ("-1".equals(temp)) {
				holder.isPositive.setImageResource(R.drawable.sign_negative);
			} else if ("1".equals(temp)) {
				holder.isPositive.setImageResource(R.drawable.sign_front);
			} else {
				holder.isPositive.setImageResource(R.drawable.sign_neutrality);
			}
		}
		return convertView;
	}

	private String dealWithString(String str) {
		// Anything longer than 60 characters keeps its first 59. For example, 100 characters
		// become 59, while 60 characters stay as they are.
		if (str.length() > 60) {
			return str.substring(0, 59);
		}
		return str;
	}

	class ViewHolder {
		TextView sentimentTitle;
		TextView sentimentContent;
		ImageView isPositive;
		TextView sentimentDate;
		TextView sentimentResource;
		TextView sentimentSite;
		CircleImageView headImg;
	}

	public void setHighLight(List<String> list) {
		// A null or empty list is ignored, so the keywords already held stay in place. Nothing
		// here can switch highlighting off once it is set.
		if (list != null && list.size() > 0) {
			highLightList = list;
		}
	}

}
