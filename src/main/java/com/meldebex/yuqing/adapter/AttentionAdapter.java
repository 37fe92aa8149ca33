/*
 * Binds a list of news items into list rows, reusing each row's views through a holder kept in the
 * view tag. Microblog rows show the poster's name and avatar, and other rows show the headline.
 * Every row shows the source, the time, a shortened body and a sentiment icon. Keyword
 * highlighting uses the user's saved keywords, loaded when the adapter is built, and setHighLight
 * can replace them later.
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

public class AttentionAdapter extends BaseAdapter {

	/**
	 * Held by reference, so clearItems empties the caller's list as well.
	 */
	private List<NewsResponse.News> mList = null;
	private Context mContext;
	private DisplayImageOptions options = null;
	/**
	 * Starts empty, so highlighting does nothing until a non-empty keyword list arrives.
	 */
	private List<String> highLightList = Collections.emptyList();

	public AttentionAdapter(Context mContext, List<NewsResponse.News> mList) {
		this.mContext = mContext;
		options = ImageUtil.getImageOptions(R.drawable.default_weibo);
		this.mList = mList;
		// Goes through setHighLight, so a null or empty saved keyword list leaves the empty
		// default in place.
		setHighLight(ConfigManager.instance(mContext).getUserKeyword());
	}

	public void clearItems() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public NewsResponse.News getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		NewsResponse.News news = getItem(i);
		ViewHolder vh = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.pro_sentiment_item, null);
			vh = new ViewHolder();
			vh.sentimentTitle = (TextView) view
					.findViewById(R.id.sentiment_title);
			vh.sentimentContent = (TextView) view
					.findViewById(R.id.sentiment_content);
			vh.isPositive = (ImageView) view.findViewById(R.id.ispositive);
			vh.sentimentDate = (TextView) view
					.findViewById(R.id.sentiment_date);
			vh.sentimentResource = (TextView) view
					.findViewById(R.id.sentiment_resource);
			// Hidden once at inflation and never shown again, so recycled rows keep it hidden.
			vh.sentimentResource.setVisibility(View.GONE);

			vh.headImg = (CircleImageView) view.findViewById(R.id.headImg);
			vh.sentimentSite = (TextView) view.findViewById(R.id.sentiment_site);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		// A non-empty weibo id marks a microblog post: the title slot shows the highlighted poster
		// name and the avatar is loaded. Otherwise the avatar is hidden, so a recycled row does
		// not keep an old picture.
		if (!TextUtils.isEmpty(news.weiboId)) {
			String name = news.weiboUsername;
			if (StringUtils.stringIsEmpty(name)) {
				name = "微博用户";
			}
			vh.sentimentTitle.setText(APPUtils.highlight(name, highLightList));
			vh.headImg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(news.faceImgUrl,
					vh.headImg, options);
		} else {
			vh.headImg.setVisibility(View.GONE);
			vh.sentimentTitle.setText(news.title);
		}
		vh.sentimentSite.setText(news.source);
		vh.sentimentDate.setText(StringUtils.formatDisplayTime2(
				news.time, "yyyy-MM-dd HH:mm:ss"));

		// Content is trimmed, then cut, then highlighted, so keywords are marked only in the part
		// that is kept.
		vh.sentimentContent.setText(APPUtils.highlight(
				dealWithString(news.content.trim()), highLightList));

		if (news != null) {
			// Codes here are "-1", "0" and "1". Anything else, including null, falls back to the
			// neutral icon, so every bind resets the icon.
			if ("0".equals(news.attribute)) {
				vh.isPositive.setImageResource(R.drawable.sign_neutrality);
			} else if ("-1".equals(news.attribute)) {
				vh.isPositive.setImageResource(R.drawable.sign_negative);
			} else if ("1".equals(news.attribute)) {
				vh.isPositive.setImageResource(R.drawable.sign_front);
			} else {
				vh.isPositive.setImageResource(R.drawable.sign_neutrality);
			}
		}

		return view;
	}

	/**
	 * Strings over 60 characters keep their first 59; a 60-character string is returned whole.
	 */
	private String dealWithString(String str) {
		if (str.length() > 60) {
			str = str.substring(0, 59);
			return str;
		} else {
			return str;
		}
	}

	/**
	 * Null or empty input is ignored and the previous list kept. Callers must call
	 * notifyDataSetChanged to redraw.
	 */
	public void setHighLight(List<String> highLightList) {
		if (highLightList != null && highLightList.size() > 0) {
			this.highLightList = highLightList;
		}
	}

	class ViewHolder {
		TextView sentimentTitle;
		TextView sentimentContent;
		TextView sentimentDate;
		TextView sentimentSite;
		ImageView isPositive;
		CircleImageView headImg;

		TextView sentimentResource;
	}
}
