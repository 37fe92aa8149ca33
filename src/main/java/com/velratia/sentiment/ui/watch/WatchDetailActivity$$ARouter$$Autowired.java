/*
 * Copies the "id" string and "isBanner" boolean extras from the launching intent into a
 * WatchDetailActivity. Each field keeps its current value when its extra is absent. For id, a
 * missing extras bundle also leaves the field untouched.
 */
package com.velratia.sentiment.ui.watch;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WatchDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WatchDetailActivity substitute = (WatchDetailActivity)target;
    substitute.id = substitute.getIntent().getExtras() == null ? substitute.id : substitute.getIntent().getExtras().getString("id", substitute.id);
    substitute.isBanner = substitute.getIntent().getBooleanExtra("isBanner", substitute.isBanner);
  }
}
