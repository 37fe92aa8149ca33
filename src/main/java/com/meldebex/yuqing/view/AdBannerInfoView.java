/*
 * Shows a swipeable image banner with one page and one indicator dot per news item, plus a caption
 * holding the current item's title. init stores the caller's Handler and list and rebuilds every
 * child view through initData and initUI. It then starts a single-thread timer that, every five
 * seconds, advances currentItem modulo the page count and posts to a main-thread Handler that
 * scrolls the pager. Selecting a page, by swipe or by timer, updates the caption, currentItem and
 * the dots. A tap on an image sends the caller's Handler a Message whose what is clickFlag and
 * whose obj is the page index. The timer runs until shutdownSchedul is called or init is called
 * again.
 */
package com.meldebex.yuqing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldebex.log.LogUtil;
import com.meldebex.widgt.SmartViewPager;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.response.HomeNewsResponse;
import com.meldebex.yuqing.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdBannerInfoView extends FrameLayout {
	
	private Context context;
	private Handler mHandler;
	private ScheduledExecutorService scheduledExecutorService;
	private SmartViewPager viewPager;
	/**
	 * Index-aligned with newsList and dotViewsList: entry i is the page for news item i. The
	 * adapter and the page listener both index these lists directly.
	 */
	private List<ImageView> imageViewsList = new ArrayList<ImageView>();
	private List<View> dotViewsList = new ArrayList<View>();
	private List<HomeNewsResponse.HomeNews> newsList;
	private TextView mAdDescTv;
	/**
	 * Written by SlideShowTask on the executor thread and by onPageSelected on the main thread,
	 * and read by the handler to pick the target page.
	 */
	private int currentItem = 0;

	private DisplayImageOptions options;
	private static final boolean isAutoPlay = true;//判断是否自动轮播
	/**
	 * Delay in seconds, both before the first automatic advance and between later advances.
	 */
	private static final int TIME_INTERVAL = 5;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	private class SlideShowTask implements Runnable {

		@Override
		public void run() {
			if (imageViewsList != null && imageViewsList.size() > 1) {
				// Wraps past the last page. With 3 images, currentItem 2 becomes (2+1)%3 = 0, so
				// the banner returns to the first page.
				currentItem = (currentItem + 1) % (imageViewsList.size());
				// Only sends a message, because this runs on the executor thread while the pager
				// must be changed on the thread that owns the handler.
				handler.obtainMessage().sendToTarget();
			}
		}
	}
	
	/**
	 * Created with the no-argument constructor, so it delivers on the looper of the thread that
	 * constructs this view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.e("AdBannerInfoView", "getMessage---->" + currentItem); 
			// Scrolls smoothly. The resulting page selection makes MyPageChangeListener refresh
			// the caption and dots.
			viewPager.setCurrentItem(currentItem, true);
		}
	};
	
	
	/**
	 * Copied into Message.what for every image tap, so the caller can tell this banner's clicks
	 * apart in a shared Handler.
	 */
	private int clickFlag = 0;
	
	public int getClickFlag() {
		return clickFlag;
	}

	public void setClickFlag(int clickFlag) {
		this.clickFlag = clickFlag;
	}

	
	public AdBannerInfoView(Context context) {
		this(context, null);
	}

	public AdBannerInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdBannerInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Can be called again with a new list. currentItem is reset to 0 to match the rebuilt first
	 * page, and the old timer is stopped inside startPlay.
	 */
	public void init(Handler mHandler, List<HomeNewsResponse.HomeNews> newsList) {
		this.mHandler = mHandler;
		this.newsList = newsList;
		this.currentItem = 0;
		initData();
		if (isAutoPlay) {
			startPlay();
		}
	}

	private void startPlay() {
		// Stops any existing timer first, so repeated init calls never leave two timers advancing
		// the same pager.
		shutdownSchedul();
		// With zero or one image there is nothing to rotate, so no timer is created.
		if (imageViewsList == null || imageViewsList.size() <= 1) {
			return;
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), TIME_INTERVAL, TIME_INTERVAL,
				TimeUnit.SECONDS);
	}

	//初始化数据
	private void initData() {
		options = ImageUtil.getImageOptions(R.drawable.empty_photo);
		// Clears both lists and removes all children before rebuilding, so a second init does not
		// append pages or dots to the old ones.
		imageViewsList.clear();
		dotViewsList.clear();
		this.removeAllViews();
		initUI(context);
		if (newsList != null && newsList.size() >= 1) {
			mAdDescTv.setText(newsList.get(0).title);
		}
	}

	//初始化ui
	private void initUI(Context context) {
		// On a null or empty list nothing is inflated, so viewPager, mAdDescTv and desc_background
		// keep whatever they held before.
		if (newsList == null || newsList.size() == 0) {
			return;
		}
		//动态填充轮播图布局
		View dotLayout = LayoutInflater.from(context).inflate(R.layout.layout_slideshow_info, this, true);
		desc_background = (RelativeLayout) dotLayout.findViewById(R.id.desc_background);
		mAdDescTv = (TextView) dotLayout.findViewById(R.id.iv_bottomNavPoint);
		LinearLayout dotGroup = (LinearLayout) dotLayout.findViewById(R.id.dotLayout);
		dotGroup.removeAllViews();
		for (int i = 0; i < newsList.size(); i++) {
			ImageView imageView = new ImageView(context);
			// The thumbnail URL is stored as the tag and read back in instantiateItem to load the
			// image once the page is created.
			imageView.setTag(newsList.get(i).thumb);
			if (i == 0) {
				//默认第一个显示的图片
				imageView.setBackgroundResource(R.drawable.appicon);
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewsList.add(imageView);

			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixel values, not density-scaled.
			lp.leftMargin = 4;
			lp.rightMargin = 4;
			dotGroup.addView(dotView, lp);
			dotViewsList.add(dotView);
			if (i == 0) {
				//默认第一个选中
				dotViewsList.get(i).setBackgroundResource(R.drawable.img_pageview_check);
			} else {
				dotViewsList.get(i).setBackgroundResource(R.drawable.img_pageview_normal);
			}
		}
		viewPager = (SmartViewPager) dotLayout.findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			viewPager.setCurrentItem(pos);
			// Looks up the title by the same index as the page, which relies on newsList being
			// index-aligned with imageViewsList.
			mAdDescTv.setText(newsList.get(pos).title);
			currentItem = pos;
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == pos) {
					// 判断页面pos，重置当前选中的小点dot
					dotViewsList.get(pos).setBackgroundResource(R.drawable.img_pageview_check);
				} else {
					dotViewsList.get(i).setBackgroundResource(R.drawable.img_pageview_normal);

				}
			}
		}
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViewsList.get(position));
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			final int index = position;
			ImageView imageView = imageViewsList.get(index);
			String imageUrl = imageView.getTag().toString();
			// Starts a fresh load each time the page is instantiated. AnimateFirstDisplayListener
			// plays the fade only the first time a URI completes.
			imageLoader.displayImage(imageUrl,imageView,options,animateFirstListener);
			((ViewPager) container).addView(imageViewsList.get(index));
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = clickFlag;
					// index is the position in newsList, so the receiver can fetch the tapped item
					// with newsList.get(index).
					msg.obj = index;
					mHandler.sendMessage(msg);
				}
			});
			return imageViewsList.get(index);
		}
		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Pages are the ImageViews themselves, because instantiateItem returns the view it
			// adds.
			return view == obj;
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state, and restoreState below ignores what it
			// receives.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	private RelativeLayout desc_background;

	public void setDescBackground(int resId) {
		// desc_background is set only after initUI inflates the layout, so calls made before init,
		// or after init with an empty list, do nothing.
		if(desc_background!=null){
			desc_background.setBackgroundResource(resId);
		}
	}

	public void shutdownSchedul(){
		if(scheduledExecutorService!=null&&!scheduledExecutorService.isShutdown()){
			// shutdownNow stops future ticks. Setting the field to null lets startPlay create a
			// new executor on the next init.
			scheduledExecutorService.shutdownNow();
			scheduledExecutorService = null;
			LogUtil.e("AdBanner","schedule is shutdown");
		}
	}

	
	/**
	* 图片加载第一次显示监听器
	*/
	 
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Records URIs that have already faded in, so each image animates only once for the life
		 * of this view. It is wrapped as a synchronized list so it can be read and added to from
		 * more than one thread.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 500 milliseconds.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
