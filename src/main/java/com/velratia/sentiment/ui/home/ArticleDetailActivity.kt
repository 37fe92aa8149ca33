/*
 * Shows one article's detail. The article is either posted straight from the passed-in
 * ArticleListInfo or loaded through the view model by type, rowKey, publishTime and schemeId.
 * articleLiveData is the shared source for the rendered text, the "view original" link, sharing
 * and the collection state. collectionLiveData and folderLiveData drive the bookmark icon and the
 * folder chooser. regToWx runs inside initViews before any share can be sent, and the receiver it
 * registers is removed in onDestroy.
 */
package com.velratia.sentiment.ui.home

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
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
import com.velratia.sentiment.ui.home.model.ArticleListInfo
import com.velratia.sentiment.ui.home.viewmodel.ArticleDetailViewModel
import com.velratia.sentiment.ui.warning.PositivePopupWindow
import com.velratia.sentiment.util.DialogHelper
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.callback.ImageFixCallback

import kotlinx.android.synthetic.main.activity_article_detail.*

@Route(path = ARouterPath.articleDetail)
class ArticleDetailActivity:BaseActivity<ArticleDetailViewModel>() {

    override fun setContentId(): Int {
        return R.layout.activity_article_detail
    }

    // Defaults to 1 and is passed to getArticleDetail. A value of 3 shows the delete button, and 5
    // hides the whole bottom bar.
    @JvmField
    var type: Int = 1

    @JvmField
    var listArticleInfo:ArticleListInfo? = null

    @JvmField
    var schemeId:String? = null

    // Nullable on purpose. initLiveData treats null like true, so the passed object is shown
    // without a fetch. The emotion tap only blocks on exactly true, so with null the popup still
    // opens.
    @JvmField
    var isAllSearch:Boolean? = false

    // Created only after the folder list arrives, then reused on later taps.
    var folderDilaog:Dialog? = null

    var shareDialog:Dialog? = null

    private var api: IWXAPI? = null

    // Built on the first emotion tap and reused after that. Its callback reads listArticleInfo at
    // selection time.
    var positivePopupWindow: PositivePopupWindow? = null

    override fun initViews() {
        titleView?.setTitleWhite("文章详情")
        titleView?.right_txt?.visibility = View.VISIBLE
        titleView?.right_txt?.text = "查看原文"
        titleView?.right_txt?.setTextColor(Color.parseColor("#416BED"))
        // The URL is read at click time, so it is null until the article has loaded.
        titleView?.right_txt?.setOnClickListener {
            ARouter.getInstance()
                .build(ARouterPath.webView)
                .withString("url",viewModel?.articleLiveData?.value?.url)
                .navigation()
        }

        regToWx()
        initClick()
        initLiveData()
        // The delete button is shown only for type 3.
        if (type == 3){
            iv_delete.visibility = View.VISIBLE
        }
        ll_bottom.visibility = if (type == 5){
            View.GONE
        } else{
            View.VISIBLE
        }

    }

    private fun initClick(){
        ll_emotion.setOnClickListener {
            // Articles opened from the full search cannot have their emotion changed.
            if (isAllSearch == true){
                return@setOnClickListener
            }
            if (positivePopupWindow == null) {
                positivePopupWindow = PositivePopupWindow(this, { position ->
                    when (position) {
                        0 -> {
                            tv_emotion?.text = "中立"
                            iv_emotion?.setImageResource(R.drawable.ic_warning_neutral)

                        }

                        1 -> {
                            tv_emotion?.text = "正面"
                            iv_emotion?.setImageResource(R.drawable.ic_warning_positive)
                        }

                        else -> {
                            tv_emotion?.text = "负面"
                            iv_emotion?.setImageResource(R.drawable.ic_warning_negative)
                        }
                    }
                    // The label is updated locally before the change is sent. The server call uses
                    // the article's rowKey and publishTime.
                    viewModel?.setEmotion(listArticleInfo?.rowKey,listArticleInfo?.publishTime,position)
                })
            }

            positivePopupWindow?.showUp(ll_bottom)
        }

        iv_collection.setOnClickListener {
            iv_collection.isSelected = !iv_collection.isSelected
        }

        iv_share.setOnClickListener {

            showShareDialog()

        }

        iv_collection.setOnClickListener {
            // A selected icon means the article is already collected, so the tap cancels by
            // collectId. Otherwise the first tap fetches folders and the dialog appears when they
            // arrive.
            if(iv_collection.isSelected){
                viewModel?.cancelCollection(viewModel?.articleLiveData?.value?.collectId)
            }else{
                if (folderDilaog == null){
                    initFolderDialog()
                }else{
                    folderDilaog?.show()
                }
            }
        }

        iv_delete.setOnClickListener {
            viewModel?.deleteWarning(listArticleInfo?.id)
        }

    }


