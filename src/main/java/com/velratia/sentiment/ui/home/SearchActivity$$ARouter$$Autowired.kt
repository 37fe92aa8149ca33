/*
 * Injects route extras into a SearchActivity: "type" is read as an Int, and "filterInfo" is parsed
 * from a String into a FilterInfo by ARouter's SerializationService.
 */
package com.velratia.sentiment.ui.home

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velratia.sentiment.ui.home.model.FilterInfo

// ARouter resolves this injector by its class name
class `SearchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        // The service is looked up again on every inject call. A null result sends control to the
        // logging branch below.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as SearchActivity
        // When the extra is absent, the field keeps its own current value.
        target.type = target.intent.getIntExtra("type", target.type)

        // Without a service, filterInfo is left untouched and only an error is logged.
        val service = serializationService
        if (service != null) {
            target.filterInfo = service.parseObject(target.intent.getStringExtra("filterInfo"), object :
                TypeWrapper<FilterInfo>(){}.type)
        } else {
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'filterInfo' in class 'SearchActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
    }
}
