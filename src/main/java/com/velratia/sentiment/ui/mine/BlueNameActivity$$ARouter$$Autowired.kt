/*
 * Fills BlueNameActivity's curBlueName from the launching intent by looking up a
 * SerializationService through ARouter and having it parse the "curBlueName" string extra. Without
 * that service, it only logs an error and the field keeps its existing value.
 */
package com.velratia.sentiment.ui.mine

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velratia.sentiment.ui.mine.model.BlueNameInfo

class `BlueNameActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BlueNameActivity
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic BlueNameInfo? type available at
      // runtime, so the service knows which type to build from the string.
      substitute.curBlueName = serializationService!!.parseObject(substitute.getIntent().getStringExtra("curBlueName"), object : TypeWrapper<BlueNameInfo?>() {}.getType())
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'curBlueName' in class 'BlueNameActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
