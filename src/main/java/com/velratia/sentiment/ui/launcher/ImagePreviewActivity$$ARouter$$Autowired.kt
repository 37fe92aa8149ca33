package com.velratia.sentiment.ui.launcher

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by its class name
class `ImagePreviewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ImagePreviewActivity
        val service = serializationService
        if (service != null) {
            substitute.images = service.parseObject(
                substitute.intent.getStringExtra("images"),
                object : TypeWrapper<ArrayList<String>>() {}.type
            )
        } else {
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'images' in class 'ImagePreviewActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
        substitute.curPos = substitute.intent.getIntExtra("curPos", substitute.curPos)
    }
}
