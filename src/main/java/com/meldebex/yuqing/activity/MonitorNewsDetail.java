/*
 * Shows one monitored news item passed in through the launching intent's extras: its date, source,
 * title, a picture loaded by the universal image loader, and the body text. onCreate reads the
 * extras into the string fields, and initView then binds them to the views, so initView must run
 * after the fields are filled. Web addresses in the body are found by Linkify and rewritten so
 * that a tap opens NewsOriginalActivity with that address. A double tap on the header title
 * scrolls the page back to the top, and resume and pause report page time to Umeng analytics.
 */
package com.meldebex.yuqing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldebex.log.LogUtil;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

//监测新闻详情页面
public class MonitorNewsDetail extends BaseActivity{
	private DisplayImageOptions options;
	private ImageView back;
	private float xBegin;
	private float xEnd;
	private float yBegin;
	private float yEnd;
	private TextView newsTitle;
	private TextView newsDate;
	private TextView newsContent;
	private TextView newsSource;
	private ImageView newsPic;
	private TextView title;
	private String newsDateStr;
	private String newsSourceStr;
	private String newsTitleStr;
	private String newsContentStr;
	private String newspicStr;
	/**
	 * One listener per activity, so the memory of which URIs have already faded in lasts only as
	 * long as this screen.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ScrollView newsSroll;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MonitorNewsDetail");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MonitorNewsDetail");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor_news_detail);
		Intent intent = getIntent();
		// When the intent is null nothing is read and initView never runs, so the views stay
		// unbound.
		if(intent != null){
			Bundle bundle = intent.getExtras();
			options = ImageUtil.getImageOptions(R.drawable.empty_photo);
			newsDateStr = bundle.getString("newsDate");
			newsSourceStr = bundle.getString("newsSource");
			newsTitleStr = bundle.getString("newsTitle");
			newsContentStr = bundle.getString("newsContent");
			newspicStr = bundle.getString("newspic");
			initView();
		}
	}
	private void initView() {
		newsSroll = (ScrollView)findViewById(R.id.news_scroll_view);
		back  = (ImageView)findViewById(R.id.iv_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		newsDate = (TextView)findViewById(R.id.news_date);
		newsSource = (TextView)findViewById(R.id.news_source);
		newsTitle = (TextView)findViewById(R.id.news_title);
		newsContent = (TextView)findViewById(R.id.news_content);
		newsPic = (ImageView)findViewById(R.id.news_pic);
		title = (TextView)findViewById(R.id.tv_head_title);
		title.setOnTouchListener(new onDoubleClick());
		// Keeps only the first ten characters of the date string, so the string must have at least
		// ten or substring throws.
		newsDate.setText(newsDateStr.substring(0, 10));
		newsSource.setText(newsSourceStr);
		newsTitle.setText(newsTitleStr);
		//只识别网页地址链接
		newsContent.setAutoLinkMask(Linkify.WEB_URLS);
		// Decodes the two HTML entities before setting the body; because the auto-link mask is
		// set, this setText makes Linkify attach a URLSpan to each web address.
		newsContent.setText(newsContentStr.replaceAll("&nbsp;", " ").replaceAll("&amp;", "&"));
		// Link movement is what lets taps on the spans reach their onClick.
		newsContent.setMovementMethod(LinkMovementMethod.getInstance());
		imageLoader.displayImage(newspicStr, newsPic, options, animateFirstListener);
		//处理文章详情中的链接
		CharSequence text = newsContent.getText();  
		// Copies the linkified text into a builder so its spans can be swapped and its text
		// edited.
		SpannableStringBuilder style = SpannableStringBuilder.valueOf(text);          
		URLSpan[] urlSpans = style.getSpans(0, text.length(), URLSpan.class);  
		if (urlSpans != null && urlSpans.length > 0) {  
		    for (URLSpan urlSpan : urlSpans) {  
		    	LogUtil.e("MonitorNewsDetail",urlSpan.getURL());
		        // Start and end are read from the builder for each span, so they already reflect
		        // earlier replacements that changed the text length.
		        int start = style.getSpanStart(urlSpan);  
		        int end = style.getSpanEnd(urlSpan);  
		        style.removeSpan(urlSpan);  
		        style.setSpan(new MyURLSpan(this, urlSpan.getURL().toString()),start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		        // The address text itself is replaced by the label " 详情"; for example, a
		        // 20-character URL becomes 3 characters and every later span shifts left by 17.
		        style.replace(start, end, " 详情");  
		    }  
		}  
		// Clearing the mask first stops Linkify from running again over the rewritten text in the
		// next setText.
		newsContent.setAutoLinkMask(0);
		newsContent.setText(style);
	}
	//设置链接跳转
	class MyURLSpan extends ClickableSpan{
        /**
         * Address handed on to NewsOriginalActivity, which decodes entities and loads it only for
         * http or https.
         */
        private String mUrl="";
		public MyURLSpan(Context context,String url) {
			super();
            mUrl=url;
		 }

        @Override
        public void onClick(View widget) {

            Intent intent = new Intent(MonitorNewsDetail.this, NewsOriginalActivity.class);
            intent.putExtra("url",mUrl);
            startActivity(intent);

        }
        
	 }
    /**
     * Fades an image in over 500 ms the first time its URI finishes loading; later loads of the
     * same URI appear without the animation.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is ignored, and its URI is not recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    /**
     * Treats two ACTION_DOWN events less than 1000 ms apart as a double tap.
     */
    class onDoubleClick implements View.OnTouchListener{
        /**
         * count runs 0, 1, 2 and goes back to 0 after every second press, whatever the gap between
         * them.
         */
        int count = 0;
        int firClick = 0;
        int secClick = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
                count++;
                if (count == 1) {
                    // The cast keeps only the low 32 bits of the clock, but int subtraction still
                    // gives the true gap between nearby taps.
                    firClick = (int) System.currentTimeMillis();
                } else if (count == 2) {
                    secClick = (int) System.currentTimeMillis();
                    // Example: presses at 400 and 900 ms give 500, so the page scrolls; presses
                    // 1200 ms apart do nothing, and the next press starts a new pair.
                    if (secClick - firClick < 1000) {
                    	newsSroll.smoothScrollTo(0, 0);
                    }
                    count = 0;
                    firClick = 0;
                    secClick = 0;
                }
            }
			// Returning true consumes every touch on the title, including the non-DOWN events.
			return true;
		}      	
    }
}
