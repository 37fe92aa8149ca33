/*
 * Binds NewsResponse.News items to warning_item rows and highlights the user's keywords in titles
 * and content. The keywords are read from ConfigManager at construction and can be replaced
 * through setHighLight. Each bind does the following: chooses a Weibo name or a plain title, sets
 * the source and date, sets the trimmed, shortened and highlighted content, picks a sentiment
 * icon, and toggles an unread marker. It then rebuilds a row of label chips from the score level
 * and from space-separated institution, region and event words. Recycled rows reuse the ViewHolder
 * stored in their tag.
 */
package com.meldebex.yuqing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldebex.widgt.AutomaticLineView;
import com.meldebex.widgt.CircleImageView;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.response.NewsResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.ConfigManager;
import com.meldebex.yuqing.utils.ImageUtil;
import com.meldebex.yuqing.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WarningAdapter extends BaseAdapter {

	private List<NewsResponse.News> mList = null;
	/**
	 * Starts as an immutable empty list, and setHighLight only ever assigns a non-empty list, so
	 * highlight is never passed null.
	 */
	private List<String> highLightList = Collections.emptyList();
	private DisplayImageOptions options = null;
	private Context mContext;

	public WarningAdapter(Context context, List<NewsResponse.News> initList) {
		mContext = context;
		options = ImageUtil.getImageOptions(R.drawable.default_weibo);
		mList = initList;
		// Runs after mContext is assigned because ConfigManager.instance needs the context.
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
	public NewsResponse.News getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({ "InflateParams", "NewApi" }) @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsResponse.News n = getItem(position);
		
		ViewHolder holder;
		if (convertView==null) {

			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.warning_item, null);

			holder = new ViewHolder();
			holder.sentimentTitle = (TextView) convertView.findViewById(R.id.sentiment_title);
			holder.sentimentContent = (TextView) convertView.findViewById(R.id.sentiment_content);
			holder.isPositive = (ImageView) convertView.findViewById(R.id.ispositive);
			holder.sentimentDate = (TextView) convertView.findViewById(R.id.sentiment_date);
			holder.headImg = (CircleImageView) convertView.findViewById(R.id.headImg);
			holder.sentimentSite = (TextView) convertView.findViewById(R.id.sentiment_site);
			holder.container = (AutomaticLineView) convertView.findViewById(R.id.labelContainer);
			holder.unReaded = convertView.findViewById(R.id.unReaded);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A non-empty weiboId marks a Weibo item. Its name is highlighted by keyword match, not
		// with a fixed color.
		if(!TextUtils.isEmpty(n.weiboId)){
			String wbName = n.weiboUsername;
			if(StringUtils.stringIsEmpty(wbName))
				wbName = "微博用户";
			holder.sentimentTitle.setText(APPUtils.highlight(wbName, highLightList));
			holder.headImg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					n.faceImgUrl, holder.headImg, options);
		}else{
			holder.headImg.setVisibility(View.GONE);
			holder.sentimentTitle.setText(n.title);
		}
		
		holder.sentimentSite.setText(n.source);
		holder.sentimentDate.setText(StringUtils.formatDisplayTime2(n.time, "yyyy-MM-dd HH:mm:ss"));
		// Trimming before shortening keeps leading whitespace from using up the 59 kept
		// characters.
		holder.sentimentContent.setText(APPUtils.highlight(dealWithString(n.content.trim()), highLightList));
		
		if (n!=null) {
			// "-1" maps to sign_negative and "1" to sign_front. "0" and any other value, null
			// included, map to sign_neutrality. Every branch sets an image, so a recycled row
			// never keeps an old icon.
			if ("0".equals(n.attribute)) {
				holder.isPositive.setImageResource(R.drawable.sign_neutrality);
			} else if ("-1".equals(n.attribute)) {
				holder.isPositive.setImageResource(R.drawable.sign_negative);	
			} else if ("1".equals(n.attribute)) {
				holder.isPositive.setImageResource(R.drawable.sign_front);	
			} else {
				holder.isPositive.setImageResource(R.drawable.sign_neutrality);	
			}
		}
		
		// The null check is needed before comparing the boxed value with 1. Only a value of
		// exactly 1 hides the marker; null or anything else shows it.
		if (n.readed != null && n.readed == 1) {
			holder.unReaded.setVisibility(View.GONE);
		} else {
			holder.unReaded.setVisibility(View.VISIBLE);
		}
		
		// Label order: the level first, then institution, region and event words, each group in
		// its text order.
		List<String> labels = new ArrayList<String>(50);
		if(n.manualScoreLevel != null){
			String level = "一般";
			// Levels 1 to 3 get their own label. 4, and any other value such as 0 or 7, gets the
			// top label "高危".
			switch(n.manualScoreLevel){
			case 1: level = "一般"; break;
			case 2: level = "中等"; break;
			case 3: level = "重要"; break;
			case 4: level = "高危"; break;
			default: level = "高危"; break;
			}
			labels.add(level);
		}
		if(!TextUtils.isEmpty(n.manualInstitution)){
			// The text is split on single spaces, so double spaces produce empty pieces, which the
			// check below skips. "A  B" gives ["A", "", "B"], which adds A and B.
			String[] words = n.manualInstitution.trim().split(" ");
			for(String ws : words){
				if(!TextUtils.isEmpty(ws))
					labels.add(ws);
			}
		}
		if(!TextUtils.isEmpty(n.manualRegion)){
			String[] words = n.manualRegion.trim().split(" ");
			for(String ws : words){
				if(!TextUtils.isEmpty(ws))
					labels.add(ws);
			}
		}
		if(!TextUtils.isEmpty(n.manualEventWords)){
			String[] words = n.manualEventWords.trim().split(" ");
			for(String ws : words){
				if(!TextUtils.isEmpty(ws))
					labels.add(ws);
			}
		}
		// 始终刷新标签，避免复用的视图残留上一条的标签
		addViews(holder.container, labels);

		return convertView;
	}
	
	/**
	 * Same cut as elsewhere: text over 60 characters keeps its first 59.
	 */
	private String dealWithString(String str){
		if(str.length() > 60)
			str = str.substring(0, 59);
		return str;
	}

	class ViewHolder {
		TextView sentimentTitle;
		TextView sentimentSite;
		TextView sentimentDate;
		TextView sentimentContent;
		CircleImageView headImg;
		ImageView isPositive;

		AutomaticLineView container;
		View unReaded;
	}
	
	/**
	 * A null or empty list is ignored and the current keywords stay. No notifyDataSetChanged is
	 * called, so rows already drawn keep their old highlighting until they are bound again.
	 */
	public void setHighLight(List<String> list){
		if(list != null && list.size() > 0)
			this.highLightList = list;
	}
	
	/**
	 * Removes all chips first, so a recycled row loses the previous item's labels. An empty label
	 * list leaves the container blank.
	 */
	private void addViews(AutomaticLineView container, List<String> labels){
		container.removeAllViews();
		if(labels == null || labels.size() == 0)
			return ;
		for (String item : labels) {
			// Each chip is a LinearLayout with 5dp left, right and bottom padding that spaces the
			// chips apart. It wraps a TextView with 10dp horizontal and 5dp vertical padding.
			LinearLayout wrap = new LinearLayout(mContext);
			int space = APPUtils.dip2px(mContext, 5);
			wrap.setPadding(space, 0, space, space);
			
			TextView tv = new TextView(mContext);
			tv.setTextColor(mContext.getResources().getColor(R.color.negative_color));
			tv.setBackgroundColor(mContext.getResources().getColor(R.color.light_red));
			// The size is given in pixels because getDimensionPixelSize has already converted the
			// dimension.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_little));
			tv.setPadding(APPUtils.dip2px(mContext, 10), APPUtils.dip2px(mContext, 5), APPUtils.dip2px(mContext, 10), APPUtils.dip2px(mContext, 5));
			tv.setText(item);
			
			wrap.addView(tv, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			container.addView(wrap, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}
}
