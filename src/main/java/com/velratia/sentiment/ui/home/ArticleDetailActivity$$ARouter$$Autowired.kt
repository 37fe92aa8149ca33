/*
 * Copies intent extras into the fields of an ArticleDetailActivity when ARouter runs injection.
 * type, schemeId and isAllSearch fall back to the field's current value when their extra is
 * absent. listArticleInfo is parsed from a JSON string extra through the SerializationService.
 */
package com.velratia.sentiment.ui.home

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velratia.sentiment.ui.home.model.ArticleListInfo

// ARouter resolves this injector by its class name
class `ArticleDetailActivity$$ARouter$$Autowired` : ISyringe {
	private var serializationService: SerializationService? = null
	override fun inject(target: Any) {
		// The service is looked up on every inject. If none is registered it is null,
		// listArticleInfo is left untouched, and the error below is logged.
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = target as ArticleDetailActivity
		substitute.type = substitute.intent.getIntExtra("type",substitute.type)
		// A missing extras bundle is checked first, so schemeId then keeps its default value.
		substitute.schemeId = if (substitute.intent.extras == null)
            substitute.schemeId
        else
            substitute.intent.extras!!.getString("schemeId", substitute.schemeId)
		serializationService?.let{
			substitute.listArticleInfo = it.parseObject(
									substitute.intent.getStringExtra("listArticleInfo"),
									object:TypeWrapper<ArticleListInfo>() {}.type
									)
		}?: Log.e("ARouter::", "You want automatic inject the field 'listArticleInfo' in class 'ArticleDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
		substitute.isAllSearch = substitute.intent.getBooleanExtra("isAllSearch", substitute.isAllSearch!!)
	}
}
