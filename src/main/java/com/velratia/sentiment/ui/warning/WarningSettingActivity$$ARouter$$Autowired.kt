/*
 * Copies the "id" extra from the launching intent into WarningSettingActivity.id. When the
 * activity has no extras, or the key is absent, the existing id value stays.
 */
package com.velratia.sentiment.ui.warning

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WarningSettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if ARouter passes anything other than a
        // WarningSettingActivity.
        val substitute = `object` as WarningSettingActivity
        substitute.id =
            if (null == substitute.intent.extras) substitute.id else substitute.intent.extras!!.getString(
                "id",
                substitute.id
            )
    }
}
