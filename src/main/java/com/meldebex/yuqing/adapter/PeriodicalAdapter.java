/*
 * Binds a list of magazines to item views that show a cover image and a title, and reuses inflated
 * views through a tagged ViewHolder. Covers load asynchronously through the shared ImageLoader,
 * using options with a placeholder drawable. One listener, shared by all rows, fades a cover in
 * only the first time its URL finishes loading.
 */
package com.meldebex.yuqing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.response.MagazineResponse;
import com.meldebex.yuqing.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@Deprecated
public class PeriodicalAdapter extends BaseAdapter {

	/**
	 * The loader singleton is captured once, and every row uses this same instance with the same
	 * options and listener.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private List<MagazineResponse.Magazine> mList;
	private DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public PeriodicalAdapter(Context context, List<MagazineResponse.Magazine> list) {
		this.mContext = context;
		this.mList = list;
		options = ImageUtil.getImageOptions(R.drawable.empty_photo);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns the typed Magazine, so getView reads the title and cover without a cast.
	 */
	@Override
	public MagazineResponse.Magazine getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.periodical_item, null);
			holder = new ViewHolder();
			holder.perPic = (ImageView) convertView.findViewById(R.id.per_pic);
			holder.perName = (TextView) convertView.findViewById(R.id.per_name);
			convertView.setTag(holder);
		} else {
			// Every view inflated above is tagged before it is returned, so a recycled view from
			// this adapter yields its holder here.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.perName.setText(getItem(position).title);
		imageLoader.displayImage(getItem(position).cover, holder.perPic, options, animateFirstListener);
		return convertView;
	}

	class ViewHolder {
		ImageView perPic;
		TextView perName;
	}

	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The first completed load of a cover URL fades in over 500 ms and records the
				// URL. Later loads of the same URL appear without animation. An entry is added for
				// each distinct URL, and nothing ever removes one.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
