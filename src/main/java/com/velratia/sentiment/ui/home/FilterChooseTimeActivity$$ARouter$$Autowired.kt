/*
 * Fills a FilterChooseTimeActivity from its launch Intent. The "time" extra is a serialized string
 * that is parsed into a FilterTime through the SerializationService obtained from ARouter, and
 * "respID" is read as an int. Without that service, time stays unset and an error is logged.
 */
package com.velratia.sentiment.ui.home

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velratia.sentiment.ui.home.model.FilterTime

class `FilterChooseTimeActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    val substitute = target as FilterChooseTimeActivity
    if (service != null) {
      substitute.time = service.parseObject(substitute.intent.getStringExtra("time"), object : TypeWrapper<FilterTime>() {}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'time' in class 'FilterChooseTimeActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    // The field's current value (0 by default) is the fallback when the extra is absent, and the
    // !! throws if respID has been set to null.
    substitute.respID = substitute.intent.getIntExtra("respID", substitute.respID!!)
  }
}
