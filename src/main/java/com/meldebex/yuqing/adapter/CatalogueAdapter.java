/*
 * Shows magazine chapters as rows with an icon, the chapter title and a subtitle. The icon is
 * picked by which resource phrase the title contains. Rows reuse their views through a holder kept
 * in the view tag.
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
import com.meldebex.yuqing.response.MagazineResponse;

import java.util.List;

public class CatalogueAdapter extends BaseAdapter {

	private Context mContext;
	private List<MagazineResponse.ChapterItem> mList;

	public CatalogueAdapter(Context mContext, List<MagazineResponse.ChapterItem> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.catalog_item,
					null);
			vh = new ViewHolder();
			vh.logo = (ImageView) view.findViewById(R.id.logo);
			vh.mainHead = (TextView) view.findViewById(R.id.main_head);
			vh.subHead = (TextView) view.findViewById(R.id.sub_head);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		// The icon depends only on the title, so chapters with the same title always share an
		// icon.
		vh.logo.setImageResource(getImageResource(mList.get(i).chapterTitle));
		vh.mainHead.setText(mList.get(i).chapterTitle);
		vh.subHead.setText(mList.get(i).subtitle);
		return view;
	}

	/**
	 * 根据title返回相应的图标
	 */

	private int getImageResource(String key) {
		// Stays the default when the title is null, contains the first catalogue phrase, or
		// matches none of the others.
		int imgRid = R.drawable.information_icon_describe;// 默认背景logo

		// The first phrase is checked before the rest, so a title containing it keeps the default
		// icon even if it also contains a later phrase.
		if (null != key && !key.contains(mContext.getString(R.string.catalogue_item_1))) {
			// Phrases 2 to 9 are tried in order and the first match wins: a title containing both
			// phrase 3 and phrase 5 gets the phrase 3 icon. Each check reads the string resource
			// again on every bind.
			if (key.contains(mContext.getString(R.string.catalogue_item_2))) {
				imgRid = R.drawable.information_icon_review;
			}
			else if (key.contains(mContext.getString(R.string.catalogue_item_3))) {
				imgRid = R.drawable.information_icon_cover;
			}
			else if (key.contains(mContext.getString(R.string.catalogue_item_4))) {
				imgRid = R.drawable.information_icon_china;
			}
			else if (key.contains(mContext.getString(R.string.catalogue_item_5))) {
				imgRid = R.drawable.information_icon_focus;
			}
			else if (key.contains(mContext.getString(R.string.catalogue_item_6))) {
				imgRid = R.drawable.infomation_icon_observe;
			}
			else if (key.contains(mContext.getString(R.string.catalogue_item_7))) {
				imgRid = R.drawable.infomation_icon_voice;
			}

			else if (key.contains(mContext.getString(R.string.catalogue_item_8))) {
				imgRid = R.drawable.infomation_icon_loction;
			}
			else if (key.contains(mContext.getString(R.string.catalogue_item_9))) {
				imgRid = R.drawable.infomation_icon_dialogue;
			}
		}

		return imgRid;
	}

	class ViewHolder {
		ImageView logo;
		TextView mainHead;
		TextView subHead;
	}
}
