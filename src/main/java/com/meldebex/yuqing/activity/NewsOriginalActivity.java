/*
 * Opens the address from the "url" extra in a ProgressWebView with JavaScript, zoom and
 * overview-width layout turned on. onCreate sets up the view and its settings before initData
 * loads the page, and only http or https addresses are loaded. Back steps through the page history
 * before leaving the screen.
 */
package com.meldebex.yuqing.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

public class NewsOriginalActivity extends BaseActivity{
	private TextView iv_back;
	private ProgressWebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_original);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (TextView)findViewById(R.id.iv_back);
		wv = (ProgressWebView)findViewById(R.id.original);
		WebSettings settings = wv.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		// A plain WebViewClient keeps followed links inside this view instead of handing them to
		// another app.
		wv.setWebViewClient(new WebViewClient());
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Removes the web view from the root layout and destroys it before the activity finishes, so
	 * it must not be used afterwards.
	 */
	@Override
	public void finish() {
		((ViewGroup)findViewById(R.id.root)).removeView(wv);
		wv.destroy();
		super.finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
	    	wv.goBack();
	    	// Returning false after goBack keeps the activity open while the web history still has
	    	// entries.
	    	return false;
	    }else{
		return super.onKeyDown(keyCode, event);
	    }
	}
	private void initData() {
		String url = getIntent().getStringExtra("url");
		// "&nbsp;" is dropped entirely and "&amp;" decoded, so "a=1&amp;b=2" becomes "a=1&b=2".
		url = url.replaceAll("&nbsp;", "").replaceAll("&amp;", "&");
		String scheme = Uri.parse(url.trim()).getScheme();
		// Any other or missing scheme returns early and leaves the view blank.
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return;
		}
		wv.loadUrl(url);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewsOriginalActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsOriginalActivity");
		MobclickAgent.onPause(this);
	}

}
