/*
 * Fills a ChooseWarningFromActivity from the extras it was opened with. "fromList" arrives as a
 * string and is parsed into a mutable list of WarningFromInfo by whatever SerializationService
 * ARouter finds. "respID" is read as an int. If no such service is found, the list is left as it
 * was and an error is logged.
 */
package com.velratia.sentiment.ui.warning

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velratia.sentiment.ui.warning.model.WarningFromInfo

public class `ChooseWarningFromActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    // The cast throws if inject is handed any other object type.
    val substitute = target as ChooseWarningFromActivity
    if (service != null) {
      substitute.fromList = service.parseObject(substitute.intent.getStringExtra("fromList"), object : TypeWrapper<MutableList<WarningFromInfo>>() {}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'fromList' in class 'ChooseWarningFromActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    // The field's current value is the fallback, so respID keeps its default of 0 when the extra
    // is missing.
    substitute.respID = substitute.intent.getIntExtra("respID", substitute.respID)
  }
}
