/*
 * Collects free-text feedback and posts it as a "content" parameter. On success it shows a
 * thank-you toast and closes. On failure it shows a toast with the reason and stays open, so the
 * same text can be sent again. Analytics page start and end are reported on resume and pause.
 */
package com.meldebex.yuqing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.StringUtils;
import com.meldebex.yuqing.utils.ToastUtils;
import com.meldebex.yuqing.utils.Urls;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 类描述：意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    private ImageView iv_back;

    private EditText input;

    private Button subBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        input = (EditText) findViewById(R.id.input);
        subBtn = (Button) findViewById(R.id.subBtn);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });

        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = FeedbackActivity.this.input.getText().toString();
                // Empty input is stopped here with a prompt, so no request is sent for it. What
                // counts as empty is decided by StringUtils.stringIsEmpty.
                if (StringUtils.stringIsEmpty(content)) {
                    ToastUtils.makeText(FeedbackActivity.this, "请输入你需要反馈的内容", Toast.LENGTH_LONG);
                } else {
                    uploadInfo(content);
                }
            }
        });

    }

    private void uploadInfo(String info) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("content", info);
        // The casts select the two-argument getRequestParam overload. This request is therefore
        // built without the explicit user id and token arguments the analysis screen passes.
        BaseHttpManager.post(this, Urls.getFeedback(), APPUtils.getRequestParam((Context) this, (Object) map), BaseResponse.class, true, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                ToastUtils.makeText(FeedbackActivity.this, "提交成功，感谢你的积极反馈", Toast.LENGTH_LONG);
                FeedbackActivity.this.finish();
            }

            @Override
            public void onFail(BaseResponse pResponse) {
                // Only the no-network and data-error failure types show a message; any other
                // errorType gives no visible feedback.
                switch (pResponse.errorType) {
                    case BaseResponse.FAIL_TYPE_NONET:
                        ToastUtils.makeText(FeedbackActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
                        break;
                    case BaseResponse.FAIL_TYPE_ERROR:
                        ToastUtils.makeText(FeedbackActivity.this, "数据访问失败", Toast.LENGTH_SHORT);
                        break;
                }
            }

            @Override
            public void onError(BaseResponse pResponse) {
                // An error shows a generic retry prompt and keeps the screen open with the typed
                // text, so the user can tap submit again.
                ToastUtils.makeText(FeedbackActivity.this, "提交失败，请重试", Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FeedbackActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FeedbackActivity");
        MobclickAgent.onPause(this);
    }
}
