/*
 * Used by ARouter's inject. Copies the launching intent's "type" int extra into
 * PlanListActivity.type, or keeps the field's current value when the extra is missing.
 */
package com.velratia.sentiment.ui.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills PlanListActivity.type from the "type" intent extra.
 */
class `PlanListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PlanListActivity
        // The field's current value is the default, 0 unless changed. If the field is null, the !!
        // throws.
        substitute.type = substitute.intent.getIntExtra("type", substitute.type!!)
    }
}
