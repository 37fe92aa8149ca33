/*
 * Fragment that shows an account's permission limits as a list, plus its validity time, status and
 * company. initViews attaches a UserPermissionAdapter to rv_permission. setData then turns the
 * AccountInfo settings into label strings for that adapter and writes the user fields into text
 * views. setData expects initViews to have run first, because it writes the views directly and
 * mAdapter stays null until then.
 */
package com.velratia.sentiment.ui.mine

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseFragment
import com.velratia.sentiment.ui.mine.adapter.UserPermissionAdapter
import com.velratia.sentiment.ui.mine.model.AccountInfo
import com.velratia.sentiment.ui.mine.viewmodel.AccountDetailViewModel
import kotlinx.android.synthetic.main.fragment_permisson.*

class PermissionFragment : BaseFragment<AccountDetailViewModel>() {
    override fun setContentId(): Int {
        return R.layout.fragment_permisson
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        rv_permission.layoutManager = LinearLayoutManager(requireContext())
        mAdapter = UserPermissionAdapter()
        rv_permission.adapter = mAdapter

    }

    var mAdapter: UserPermissionAdapter ?= null

    fun setData(accountInfo: AccountInfo) {
        if (null != accountInfo.settings) {
            val items = arrayListOf<String>()
            // A null or empty loginPersonNum is shown as 不限. Any other value is shown with the 个
            // suffix.
            items.add(
                "最大登录数" + (if (accountInfo.settings?.loginPersonNum.isNullOrEmpty()) "不限" else "${accountInfo.settings?.loginPersonNum}个")
            )
            // The remaining limits are concatenated as they are, so a null field appears as the
            // text null followed by 个.
            items.add("可建方案数量" + (accountInfo.settings?.schemeNum) + "个")
            items.add("方案配词数" + (accountInfo.settings?.schemeWordNum) + "个")
            items.add("方案导出数据限制条数" + (accountInfo.settings?.dataExportNum) + "个")
            items.add("可建定向监测站点数量" + (accountInfo.settings?.directNum) + "个")
            items.add("一次性加入素材库数量" + (accountInfo.settings?.addMaterialNum) + "个")
            items.add("素材库总数据量限制" + (accountInfo.settings?.totalMaterialNum) + "个")
            // Passes seven entries in a fixed order. When settings is null, the adapter is not
            // touched.
            mAdapter?.addNewData(items)
        }

        //1正常，2冻结，其余过期
        tv_time.text = accountInfo.user?.validTime
        when(accountInfo.user?.userStatus) {
            "1" -> tv_status.text = "正常"
            "2" -> tv_status.text = "冻结"
            else -> tv_status.text = "过期"
        }

        tv_job.text = accountInfo.user?.company
    }
}
