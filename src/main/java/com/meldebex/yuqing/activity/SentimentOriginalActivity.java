/*
 * Shows one news or weibo item, passed as a Serializable "news" inside the Bundle extra "news",
 * with keywords highlighted. A popup menu opens the item's URL, shares it, or toggles its favorite
 * state. initData renders the passed copy at once and then requests the item by rowKey, replacing
 * it with the server copy when that succeeds. Menu taps do nothing until writeToUI has run once. A
 * tap on favorite sets a flag that makes finish return RESULT_OK to the caller.
 */
package com.meldebex.yuqing.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.meldebex.constants.YuqingConstants;
import com.meldebex.log.LogUtil;
import com.meldebex.widgt.CircleImageView;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.NewsResponse;
import com.meldebex.yuqing.response.NewsResponse.News;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.ConfigManager;
import com.meldebex.yuqing.utils.ImageUtil;
import com.meldebex.yuqing.utils.StringUtils;
import com.meldebex.yuqing.utils.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// sentiment, news detail
public class SentimentOriginalActivity extends BaseActivity implements View.OnClickListener {
    private TextView iv_back;
    private ImageView menu;
    private LinearLayout contentLayout;
    private TextView title;
    private TextView source;
    private TextView time;
    private TextView content;
    private LinearLayout weiboLayout;
    private CircleImageView headImg;
    private TextView weiboName;
    private TextView weiboTime;
    private TextView weiboSource;
    /**
     * The item on screen. The detail response replaces it, and its isAttention decides whether the
     * favorite tap adds or removes.
     */
    private News news = null;
    private List<String> keywords = null;
    /**
     * Key for the detail request, taken from the news object or, without one, from the bundle.
     */
    private String rowkey = null;
    /**
     * Id sent by the read-mark request.
     */
    private String warnId = null;
    /**
     * Becomes true in writeToUI; onClick ignores menu items until then.
     */
    private boolean isEnable = false;
    /**
     * Built on the first menu tap and reused after that.
     */
    PopupWindow pop = null;
    /**
     * Favorite label inside the popup; it stays null until the popup is first built, and the
     * favorite callbacks update it.
     */
    private TextView atten = null;
    /**
     * Holds the bundle's "shouldSetReaded" flag; when true, initData sends the read-mark request.
     */
    private boolean shouldCheckAttention = false;
    /**
     * Set when favorite is tapped, before the request's outcome is known.
     */
    private boolean isChangeAttention = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentiment_original);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (TextView) findViewById(R.id.iv_back);
        menu = (ImageView) findViewById(R.id.menu);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(v);
            }
        });
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        title = (TextView) findViewById(R.id.schemeName);
        source = (TextView) findViewById(R.id.source);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
        weiboLayout = (LinearLayout) findViewById(R.id.weiboLayout);
        headImg = (CircleImageView) findViewById(R.id.headImg);
        weiboName = (TextView) findViewById(R.id.weiboName);
        weiboTime = (TextView) findViewById(R.id.weiboTime);
        weiboSource = (TextView) findViewById(R.id.weiboSource);
    }

    /**
     * Reports RESULT_OK only if a favorite toggle was tried, so the caller can tell whether to
     * reload.
     */
    @Override
    public void finish() {
        if (isChangeAttention) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Does nothing until an item is known. An existing popup is dismissed and shown again under
     * the tapped view; its favorite label is not rebuilt here.
     */
    private void showPop(View v) {
        if (news == null) {
            return;
        }
        if (pop != null) {
            pop.dismiss();
            pop.showAsDropDown(v);
        } else {
            View pop_layout = LayoutInflater.from(this).inflate(R.layout.pop_original_menu, null);
            pop_layout.findViewById(R.id.photo).setOnClickListener(this);
            pop_layout.findViewById(R.id.share).setOnClickListener(this);
            pop_layout.findViewById(R.id.attention).setOnClickListener(this);
            // The label and selected state come from news as it is when the popup is first built.
            boolean isSelect = news.isAttention ? true : false;
            atten = (TextView) pop_layout.findViewById(R.id.attention);
            atten.setText(isSelect ? "已收藏" : "收藏");
            atten.setSelected(isSelect);
            pop = new PopupWindow(pop_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background is set together with setOutsideTouchable so that taps
            // outside the popup close it.
            pop.setBackgroundDrawable(new ColorDrawable(0));
            pop.setAnimationStyle(R.style.popupWindowAnimation);
            pop.setOutsideTouchable(true);
            pop.showAsDropDown(v);
        }
    }

    /**
     * With no bundle, nothing is shown or requested and the menu stays inactive.
     */
    private void initData() {
        Bundle bundle = getIntent().getBundleExtra("news");
        if (bundle != null) {
            String kys = bundle.getString("keywords");
            // A missing or empty value gives an empty list, so no highlighting is done.
            if (TextUtils.isEmpty(kys)) {
                keywords = Collections.emptyList();
            } else {
                // This marker value selects the user's stored keywords instead of a passed list.
                if ("@@@@@@@@".equals(kys)) {
                    keywords = ConfigManager.instance(this).getUserKeyword();
                } else {
                    // For example, "a,b" becomes [a, b].
                    keywords = Arrays.asList(kys.split(","));
                }
            }
            news = (News) bundle.getSerializable("news");
            // Without a news object, the keys come from the bundle, and the screen fills only if
            // checkAttention succeeds.
            if (news == null) {
                rowkey = bundle.getString("rowkey");
                warnId = bundle.getString("warnId");
            } else {
                rowkey = news.rowKey;
                warnId = news.id;
                // Renders the passed copy at once; the detail response may overwrite it later.
                writeToUI();
            }
            shouldCheckAttention = bundle.getBoolean("shouldSetReaded", false);
            if (shouldCheckAttention) {
                setReaded();
            }
            // Runs whether or not a news object was passed.
            checkAttention();
        }
    }

    /**
     * Sends the read mark without waiting on it; success only logs the response's arm field, and
     * failures are ignored.
     */
    private void setReaded() {
        Map<String, String> map = new HashMap<>();
        map.put("id", warnId);
        BaseHttpManager.post(SentimentOriginalActivity.this, Urls.getReaded(), APPUtils.getRequestParam(SentimentOriginalActivity.this, map), BaseResponse.class, false, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                LogUtil.i("SentimentOriginalActivity", baseResponse.arm);
            }

            @Override
            public void onFail(BaseResponse baseResponse) {
            }

            @Override
            public void onError(BaseResponse baseResponse) {

            }
        });
    }

    /**
     * Fetches the item by rowKey. The first returned row replaces news, including its isAttention,
     * and is rendered. On failure the passed copy, if any, stays on screen.
     */
    private void checkAttention() {
        Map<String, String> map = new HashMap<>();
        map.put("rowKey", rowkey);
        BaseHttpManager.post(SentimentOriginalActivity.this, Urls.getSentimentDetail(), APPUtils.getRequestParam(SentimentOriginalActivity.this, map), NewsResponse.class, false, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                NewsResponse response = (NewsResponse) baseResponse;
                if (response != null && response.ai != null && response.ai.row != null && response.ai.row.size() > 0) {
                    news = response.ai.row.get(0);
                    writeToUI();
                }
            }

            @Override
            public void onFail(BaseResponse baseResponse) {

            }

            @Override
            public void onError(BaseResponse baseResponse) {

            }
        });
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("SentimentOriginalActivity");
        MobclickAgent.onPause(this);
        super.onPause();
        // Closes the popup so it does not stay showing after the activity leaves the foreground.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SentimentOriginalActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Offers the same three targets for every terminal; only the attached image changes, while
     * text, title and link come from news.
     */
    private void showShareDialog() {
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ
        };
        // TERMINAL_NORMAL and any other value share the default icon.
        switch (YuqingConstants.TERMINAL_CURRENT) {
            case TERMINAL_HLW:
                new ShareAction(this).setDisplayList(displaylist).withText(news.content).withTitle(news.title).withTargetUrl(news.url).withMedia(new UMImage(this, R.drawable.logo_hl)).open();
                break;
            case TERMINAL_GXXWW:
                new ShareAction(this).setDisplayList(displaylist).withText(news.content).withTitle(news.title).withTargetUrl(news.url).withMedia(new UMImage(this, R.drawable.logo_gx)).open();
                break;
            case TERMINAL_NORMAL:
            default:
                new ShareAction(this).setDisplayList(displaylist).withText(news.content).withTitle(news.title).withTargetUrl(news.url).withMedia(new UMImage(this, R.drawable.appicon)).open();
                break;
        }

    }

    /**
     * Also turns on the menu through isEnable. An empty weiboId shows the article layout with
     * title, source and time. Otherwise the weibo layout shows the user name, source, time and
     * avatar. The content view is filled in both cases.
     */
    private void writeToUI() {
        isEnable = true;
        if (TextUtils.isEmpty(news.weiboId)) {
            weiboLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            title.setText(APPUtils.highlight(news.title, keywords));
            content.setText(APPUtils.highlight(news.content, keywords));
            source.setText(news.source);
            time.setText(StringUtils.formatDisplayTime2(news.time, "yyyy-MM-dd HH:mm:ss"));
        } else {
            contentLayout.setVisibility(View.GONE);
            weiboLayout.setVisibility(View.VISIBLE);
            weiboName.setText(APPUtils.highlight(news.weiboUsername, keywords));
            content.setText(APPUtils.highlight(news.content, keywords));
            weiboSource.setText(news.source);
            weiboTime.setText(StringUtils.formatDisplayTime2(news.time, "yyyy-MM-dd HH:mm:ss"));
            ImageLoader.getInstance().displayImage(news.faceImgUrl, headImg, ImageUtil.getImageOptions(R.drawable.default_weibo));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps arriving before the first render are ignored.
        if (isEnable) {
            switch (v.getId()) {
                case R.id.photo:
                    pop.dismiss();
                    Intent intent = new Intent(this, NewsOriginalActivity.class);
                    intent.putExtra("url", news.url);
                    startActivity(intent);
                    break;
                case R.id.share:
                    pop.dismiss();
                    showShareDialog();
                    break;
                case R.id.attention:
                    // Set before the request, so finish returns RESULT_OK even if the toggle then
                    // fails.
                    isChangeAttention = true;
                    // The current isAttention picks the action, so an item already in favorites is
                    // removed and any other item is added.
                    if (news.isAttention) {
                        cancelAttentionEvents();
                    } else {
                        attentionEvents();
                    }
                    pop.dismiss();
                    break;
            }
        }
    }

    /**
     * Adds the favorite; on success it updates news and the popup label, so the next tap removes
     * it. On failure it only shows a toast.
     */
    private void attentionEvents() {
        Map<String, String> map = new HashMap<>();
        map.put("rowKey", news.rowKey);
        BaseHttpManager.post(SentimentOriginalActivity.this, Urls.addAttention(), APPUtils.getRequestParam(SentimentOriginalActivity.this, map), BaseResponse.class, true, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                Toast.makeText(SentimentOriginalActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                news.isAttention = true;
                atten.setSelected(true);
                atten.setText("已收藏");
            }

            @Override
            public void onFail(BaseResponse baseResponse) {
                Toast.makeText(SentimentOriginalActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(BaseResponse baseResponse) {
                Toast.makeText(SentimentOriginalActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the favorite; on success it clears isAttention and resets the label, so the next tap
     * adds it again.
     */
    private void cancelAttentionEvents() {
        Map<String, String> map = new HashMap<>();
        map.put("rowKey", news.rowKey);
        BaseHttpManager.post(SentimentOriginalActivity.this, Urls.delAttention(), APPUtils.getRequestParam(SentimentOriginalActivity.this, map), BaseResponse.class, true, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                Toast.makeText(SentimentOriginalActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                news.isAttention = false;
                atten.setSelected(false);
                atten.setText("收藏");
            }

            @Override
            public void onFail(BaseResponse baseResponse) {
                Toast.makeText(SentimentOriginalActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(BaseResponse baseResponse) {
                Toast.makeText(SentimentOriginalActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from share targets on to the share SDK so it can finish the share flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
