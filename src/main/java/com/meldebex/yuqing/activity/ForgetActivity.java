/*
 * Shows support contact details from the stored version info, hiding each of the QQ, WeChat and
 * phone rows whose value is missing. The caller can replace the screen title through a "title"
 * extra.
 */
package com.meldebex.yuqing.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.entity.VersionModel;
import com.meldebex.yuqing.utils.ConfigManager;

public class ForgetActivity extends BaseActivity {

    private TextView text_qq;
    private TextView text_tel;
    private TextView text_wechat;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetActivity.this.finish();
            }
        });

        text_qq = (TextView) findViewById(R.id.text_qq);
        text_wechat = (TextView) findViewById(R.id.text_wechat);
        text_tel = (TextView) findViewById(R.id.text_tel);
        title = (TextView) findViewById(R.id.title);

        VersionModel model = ConfigManager.instance(this).getVersion();

        // A null model hides all three rows. Otherwise each row is checked on its own, so a model
        // with only tel set shows just the TEL line.
        if (model == null || TextUtils.isEmpty(model.qq)) {
            text_qq.setVisibility(View.GONE);
        } else {
            text_qq.setText("QQ:"+model.qq);
        }

        if (model == null || TextUtils.isEmpty(model.wechat)) {
            text_wechat.setVisibility(View.GONE);
        } else {
            text_wechat.setText("微信:"+model.wechat);
        }

        if (model == null || TextUtils.isEmpty(model.tel)) {
            text_tel.setVisibility(View.GONE);
        } else {
            text_tel.setText("TEL:"+model.tel);
        }

        String mTitle = getIntent().getStringExtra("title");
        // An empty or absent extra keeps the title set in the layout.
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }

    }
}
