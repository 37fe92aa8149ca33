/*
 * Shows AttentionResponse.Attention entries as swipeable rows. Each row wraps an attention_item
 * content view and an attention_menu view in a SwipeItemLayout, and the menu's button deletes that
 * entry. The adapter is itself the button's click listener: getView stores the row position as the
 * button tag, and onClick reads it back and passes it to deleteAttention. deleteAttention posts
 * the entry's signature to Urls.delAttention() through BaseHttpManager. The entry leaves the
 * shared list and the view refreshes only on a successful response, while failures only show a
 * toast.
 */
package com.meldebex.yuqing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meldebex.widgt.CircleImageView;
import com.meldebex.widgt.SwipeItemLayout;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.AttentionResponse;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.ImageUtil;
import com.meldebex.yuqing.utils.StringUtils;
import com.meldebex.yuqing.utils.Urls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class SwipeAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext = null;
	private List<AttentionResponse.Attention> list = null;
	private DisplayImageOptions options = null;

	public SwipeAdapter(Context c, List<AttentionResponse.Attention> l) {
		mContext = c;
		list = l;
		options = ImageUtil.getImageOptions(R.drawable.default_weibo);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AttentionResponse.Attention getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the row id.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final int position = pos;
		final AttentionResponse.Attention a = getItem(pos);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// The content and menu halves are inflated separately. The SwipeItemLayout wrapping
			// them becomes the row view, so the holder is stored on the wrapper, not on
			// contentView.
			View contentView = LayoutInflater.from(mContext).inflate(R.layout.attention_item, null);
			View menuView = LayoutInflater.from(mContext).inflate(R.layout.attention_menu, null);
			holder.btn = (Button) menuView.findViewById(R.id.btn);

			holder.time = (TextView) contentView.findViewById(R.id.time);
			holder.title = (TextView) contentView.findViewById(R.id.schemeName);
			holder.content = (TextView) contentView.findViewById(R.id.content);
			holder.headImg = (CircleImageView) contentView.findViewById(R.id.headImg);

			// 便于划开删除事件

			convertView = new SwipeItemLayout(contentView, menuView, null, null);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only weibo == 1 selects the nickname-and-avatar layout; any other value shows the plain
		// title.
		if(a.weibo == 1){
			String wbName = a.weiboNickname;
			if(StringUtils.stringIsEmpty(wbName))
				wbName = "微博用户";
			holder.title.setText(APPUtils.highlight(wbName + "[粉丝数 " + a.fans + "]", wbName, Color.rgb(252, 110, 81)));
			
			holder.headImg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					a.weiboImgUrl, holder.headImg, options);
		}else{
			holder.headImg.setVisibility(View.GONE);
			holder.title.setText(a.title);
		}
		
		holder.time.setText(parseDate(a.dateStr));
		holder.content.setText(a.digest);

		// The button is re-tagged on every bind because a recycled row's button still holds the
		// position it was last bound to, and onClick depends on this tag.
		holder.btn.setTag(position);
		holder.btn.setOnClickListener(this);
		return convertView;
	}
	
	/**
	 * Strings longer than 10 characters lose their first five and last three characters. A
	 * 19-character "yyyy-MM-dd HH:mm:ss" value becomes "MM-dd HH:mm". Null and shorter strings
	 * come back unchanged.
	 */
	private String parseDate(String dateStr){
		if(dateStr!=null && dateStr.length()>10){
			dateStr = dateStr.substring(5, dateStr.length()-3);
		}
		
		return dateStr;
	}

	class ViewHolder {

		Button btn;
		TextView time;
		TextView title;
		TextView content;
		CircleImageView headImg;
	}

	// 删除事件
	@Override
	public void onClick(View v) {
		// The tag is the Integer set in getView. toString followed by parseInt recovers the row
		// position.
		String str = v.getTag().toString();
		deleteAttention(Integer.parseInt(str));
	}

	private void deleteAttention(final int position) {
		// The entry is captured now, so the success callback removes this object and not whatever
		// sits at the position when the response arrives.
		final AttentionResponse.Attention attention = getItem(position);
		HashMap<String, String> param = new HashMap<String, String>();
		// The signature is the only field sent. The map is wrapped by APPUtils.getRequestParam
		// before posting.
		param.put("signature", getItem(position).signature);
		BaseHttpManager.post(this.mContext, Urls.delAttention(), APPUtils.getRequestParam(mContext, (Object) param), BaseResponse.class, true, new BaseHttpManager.ApiCallListener() {

			@Override
			public void onSuccess(BaseResponse response) {
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				list.remove(attention);
				notifyDataSetChanged();
			}

			@Override
			public void onFail(BaseResponse response) {
				// Only the no-network and error fail types produce a toast; other errorType values
				// show nothing.
				switch (response.errorType) {
				case BaseResponse.FAIL_TYPE_NONET:
					Toast.makeText(mContext, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					break;
				case BaseResponse.FAIL_TYPE_ERROR:
					Toast.makeText(mContext, "数据访问失败", Toast.LENGTH_SHORT).show();
					break;
				}

			}

			@Override
			public void onError(BaseResponse response) {
				// An error shows a generic deletion-failed toast and leaves the list as it was.
				Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
