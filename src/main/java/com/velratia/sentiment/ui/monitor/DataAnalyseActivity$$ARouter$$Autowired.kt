/*
 * Copies launch extras into a DataAnalyseActivity's planId and timeType through ARouter's ISyringe
 * inject hook. Each field keeps its current value when its extra is absent, so the activity's
 * defaults (a null plan and timeType 1) survive a launch without them.
 */
package com.velratia.sentiment.ui.monitor

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DataAnalyseActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as DataAnalyseActivity
        substitute.planId = if (substitute.intent.getExtras() == null)
            substitute.planId
        else
            substitute.intent.getExtras()!!.getString("planId", substitute.planId)
        substitute.timeType =
            substitute.intent.getIntExtra("timeType", substitute.timeType)
    }
}
