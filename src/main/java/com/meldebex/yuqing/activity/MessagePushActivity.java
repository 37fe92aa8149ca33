/*
 * Shows one pushed message from the JSON string in the "message" extra. The msgId is removed
 * through ConfigManager and its detail is requested. On success the title, date and content fill
 * the text views and the message's url is kept, then a second post sends the id to the read
 * endpoint and leaves the reply unhandled. The check-all link swaps the scrolled article for a
 * WebView loading that url. Back swaps them back, and finish detaches and destroys the WebView.
 * Page timing is reported to MobclickAgent under the name MessageDetailActivity.
 */
package com.meldebex.yuqing.activity;

import android.content.Context;
import android.content.Intent;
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

import com.meldebex.log.LogUtil;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.OneMessageResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.ConfigManager;
import com.meldebex.yuqing.utils.Urls;
import com.meldebex.yuqing.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息详细页面
 */
@Deprecated
public class MessagePushActivity extends BaseActivity {
    private ScrollView news_scroll_view;
    private TextView newsTitle;
    private TextView newsDate;
    private TextView newsContent;
    private TextView title;
    private ImageView back;
    /**
     * Hidden behind the article until the check-all link is tapped; detached and destroyed in
     * finish.
     */
    private ProgressWebView wv = null;
    private TextView checkAll;
    /**
     * Link to the full article, set by the detail request's success callback.
     */
    private String url = null;
    /**
     * Raw push payload, parsed as JSON in onCreate.
     */
    private String message;

    @Override
    public void onResume() {
        super.onResume();
        // Reported under the name MessageDetailActivity rather than this class's name; onPause
        // ends the same page name.
        MobclickAgent.onPageStart("MessageDetailActivity");
        MobclickAgent.onResume(this);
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

        Intent intent = getIntent();
        message = intent.getStringExtra("message");

        wv = (ProgressWebView) findViewById(R.id.original);
        news_scroll_view = (ScrollView) findViewById(R.id.news_scroll_view);
        newsDate = (TextView) findViewById(R.id.news_date);
        newsTitle = (TextView) findViewById(R.id.news_title);
        newsContent = (TextView) findViewById(R.id.news_content);
        checkAll = (TextView) findViewById(R.id.checkAll);

        title = (TextView) findViewById(R.id.tv_head_title);
        title.setText("最新消息");

        back = (ImageView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessagePushActivity.this.finish();
            }
        });

        // Wide viewport with overview mode fits the loaded page to the screen width.
        WebSettings webSettings = wv.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 设置可以支持缩放
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser; both overrides only call the defaults.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                // 在开始加载网页时会回调
                super.onPageStarted(view, url, favicon);
            }
        });

        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the article for the WebView and loads the url kept by loadData's success
                // callback.
                news_scroll_view.setVisibility(View.GONE);
                wv.setVisibility(View.VISIBLE);
                wv.loadUrl(url);
            }


        });

        try {
            // A malformed payload throws JSONException, which is only logged: nothing is removed
            // or loaded and the text views keep their layout contents.
            JSONObject jsonData = new JSONObject(message);

            // optString does not throw when msgId is absent, so only a parse failure stops the
            // steps below.
            String messageId = jsonData.optString("msgId");
            // The message is removed through ConfigManager before the detail request, whatever
            // that request's outcome.
            ConfigManager.instance(this).removeMessage(messageId);
            loadData(messageId);
        } catch (JSONException e) {
            LogUtil.i("MessagePushActivity","json parse fail");
        }
    }

    private void loadData(final String messageId) {
        // The detail request sends the push id under the key "id".
        Map<String, String> map = new HashMap<>();
        map.put("id", messageId);

        BaseHttpManager.post(this, Urls.getYuJingDetail(),
                APPUtils.getRequestParam((Context) this, (Object) map), OneMessageResponse.class,
                true, new BaseHttpManager.ApiCallListener() {
                    @Override
                    public void onSuccess(BaseResponse pResponse) {

                        OneMessageResponse info = (OneMessageResponse) pResponse;

                        // The title fills both the header bar and the article heading.
                        writeToUi(info.ai.title, info.ai.createdDate, info.ai.content);
                        url = info.ai.url;

                        // The read mark is sent only after the detail loads, using the same id.
                        setRead(messageId);
                    }

                    @Override
                    public void onFail(BaseResponse pResponse) {
                        // Failure and error both only toast; the text views stay unfilled and url
                        // stays unset.
                        Toast.makeText(MessagePushActivity.this, R.string.mutilay_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(BaseResponse pResponse) {
                        Toast.makeText(MessagePushActivity.this, R.string.mutilay_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void writeToUi(String titleStr, String createdDate, String content) {
        title.setText(titleStr);
        newsDate.setText(createdDate);
        newsTitle.setText(titleStr);
        newsContent.setText(content);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView shows, back hides it and restores the article; super is not called for
        // this press, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.getVisibility() == View.VISIBLE) {
            wv.setVisibility(View.GONE);
            news_scroll_view.setVisibility(View.VISIBLE);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        // The WebView is removed from the root layout before destroy; the back arrow and a back
        // press with the article showing both end here.
        ViewGroup group = (ViewGroup) findViewById(R.id.root);
        group.removeView(wv);
        wv.destroy();
        super.finish();
    }

    /**
     * Sends the same id under the key "warningUserId"; all three callbacks are empty, so the
     * outcome never reaches the screen.
     */
    private void setRead(String messageId) {
        Map<String, String> map = new HashMap<>();
        map.put("warningUserId", messageId);

        BaseHttpManager.post(this, Urls.setYuJingRead(),
                APPUtils.getRequestParam((Context) this, (Object) map), OneMessageResponse.class,
                true, new BaseHttpManager.ApiCallListener() {
                    @Override
                    public void onSuccess(BaseResponse pResponse) {
                        // 无所谓
                    }

                    @Override
                    public void onFail(BaseResponse pResponse) {
                        // 无所谓
                    }

                    @Override
                    public void onError(BaseResponse pResponse) {
                        // 无所谓
                    }
                });
    }
}
