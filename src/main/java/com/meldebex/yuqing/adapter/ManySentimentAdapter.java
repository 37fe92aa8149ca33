/*
 * Binds news items into rows showing either a microblog poster's name, follower count and avatar,
 * or a headline, plus time, a shortened body and a sentiment icon. Only the first row shows a
 * bottom bar. Its analysis and follow areas share the listener passed in, and its follow label
 * reflects that item's isAttention flag. Rows reuse views through a holder in the view tag.
 */
package com.meldebex.yuqing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * @Description: 多媒体舆情
 * 
 */
public class ManySentimentAdapter extends BaseAdapter {

	private List<NewsResponse.News> mList = null;
	private Context mContext;
	private DisplayImageOptions options = null;
	private View.OnClickListener listener;

	public ManySentimentAdapter(Context mContext, List<NewsResponse.News> mList,
			View.OnClickListener listener) {
		this.mContext = mContext;
		this.listener = listener;
		this.mList = mList;
		options = ImageUtil.getImageOptions(R.drawable.default_weibo);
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
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		NewsResponse.News news = getItem(i);
		ViewHolder vh = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.many_sentiment_item, null);
			vh = new ViewHolder();
			vh.sentimentTitle = (TextView) view
					.findViewById(R.id.sentiment_title);
			vh.sentimentContent = (TextView) view
					.findViewById(R.id.sentiment_content);
			vh.isPositive = (ImageView) view.findViewById(R.id.ispositive);
			vh.sentimentDate = (TextView) view
					.findViewById(R.id.sentiment_date);
			vh.headImg = (CircleImageView) view.findViewById(R.id.headImg);
			// 初始化包含所有的布局
			vh.bottom = (LinearLayout) view.findViewById(R.id.bottom);
			// 初始化进入分析页面的布局
			vh.analysis = (LinearLayout) view.findViewById(R.id.analysis);
			// 初始化进入关注页面的布局
			vh.attention = (LinearLayout) view.findViewById(R.id.attention);
			vh.attention_text = (TextView) vh.attention
					.findViewById(R.id.attention_text);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		// An empty name falls back to a fixed default. The title is the name followed by a
		// bracketed follower count, and only the name part is tinted rgb(252, 110, 81).
		if (news.isWeibo) {
			String name = news.weiboUsername;
			if (StringUtils.stringIsEmpty(name)) {
				name = "微博用户";
			}
			vh.sentimentTitle.setText(APPUtils.highlight(name+"[粉丝数 "+news.fans+"]",name,Color.rgb(252, 110, 81)));
			vh.headImg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(news.faceImgUrl, vh.headImg,
					options);
		} else {
			// Hiding the avatar keeps a recycled row from showing an earlier post's picture.
			vh.headImg.setVisibility(View.GONE);
			vh.sentimentTitle.setText(news.title);
		}
		vh.sentimentDate.setText(StringUtils.formatDisplayTime2(news.time,
				"yyyy-MM-dd HH:mm:ss"));
		vh.sentimentContent.setText(dealWithString(news.content.trim()));
		// Cleared first because only codes "0" to "4" set an icon; any other or null code leaves
		// it empty instead of keeping a recycled row's icon.
		vh.isPositive.setImageDrawable(null);
		if (news != null && news.attribute != null) {
			// Unlike AttentionAdapter's -1/0/1 scheme: "0" maps to the negative sign, "1"
			// neutrality, "2" front, "3" suspect and "4" fronts.
			if (news.attribute.equals("0")) {
				vh.isPositive.setImageResource(R.drawable.sign_negative);
			} else if (news.attribute.equals("1")) {
				vh.isPositive.setImageResource(R.drawable.sign_neutrality);
			} else if (news.attribute.equals("2")) {
				vh.isPositive.setImageResource(R.drawable.sign_front);
			} else if (news.attribute.equals("3")) {
				vh.isPositive.setImageResource(R.drawable.sign_suspect);
			} else if (news.attribute.equals("4")) {
				vh.isPositive.setImageResource(R.drawable.sign_fronts);
			}
		}
		// Row 0 alone gets the bar, and every other row hides it so a recycled first-row view
		// loses it. The selected state lets the label's styling follow the follow status.
		if (i == 0) {
			vh.bottom.setVisibility(View.VISIBLE);
			vh.analysis.setOnClickListener(listener);
			vh.attention.setOnClickListener(listener);
			boolean isSelect = getItem(i).isAttention;
			vh.attention_text.setText(isSelect ? "已关注" : "关注");
			vh.attention_text.setSelected(isSelect);// 选中效果
		} else {
			vh.bottom.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Strings over 60 characters keep their first 59.
	 */
	private String dealWithString(String str) {
		if (str.length() > 60) {
			str = str.substring(0, 59);
			return str;
		} else {
			return str;
		}
	}

	class ViewHolder {
		TextView sentimentTitle;
		TextView sentimentContent;
		TextView sentimentDate;
		ImageView isPositive;
		CircleImageView headImg;
		LinearLayout bottom;
		LinearLayout attention;
		LinearLayout analysis;
		TextView attention_text;
	}
}
