package com.velratia.sentiment.util;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velratia.sentiment.config.ARouterPath;
import com.velratia.sentiment.ui.watch.model.BannerInfo;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

public class JavaUtil {

    /**
     * 加载舆情观察轮播图，点击打开轮播详情
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void loadBanner(Banner banner, List<BannerInfo> list, Activity activity) {
        banner.setAdapter(new BannerImageAdapter<BannerInfo>(list) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerInfo data, int position, int size) {
                GlideHelper.INSTANCE.loadImage(activity, holder.imageView, data.getImgUrl());
            }
        });
        banner.setIndicator(new CircleIndicator(activity));
        if (activity instanceof LifecycleOwner) {
            banner.addBannerLifecycleObserver((LifecycleOwner) activity);
        }
        banner.setOnBannerListener((data, position) -> ARouter.getInstance()
                .build(ARouterPath.watchDetail)
                .withString("id", ((BannerInfo) data).getId())
                .withBoolean("isBanner", true)
                .navigation());
    }
}
