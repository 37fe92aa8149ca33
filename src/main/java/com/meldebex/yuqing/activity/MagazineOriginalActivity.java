/*
 * Shows a magazine chapter's original page in a ProgressWebView. The chapter passed as the
 * "PerioDetailInfo" extra supplies its id, which is packed into the arg query parameter of the
 * magazine detail URL. The back key steps back through the web history first, and finish detaches
 * and destroys the web view before closing.
 */
package com.meldebex.yuqing.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.response.MagazineResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.Urls;
import com.meldebex.yuqing.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MagazineOriginalActivity extends BaseActivity {

	private ProgressWebView wv;
	private ImageView iv_back;

	private MagazineResponse.ChapterItem info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magazine_original);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		wv = (ProgressWebView) findViewById(R.id.original);
		WebSettings ws = wv.getSettings();
		// Wide viewport with overview mode makes the page fit the screen width, and zoom is
		// enabled so the reader can enlarge it.
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		
		 ws.setJavaScriptEnabled(true);
	        ws.setBuiltInZoomControls(true);
	        ws.setSupportZoom(true);
	        // A plain WebViewClient keeps link clicks inside this view instead of handing them to
	        // a browser.
	        wv.setWebViewClient(new WebViewClient());
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	 /**
	  * The web view is removed from the root layout before destroy is called. Both the back icon
	  * and the default back key path end here.
	  */
	 public void finish() {
		((ViewGroup) findViewById(R.id.root)).removeView(wv);
		wv.destroy();
		super.finish();
	 }
	 
	 /**
	  * When the page has no history left, the key goes to the default handling, which closes the
	  * screen through finish.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) { 
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) { 
	        	wv.goBack(); 
	            return false; 
	        } 
	        return super.onKeyDown(keyCode, event); 
	    } 

	private void initData() {
		info = (MagazineResponse.ChapterItem) getIntent().getSerializableExtra(
				"PerioDetailInfo");
		// Without the extra, no URL is loaded and the web view stays blank.
		if (info != null) {

			HashMap<String, Integer> map = new HashMap<String, Integer>();
			map.put("id", info.id);

			String arg = APPUtils.getRequestParam(
					MagazineOriginalActivity.this, map);
			wv.loadUrl(Urls.getMagazineDetail() + "?arg=" + arg);
		}
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("SentimentOriginalActivity"); // 结束统计页面
		MobclickAgent.onPause(this); // 结束统计时长
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SentimentOriginalActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
}
