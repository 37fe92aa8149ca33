/*
 * A full-size overlay that shows one of four state panels (loading, empty, error, not logged in),
 * or hides itself entirely so the content is seen. Each constructor inflates the layout and binds
 * its views through init before any other method can run. setStatus is the single place that
 * decides visibility, and the showX helpers route through it. Text and image setters store the
 * value and push it straight into the bound view, so they can be called before or after a panel is
 * shown.
 */
package com.bs.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.base.R;
import com.bs.base.http.ThrowableExpandKt;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadLayout extends RelativeLayout {

    private Context mContext;

    /**
     * View references, assigned once in init and public, so callers can reach them directly, for
     * example to attach click listeners to the reload or login buttons.
     */
    public LinearLayout llLoading, llEmpty, llError, llNoLogin;

    public AVLoadingIndicatorView avLoad;
    public ImageView ivEmpty, ivError, ivNoLogin;
    public TextView tvLoadingText, tvEmptyText, tvEmptyReLoad, tvErrorText, tvErrorReLoad, tvNoLoginText, tvLoginBtn;

    public LoadLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public LoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public LoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Status codes accepted by setStatus. SHOW_CONTENT hides this whole view instead of showing a
     * panel.
     */
    public static final int SHOW_CONTENT = 0;
    public static final int LOADING = 1;
    public static final int EMPTY = 2;
    public static final int ERROR = 3;
    public static final int NO_LOGIN = 4;

    /**
     * Records the last value passed to setStatus. The constructors do not apply it, so the initial
     * panel visibility comes from the inflated layout.
     */
    private int mStatus = LOADING;
    /**
     * Java runs these field initializers after super(...) returns and before the rest of the
     * constructor, so init already sees these defaults even though they are declared below the
     * constructors.
     */
    private String loadText = "加载中~", emptyText = "暂无内容~", emptyReloadText = "重新加载",
            errorText = "加载失败~", errorReloadBtnText = "重新加载", noLoginText = "请先登录", noLoginBtnText = "点击登录";
    private int emptyRes = R.drawable.ic_empty_jyg, errorRes = R.drawable.ic_empty_jyg,
            noLoginRes = R.drawable.ic_empty_jyg;

    private void init() {
        // attachToRoot is true, so the inflated children become children of this layout. That is
        // why the following findViewById calls on this view find them.
        LayoutInflater.from(mContext).inflate(R.layout.widget_load_layout, this, true);
        llLoading = findViewById(R.id.ll_load);
        tvLoadingText = findViewById(R.id.loading_text);
        avLoad = findViewById(R.id.view_av);
        llEmpty = findViewById(R.id.ll_empty);
        ivEmpty = findViewById(R.id.empty_img);
        tvEmptyText = findViewById(R.id.empty_text);
        tvEmptyReLoad = findViewById(R.id.empty_reload_btn);
        llError = findViewById(R.id.ll_error);
        ivError = findViewById(R.id.error_img);
        tvErrorText = findViewById(R.id.error_text);
        tvErrorReLoad = findViewById(R.id.error_reload_btn);
        llNoLogin = findViewById(R.id.ll_no_login);
        ivNoLogin = findViewById(R.id.no_login_img);
        tvNoLoginText = findViewById(R.id.no_login_text);
        tvLoginBtn = findViewById(R.id.no_login_btn);
        tvLoadingText.setText(loadText);
        tvEmptyText.setText(emptyText);
        tvEmptyReLoad.setText(emptyReloadText);
        tvErrorText.setText(errorText);
        ivEmpty.setImageResource(emptyRes);
        tvErrorReLoad.setText(errorReloadBtnText);
        ivError.setImageResource(errorRes);
        tvNoLoginText.setText(noLoginText);
        tvLoginBtn.setText(noLoginBtnText);
        ivNoLogin.setImageResource(noLoginRes);
    }

    /**
     * Hiding all four panels first means at most one is visible afterwards. For example,
     * setStatus(ERROR) after LOADING leaves only llError shown and makes the root visible again if
     * SHOW_CONTENT had hidden it. A value outside 0..4 hides every panel and leaves the root's own
     * visibility unchanged.
     */
    public void setStatus(int status) {
        this.mStatus = status;
        llLoading.setVisibility(GONE);
        llEmpty.setVisibility(GONE);
        llError.setVisibility(GONE);
        llNoLogin.setVisibility(GONE);

        switch (status) {
            case LOADING:
                llLoading.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
            case SHOW_CONTENT:
                setVisibility(GONE);
                break;
            case EMPTY:
                llEmpty.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
            case ERROR:
                llError.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
            case NO_LOGIN:
                llNoLogin.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
        }
    }

    public void showContent() {
        setStatus(SHOW_CONTENT);
    }

    public void showLoading() {
        setStatus(LOADING);
    }

    /**
     * The text is set before the status changes, so the panel never shows the old text.
     */
    public void showLoading(String text) {
        setLoadText(text);
        setStatus(LOADING);
    }

    public void showEmpty() {
        setStatus(EMPTY);
    }

    public void showEmpty(String text) {
        setEmptyText(text);
        setStatus(EMPTY);
    }

    public void showError() {
        setStatus(ERROR);
    }

    public void showError(String text) {
        setErrorText(text);
        setStatus(ERROR);
    }

    public void showNoLogin() {
        setStatus(NO_LOGIN);
    }

    /**
     * Each setter keeps its field and its view in step. It relies on init having bound the view,
     * which every constructor guarantees.
     */
    public void setLoadText(String loadText) {
        this.loadText = loadText;
        tvLoadingText.setText(loadText);
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        tvEmptyText.setText(emptyText);
    }

    public void setEmptyReloadText(String emptyReloadText) {
        this.emptyReloadText = emptyReloadText;
        tvEmptyReLoad.setText(emptyReloadText);
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
        tvErrorText.setText(errorText);
    }

    public void setErrorReloadBtnText(String errorReloadBtnText) {
        this.errorReloadBtnText = errorReloadBtnText;
        tvErrorReLoad.setText(errorReloadBtnText);
    }

    public void setNoLoginText(String noLoginText) {
        this.noLoginText = noLoginText;
        tvNoLoginText.setText(noLoginText);
    }

    public void setNoLoginBtnText(String noLoginBtnText) {
        this.noLoginBtnText = noLoginBtnText;
        tvLoginBtn.setText(noLoginBtnText);
    }

    public void setEmptyRes(int emptyRes) {
        this.emptyRes = emptyRes;
        ivEmpty.setImageResource(emptyRes);
    }

    public void setErrorRes(int errorRes) {
        this.errorRes = errorRes;
        ivError.setImageResource(errorRes);
    }

    public void setNoLoginRes(int noLoginRes) {
        this.noLoginRes = noLoginRes;
        ivNoLogin.setImageResource(noLoginRes);
    }

    /**
     * Shows the error panel with the text that ThrowableExpandKt.getMsg derives from the
     * throwable. That text replaces the stored error text for later showError() calls.
     */
    public void handleError(Throwable throwable) {
        showError(ThrowableExpandKt.getMsg(throwable));
    }
}
