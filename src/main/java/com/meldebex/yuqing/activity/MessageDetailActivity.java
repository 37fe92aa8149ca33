/*
 * Shows one message's title, date and summary, taken from a serialized MessageInfo in the Intent.
 * Its "check all" action hides the summary and loads the message's url in an embedded progress web
 * view. Pressing back while the web view is visible switches back to the summary instead of
 * closing, and finish detaches and destroys the web view before closing.
 */
package com.meldebex.yuqing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.response.MessageResponse;
import com.meldebex.yuqing.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

public class MessageDetailActivity extends BaseActivity {
    private ProgressWebView wv = null;
    private MessageResponse.MessageInfo infos = null;
    private TextView newsDate = null;
    private TextView newsContent = null;
    private TextView newsTitle = null;
    private TextView checkAll = null;
    private TextView title = null;
    private ImageView back = null;
    private ScrollView news_scroll_view = null;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageDetailActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // The "MessageInfo" extra must be present, because its fields are read straight away to
        // fill the header and text views.
        infos = (MessageResponse.MessageInfo) getIntent().getSerializableExtra("MessageInfo");
        wv = (ProgressWebView) findViewById(R.id.original);
        news_scroll_view = (ScrollView) findViewById(R.id.news_scroll_view);
        newsDate = (TextView) findViewById(R.id.news_date);
        newsTitle = (TextView) findViewById(R.id.news_title);
        newsContent = (TextView) findViewById(R.id.news_content);
        checkAll = (TextView) findViewById(R.id.checkAll);
        title = (TextView) findViewById(R.id.tv_head_title);
        title.setText(infos.title);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Wide viewport with overview mode fits the page to the screen width; JavaScript and zoom
        // are enabled for the loaded page.
        WebSettings setting = wv.getSettings();
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return (super.shouldOverrideUrlLoading(view, url));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

        });
        newsDate.setText(infos.dateText);
        newsTitle.setText(infos.title);
        newsContent.setText(infos.content);
        checkAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a non-empty url is loaded, and the web view then replaces the summary
                // scroll view. Otherwise a toast reports a bad url and the summary stays.
                if (infos.url != null && !infos.url.equals("")) {
                    news_scroll_view.setVisibility(View.GONE);
                    wv.setVisibility(View.VISIBLE);
                    wv.loadUrl(infos.url);
                } else
                    Toast.makeText(MessageDetailActivity.this, "全文数据url错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back while the full text is shown returns to the summary instead of closing
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.getVisibility() == View.VISIBLE) {
            wv.setVisibility(View.GONE);
            news_scroll_view.setVisibility(View.VISIBLE);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Removes the web view from the root layout and destroys it before the activity finishes.
     */
    @Override
    public void finish() {
        ((ViewGroup) findViewById(R.id.root)).removeView(wv);
        wv.destroy();
        super.finish();
    }

}
