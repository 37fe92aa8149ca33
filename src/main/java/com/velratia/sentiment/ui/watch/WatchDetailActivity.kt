/*
 * Shows one article's detail. initViews picks the banner request or the ordinary detail request
 * from the injected id and isBanner, then fills the title, author, source, time, description and
 * rich-text body each time detailLiveData emits. A bottom share dialog is built once and reused.
 * It either sends the article's share URL to WeChat as a webpage message or copies the URL, and
 * both actions read the latest detail value at tap time. regToWx creates and registers the WeChat
 * client along with a receiver that re-registers it, and onDestroy unregisters that receiver.
 */
package com.velratia.sentiment.ui.watch

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bs.base.utils.CommonUtil
import com.bs.base.utils.DensityUtil
import com.bs.base.utils.DialogUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.ui.watch.viewmodel.WatchViewModel
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.callback.ImageFixCallback
import kotlinx.android.synthetic.main.activity_watch_detail.*

/**
 * @description: 舆情详情
 **/
@Route(path = ARouterPath.watchDetail)
class WatchDetailActivity:BaseActivity<WatchViewModel>() {
    // Set from the "id" extra by the route injector, and it must hold a value before initViews
    // reads it, because reading an unset lateinit property throws.
    lateinit var id:String
    // @JvmField exposes a plain field that the injector class assigns directly; false selects the
    // ordinary detail request.
    @JvmField
    var isBanner = false

    private var api: IWXAPI? = null

    override fun initViews() {
        titleView?.setTitleWhite()
        if (isBanner){
            viewModel.getBannerDetail(id)
        }else{
            viewModel.getWatchDetail(id)
        }

        titleView?.right_res?.visibility = View.VISIBLE
        titleView?.right_res?.setImageResource(R.drawable.ic_warning_share)
        titleView?.setRightTxt("分享")

        titleView?.right_res?.setOnClickListener {
            showShareDialog()
        }

        regToWx()

        viewModel.detailLiveData.observe(this, Observer {
            // A null or empty body skips rich-text rendering, so tv_content keeps whatever it
            // showed before.
            if (!it.content.isNullOrEmpty()){
                RichText.from(it.content).fix(
                    object: ImageFixCallback{
                        override fun onInit(holder: ImageHolder) {
                        }

                        override fun onLoading(holder: ImageHolder) {
                        }

                        override fun onSizeReady(
                            holder: ImageHolder,
                            imageWidth: Int,
                            imageHeight: Int,
                            sizeHolder: ImageHolder.SizeHolder
                        ) {
                            // Only images taller than 10000 are resized, to screen width by half
                            // their height; for example, a height of 12000 becomes 6000. All other
                            // images keep their own size.
                            if (imageHeight > 10000){
                                sizeHolder.setSize(DensityUtil.getScreenWidth(this@WatchDetailActivity),imageHeight/2)
                            }
                        }

                        override fun onImageReady(
                            holder: ImageHolder,
                            width: Int,
                            height: Int
                        ) {
                        }

                        override fun onFailure(holder: ImageHolder, e: Exception) {
                        }
                    }
                ).into(tv_content)
            }
            tv_des.text = it.versionDescription?.replace("/r/n","\n")
            tv_title.text = it.title
            // Labels are joined by string concatenation, so a null value appears as the text null
            // after its label.
            tv_author.text = "作者："+it.author
            tv_from.text = "来源："+it.watchSrc
            tv_time.text = "时间："+it.publishTime

        })
    }

    var shareDialog: Dialog? = null

    // The dialog and its click handlers are created on the first call only; later calls just show
    // the cached dialog.
    fun showShareDialog(){
        if (shareDialog == null){
            shareDialog = DialogUtils.getInstance().getBottomDialog(this, R.layout.dialog_share)
            val tv_cancel = shareDialog!!.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_cancel)
            val ll_shareWeChat = shareDialog!!.findViewById<LinearLayout>(R.id.ll_shareWeChat)
            val ll_shareCopy = shareDialog!!.findViewById<LinearLayout>(R.id.ll_shareCopy)
            tv_cancel.setOnClickListener {
                shareDialog!!.dismiss()
            }
            ll_shareWeChat.setOnClickListener {
                val webpage = WXWebpageObject()
                // Read at tap time, so the URL and title reflect the latest detail; both are null
                // if nothing has loaded yet.
                webpage.webpageUrl = viewModel.detailLiveData.value?.shareUrl
                val msg = WXMediaMessage(webpage)
                msg.title = viewModel.detailLiveData.value?.title
                msg.description = "我发现了一篇文章，快来看看"
                val req = SendMessageToWX.Req()
                req.transaction = "webpage"
                req.message = msg
                // WXSceneSession targets a chat conversation.
                req.scene = SendMessageToWX.Req.WXSceneSession
                req.userOpenId = "YOUR_WECHAT_APP_ID"
                // If api is null, nothing is sent, but the dialog still closes.
                api?.sendReq(req)
                shareDialog!!.dismiss()
            }
            ll_shareCopy.setOnClickListener {
                // Only a non-empty URL is copied and confirmed, and the dialog closes in either
                // case.
                if (!viewModel.detailLiveData.value?.shareUrl.isNullOrEmpty()){
                    CommonUtil.copy(this, viewModel.detailLiveData.value?.shareUrl)
                    toastSuccess("复制成功")
                }
                shareDialog!!.dismiss()
            }
        }
        shareDialog?.show()
    }

    private var wxReceiver: BroadcastReceiver? = null

    // Creates the client and registers the app, then registers a receiver for the refresh
    // broadcast; the receiver is kept in wxReceiver so onDestroy can unregister that same
    // instance.
    private fun regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        // 将应用的appId注册到微信
        api?.registerApp("YOUR_WECHAT_APP_ID")
        // 监听微信启动广播，重新注册到微信
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // 将该app注册到微信
                api?.registerApp("YOUR_WECHAT_APP_ID")
            }
        }.also { wxReceiver = it }, IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check covers an activity destroyed before regToWx ran.
        wxReceiver?.let { unregisterReceiver(it) }
    }

    override fun setContentId(): Int {
        return R.layout.activity_watch_detail
    }


}
