/*
 * Displays one chapter's subtitle, author and content on a detail screen, taking the chapter
 * object from the starting intent. The header's back arrow is made visible and closes the screen.
 * Page start and end are reported to the analytics SDK on resume and pause.
 */
package com.meldebex.yuqing.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.response.MagazineResponse;
import com.umeng.analytics.MobclickAgent;

public class CatalogueDetailActivity extends BaseActivity {
    private TextView title;
    private TextView editor;
    private TextView content;
    private MagazineResponse.ChapterItem info;
    private TextView appTitle;
    private ImageView back;
    @Override
    public void onResume() {
        // Page start is recorded after the superclass resume, and the matching page end comes in
        // onPause, so each visit is timed as one page view.
        super.onResume();
        MobclickAgent.onPageStart("CatalogueDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CatalogueDetailActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perido_detail);
        // The starting intent must carry a serialized ChapterItem under "PerioDetailInfo"; its
        // fields are read below without a null check.
        info = (MagazineResponse.ChapterItem) getIntent().getSerializableExtra("PerioDetailInfo");
        appTitle = (TextView) findViewById(R.id.tv_head_title);
        title = (TextView) findViewById(R.id.per_title);
        editor = (TextView) findViewById(R.id.per_anthor);
        content = (TextView) findViewById(R.id.per_content);
        appTitle.setText("期刊详情");
        title.setText(info.subtitle);
        editor.setText(info.author);
        content.setText(info.content);
        back= (ImageView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
