/*
 * Checks a server endpoint for a newer app version and, if the reported version is higher than the
 * fixed version string in this code, shows an upgrade dialog that can download and install the
 * package. renewVersion stores the activity and fills mVersion from the response, and checkNeedUp,
 * upVersion and downLoadAPK all read that shared state afterwards. Tapping confirm asks for
 * storage permission first. Only then does downLoadAPK stream the file behind a progress dialog
 * and pass the resulting uri to the system installer. A force-upgrade flag of 1 makes the dialog
 * non-cancelable and turns the close icon into an exit prompt.
 */
package com.velratia.sentiment.util

import android.app.Dialog
import android.content.Intent
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import com.bs.base.http.Android10DownloadFactory
import com.bs.base.http.RxSchedulers
import com.bs.base.utils.AppManager
import com.bs.base.utils.DialogUtils
import com.bs.base.utils.ToastUtil
import com.jakewharton.rxbinding4.view.clicks
import com.orhanobut.logger.Logger
import com.rxjava.rxlife.RxLife
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.Consts
import com.velratia.sentiment.config.getRequest
import com.velratia.sentiment.config.logE
import com.velratia.sentiment.ui.launcher.model.VersionInfo

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import rxhttp.RxHttp

class RenewVersionUtil {
    private var mVersion: VersionInfo? = null
    private var mContent: AppCompatActivity? = null

    /**
     * isToast only controls the "already latest" message, while a failed request always shows an
     * error toast; the subscription is bound to the activity's lifecycle through RxLife.
     */
    fun renewVersion(isToast: Boolean, context: AppCompatActivity) {
        mContent = context
        val request = getRequest("app/upgrade/1", false)
        request.asBaseResp(RenewVersionBean::class.java)
            .compose(RxSchedulers.main())
            .to(RxLife.to(context))
            .subscribe({
                Logger.e("asdasdasd")
                mVersion = it.data
                if (checkNeedUp()) {
                    upVersion()
                } else {
                    if (isToast) {
                        ToastUtil.showNormal("当前已是最新版本了~")
                    }
                }
            }, {
                ToastUtil.showError("检查更新失败,请稍后重试~")
            }) {
            }

    }

    /**
     * 是否需要升级
     */
    private fun checkNeedUp(): Boolean {
        // Compares major, minor and patch parts in order, and the first part that differs decides:
        // server "2.1.0" against "2.0.9" is equal at 2, then 1 > 0 gives true, while an equal
        // "2.0.9" falls through to false.
        val nowVersions = "2.0.9".split(".").map {
            it.toInt()
        }
        val newVersions = mVersion?.appVersion?.split(".")?.map {
            it.toInt()
        }
        // No data or no appVersion in the response means no upgrade is offered.
        if (newVersions == null) return false
        // Parts missing on either side are skipped, so a server version of "3" returns true at the
        // first part, and "2" ends as false.
        if (newVersions.size > 0 && nowVersions.size > 0) {
            if (newVersions[0] > nowVersions[0]) return true
            if (newVersions[0] < nowVersions[0]) return false
        }
        if (newVersions.size > 1 && nowVersions.size > 1) {
            if (newVersions[1] > nowVersions[1]) return true
            if (newVersions[1] < nowVersions[1]) return false
        }
        if (newVersions.size > 2 && nowVersions.size > 2) {
            if (newVersions[2] > nowVersions[2]) return true
            if (newVersions[2] < nowVersions[2]) return false
        }
        return false
    }

    /**
     * Created on the first close tap during a forced upgrade and reused on later taps.
     */
    private var forceUpGradeDialog: Dialog? = null

    private fun upVersion() {
        val dialog = DialogUtils.getInstance().getCenterDialog(mContent!!, R.layout.dialog_up_version, 0.8)
        val tvContent = dialog.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_content)
        val ivCancel = dialog.findViewById<ImageView>(R.id.iv_cancel)
        val btnSure = dialog.findViewById<AppCompatButton>(com.meldebex.yuqing.R.id.btn_sure)
        // Any value other than 1, including null, lets back or outside taps close the dialog.
        dialog.setCancelable(mVersion?.isForceUpgrade != 1)
        tvContent.text = mVersion?.upgradeContent
        ivCancel.setOnClickListener {
            if (mVersion?.isForceUpgrade == 1) {
                if (forceUpGradeDialog == null) {
                    // The first callback closes only this prompt and leaves the upgrade dialog
                    // showing, while the second finishes every activity through AppManager.
                    forceUpGradeDialog = DialogHelper.getTwoButtonDialog(mContent!!, "提示", "本次更新为强制更新，不更新将无法继续使用!", {
                        forceUpGradeDialog?.dismiss()
                    }) {
                        AppManager.getAppManager().finishAllActivity()
                    }
                }
                forceUpGradeDialog?.show()
            } else {
                dialog.dismiss()
            }
        }
        // Taps are throttled and then mapped to a permission-granted boolean; the cast means
        // mContent must be a BaseActivity or it throws ClassCastException.
        btnSure.clicks()
            .compose(RxSchedulers.intervalClick())
            .compose(RxSchedulers.checkPermission(mContent as BaseActivity<*>, *Consts.STORAGE))
            .to(RxLife.to(mContent!!))
            .subscribe({
                logE("$it")
                if (it) {
                    downLoadAPK()
                } else {
                    ToastUtil.showError("下载安装包需要存储权限")
                }
            }, {

            })
        dialog.show()
    }

    private fun downLoadAPK() {
        //创建下载功能的工厂类
        val fileName = "新华舆情${mVersion?.appVersion}.apk"
        // The factory writes to a name built from the server version, for example one ending in
        // "2.1.0.apk" for version "2.1.0".
        val factory = Android10DownloadFactory(mContent!!, fileName)
        //显示下载进度条（提示框）
        val dialog = DialogUtils.getInstance().getCenterDialog(mContent!!, R.layout.dialog_download_progress, 0.8)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.pb_download)
        val tvProgress = dialog.findViewById<TextView>(R.id.tv_progress)
        dialog.show()
        //开始下载
        RxHttp.get(mVersion?.appDownloadUrl)
            .asDownload(
                factory, AndroidSchedulers.mainThread()
            ) {
                // Progress arrives on the main thread so the views can be updated directly, shown
                // as a value out of 100.
                progressBar.progress = it.progress
                tvProgress.text = "${it.progress}/100"
            }
            .to(RxLife.to(mContent!!))
            .subscribe(
                { uri ->
                    dialog.dismiss()
                    //下载完成，打开安装界面
                    val intent = Intent(Intent.ACTION_VIEW)
                    // NEW_TASK plus the read grant lets the installer open the uri the factory
                    // produced.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    //授予读取URI的权限
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.setDataAndType(uri, "application/vnd.android.package-archive")
                    mContent!!.startActivity(intent)
                },
                {
                    // A failed download closes the progress dialog before reporting the error.
                    dialog.dismiss()
                    ToastUtil.showError("下载失败请稍后重试")
                }, {
                },
                {

                }
            )
    }
}
