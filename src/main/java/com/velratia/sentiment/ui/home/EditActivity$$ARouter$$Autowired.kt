/*
 * Injects the editId extra into an EditActivity. When the launching intent carries it, the field
 * takes its int value; otherwise the field keeps its current value.
 */
package com.velratia.sentiment.ui.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by its class name
open class `EditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as EditActivity
        substitute.editId = if (substitute.intent.hasExtra("editId")) substitute.intent.getIntExtra("editId", 0) else substitute.editId
    }
}
