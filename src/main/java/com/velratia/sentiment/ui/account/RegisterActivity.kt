/*
 * Collects registration details from five fields, enables save only when all of them are
 * non-empty, then passes them to the view model's apply call. The city is not typed but picked
 * from a dialog built from area data that the view model loads on start. Picking an item writes
 * its name into the city text, which fires that field's watcher like any other edit.
 */
package com.velratia.sentiment.ui.account

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher

import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.toText
import com.velratia.sentiment.ui.account.viewmodel.AccountViewModel
import com.velratia.sentiment.util.DialogHelper
import kotlinx.android.synthetic.main.activity_register.*

@Route(path = ARouterPath.register)
class RegisterActivity : BaseActivity<AccountViewModel>() {
    // Stays null until area data arrives, so a tap on the city field before then does nothing.
    var cityPick:Dialog?=null
    override fun setContentId(): Int {
        return R.layout.activity_register
    }

    override fun initViews() {

        et_name.addTextChangedListener(initTextChange())
        et_mobile.addTextChangedListener(initTextChange())
        et_mail.addTextChangedListener(initTextChange())
        et_job.addTextChangedListener(initTextChange())
        tv_city.addTextChangedListener(initTextChange())
        iv_back.setOnClickListener { finish() }
        tv_city.setOnClickListener {
            if (cityPick != null){
                cityPick!!.show()
            }
        }
        btn_save.setOnClickListener {
            // Argument order is name, mail, mobile, city, job, which differs from the order in
            // which the fields are listened to.
            viewModel.apply(et_name.toText, et_mail.toText, et_mobile.toText, tv_city.text.toString(), et_job.toText)
        }
        viewModel.getArea()
        viewModel.areaLiveData.observe(this){
            // Each emission builds a fresh dialog that replaces the previous one.
            cityPick = DialogHelper.getOneChooseDialog(this, it){
                tv_city.text = it.dataName
            }
        }
    }

    // Each call returns a new watcher, one per field. All of them apply the same check across all
    // five fields, not just their own.
    private fun initTextChange(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // A single empty field, including a city not yet picked, keeps save disabled.
                if (et_name.toText.isNotEmpty() && et_mobile.toText.isNotEmpty() && et_mail.toText.isNotEmpty()
                    && et_job.toText.isNotEmpty() && tv_city.text.toString().isNotEmpty()){
                    btn_save.isEnabled = true
                }else btn_save.isEnabled = false
            }
        }
    }
}
