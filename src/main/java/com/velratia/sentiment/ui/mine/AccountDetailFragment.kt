/*
 * Tab showing the user's name, login name, phone and email. Its views are filled only when the
 * activity calls setInfo.
 */
package com.velratia.sentiment.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseFragment
import com.velratia.sentiment.ui.mine.model.UserInfo
import com.velratia.sentiment.ui.mine.viewmodel.AccountDetailViewModel

class AccountDetailFragment : BaseFragment<AccountDetailViewModel>() {

    override fun setContentId(): Int = R.layout.fragment_account_detail

    override fun initViews(view: View, savedInstanceState: Bundle?) {
    }

    /**
     * The fragment's view must exist when this is called; view!! throws if it has not been created
     * yet or has been destroyed.
     */
    fun setInfo(userInfo: UserInfo) {
        view!!.findViewById<TextView>(R.id.tv_name).text = userInfo.userName
        view!!.findViewById<TextView>(R.id.tv_account).text = userInfo.loginName
        view!!.findViewById<TextView>(R.id.tv_mobile).text = userInfo.phone
        view!!.findViewById<TextView>(R.id.tv_mail).text = userInfo.email
    }
}
