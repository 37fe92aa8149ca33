/*
 * Binds a list of NewsResponse.News items to rows built from the pro_sentiment_item layout, and
 * reuses recycled rows through a ViewHolder kept in each row's tag. getView builds one of two row
 * kinds. A Weibo row shows a highlighted user name with the fan count and a round avatar loaded by
 * Universal Image Loader. Any other row shows the item's plain title. Both kinds then get the
 * date, shortened content, a related-item count and an attribute icon. The constructor keeps the
 * caller's list by reference, so clearItems also empties that list.
 */
package com.meldebex.yuqing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import com.meldebex.yuqing.utils.ImageUtil;
import com.meldebex.yuqing.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@Deprecated
public class SentimentNewsAdapter extends BaseAdapter {

	private List<NewsResponse.News> mList = null;
	private DisplayImageOptions options = null;
	private Context mContext;

	public SentimentNewsAdapter(Context context, List<NewsResponse.News> initList) {
		mContext = context;
		mList = initList;
		// Built once here and reused for every avatar load, with default_weibo passed to
		// ImageUtil.
		options = ImageUtil.getImageOptions(R.drawable.default_weibo);
	}

	/**
	 * Empties the shared backing list and notifies the view, so it redraws with zero rows.
	 */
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
		final int pos = position;
		NewsResponse.News n = getItem(pos);
		
		ViewHolder holder;
		if (convertView==null) {
			// With no context a layout can't be inflated, so no row is returned.
			if (mContext == null)
				return null;

			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.pro_sentiment_item, null);

			holder = new ViewHolder();
			holder.sentimentTitle = (TextView) convertView.findViewById(R.id.sentiment_title);
			holder.sentimentContent = (TextView) convertView.findViewById(R.id.sentiment_content);
			holder.isPositive = (ImageView) convertView.findViewById(R.id.ispositive);
			holder.sentimentDate = (TextView) convertView.findViewById(R.id.sentiment_date);
			holder.sentimentResource = (TextView) convertView.findViewById(R.id.sentiment_resource);
			holder.headImg = (CircleImageView) convertView.findViewById(R.id.headImg);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the findViewById lookups run only once
			// per inflated row.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The title text is "name[粉丝数 N]". APPUtils.highlight gets that text, the bare name and
		// the color rgb(252,110,81). An empty user name falls back to a fixed name.
		if(n.isWeibo){
			String wbName = n.weiboUsername;
			if(StringUtils.stringIsEmpty(wbName))
				wbName = "微博用户";
			holder.sentimentTitle.setText(APPUtils.highlight(wbName + "[粉丝数 " + n.fans + "]", wbName, Color.rgb(252, 110, 81)));
			// Visibility is set in both branches because a recycled row may last have shown the
			// other kind of item.
			holder.headImg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					n.faceImgUrl, holder.headImg, options);
		}else{
			holder.headImg.setVisibility(View.GONE);
			holder.sentimentTitle.setText(n.title);
		}
		holder.sentimentDate.setText(StringUtils.formatDisplayTime2(n.time, "yyyy-MM-dd HH:mm:ss"));
		holder.sentimentContent.setText(dealWithString(n.content));
		holder.sentimentResource.setText(n.quantity+"条相关信息");
		
		// Cleared first, so a recycled row drops the previous item's icon when attribute is null
		// or not one of "0" to "4".
		holder.isPositive.setImageDrawable(null);
		if (n.attribute!=null) {
			if (n.attribute.equals("0")) {
				holder.isPositive.setImageResource(R.drawable.sign_negative);
			} else if (n.attribute.equals("1")) {
				holder.isPositive.setImageResource(R.drawable.sign_neutrality);	
			} else if (n.attribute.equals("2")) {
				holder.isPositive.setImageResource(R.drawable.sign_front);	
			} else if (n.attribute.equals("3")) {
				holder.isPositive.setImageResource(R.drawable.sign_suspect);	
			} else if (n.attribute.equals("4")) {
				holder.isPositive.setImageResource(R.drawable.sign_fronts);	
			} 
		}

		return convertView;
	}
	
	/**
	 * Cuts strings longer than 60 characters to their first 59. A 75-character text becomes 59
	 * characters, and one of exactly 60 is left unchanged.
	 */
	private String dealWithString(String str){
		if(str.length() > 60)
			str = str.substring(0, 59);
		return str;
	}

	class ViewHolder {
		TextView sentimentTitle;
		TextView sentimentDate;
		TextView sentimentResource;
		TextView sentimentContent;
		CircleImageView headImg;
		ImageView isPositive;
	}
}