    fun initLiveData(){

        val screenWidth = DensityUtil.getScreenWidth(this)

        // For example, isAllSearch = null or true posts listArticleInfo directly. Only false
        // requests the detail from the view model.
        if (isAllSearch != false){
            viewModel?.articleLiveData?.postValue(listArticleInfo)
        }else{
            viewModel?.getArticleDetail(type,listArticleInfo?.rowKey,listArticleInfo?.publishTime,schemeId)
        }
        viewModel?.articleLiveData?.observe(this){
            tv_title?.text = it.title
            // siteType 4 always uses source. siteType 5 uses source only when it is non-null, so
            // siteType 5 with a null source falls back to siteName.
            tv_author?.text = "作者："+if (it.siteType == 4 || (it.siteType == 5 && it.source != null)){
                it.source
            }else{
                it.siteName
            }
            tv_from?.text = "来源："+it.siteName
            tv_time?.text = "时间："+it.publishTime
            // Any emotion other than 1 or 0, including null, is shown as negative.
            if (it.emotion == 1){
                 tv_emotion?.text = "正面"
                 iv_emotion?.setImageResource(R.drawable.ic_warning_positive)
            }else if (it.emotion == 0){
                tv_emotion?.text = "中立"
                iv_emotion?.setImageResource(R.drawable.ic_warning_neutral)
            }else{
                tv_emotion?.text = "负面"
                iv_emotion?.setImageResource(R.drawable.ic_warning_negative)
            }

            // A null, empty or "0" collectId counts as not collected.
            iv_collection.isSelected = !it.collectId.isNullOrEmpty() && !(it.collectId.equals("0"))

            var contentXml = it.contentXml
            if (!it.keyword.isNullOrEmpty() && !contentXml.isNullOrEmpty()){
                // Every occurrence of each comma-separated keyword is wrapped in a red font tag.
                // The keywords are applied in list order before the HTML is rendered.
                it.keyword!!.split(",").forEach {
                    contentXml = contentXml!!.replace(it,"<font color=\"#d70f20\">$it</font>")
                }
            }

            RichText.from(contentXml).fix(object :ImageFixCallback{
                override fun onInit(holder: ImageHolder) {

                }

                override fun onLoading(holder: ImageHolder) {

                }

                override fun onSizeReady(holder: ImageHolder, imageWidth: Int, imageHeight: Int, sizeHolder: ImageHolder.SizeHolder) {
                    // Only images taller than 10000 px are resized. For example, 800×12000 becomes
                    // screenWidth×6000; all others keep their reported size.
                    if (imageHeight > 10000){
                        sizeHolder.setSize(screenWidth,imageHeight/2)
                    }
                }

                override fun onImageReady(holder: ImageHolder, width: Int, height: Int) {

                }

                override fun onFailure(holder: ImageHolder, e: Exception) {
                }

            }).into(tv_xml)


        }

        // Keeps the icon in step with collect and cancel results from the view model.
        viewModel?.collectionLiveData?.observe(this){
            iv_collection.isSelected = it
        }




    }

    fun showShareDialog(){
        // The dialog and its listeners are built once; later calls just show it again.
        if (shareDialog == null){
            shareDialog = DialogUtils.getInstance().getBottomDialog(this,R.layout.dialog_share)
            val tv_cancel = shareDialog!!.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_cancel)
            val ll_shareWeChat = shareDialog!!.findViewById<LinearLayout>(R.id.ll_shareWeChat)
            val ll_shareCopy = shareDialog!!.findViewById<LinearLayout>(R.id.ll_shareCopy)
            tv_cancel.setOnClickListener {
                shareDialog!!.dismiss()
            }

            ll_shareWeChat.setOnClickListener {
                // Builds a webpage message from the current article's url, title and source. It is
                // sent to a single chat session through the registered api.
                val webpage = WXWebpageObject()
                webpage.webpageUrl = viewModel?.articleLiveData?.value?.url
                val msg = WXMediaMessage(webpage)
                msg.title = viewModel?.articleLiveData?.value?.title
                msg.description = viewModel?.articleLiveData?.value?.source
                val req = SendMessageToWX.Req()
                req.transaction = "webpage"
                req.message = msg
                //微信分享好友
                req.scene =
                    SendMessageToWX.Req.WXSceneSession
                req.userOpenId =
                    "YOUR_WECHAT_APP_ID"
                api?.sendReq(req)
                shareDialog!!.dismiss()
            }

            ll_shareCopy.setOnClickListener {
                // Copies only a non-empty URL, but the dialog is dismissed either way.
                if (!viewModel?.articleLiveData?.value?.url.isNullOrEmpty()){
                    CommonUtil.copy(this, viewModel?.articleLiveData?.value?.url)
                    toastSuccess("复制成功")
                }
                shareDialog!!.dismiss()
            }
        }

        shareDialog?.show()

    }

    fun initFolderDialog(){
        viewModel?.getFolder()
        // Each folder emission builds a new chooser dialog and shows it. folderDilaog then holds
        // that latest instance.
        viewModel?.folderLiveData?.observe(this){
            folderDilaog = DialogHelper.getOneChooseDialog(this,it,
                FolderChooseListener(this))
            folderDilaog?.show()
        }
    }

    private var wxReceiver: BroadcastReceiver? = null

    // Registers the app ID now, and again whenever the refresh broadcast arrives. The receiver is
    // kept so onDestroy can unregister it.
    private fun regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        api?.registerApp("YOUR_WECHAT_APP_ID")
        //将应用的appId注册到微信
        registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    //建议动态监听微信启动广播进行注册到微信
                    api?.registerApp("YOUR_WECHAT_APP_ID")
                }
            }.also { wxReceiver = it },
            IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when a receiver was registered.
        wxReceiver?.let { unregisterReceiver(it) }
    }

}
