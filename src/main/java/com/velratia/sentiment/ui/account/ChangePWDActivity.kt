/*
 * Provides a password-change screen with three inputs: the old password, the new one and a repeat
 * of the new one. Each input gets its own `TextWatcher`, and each watcher rechecks all three
 * fields after every edit, so the save button is enabled only while none of them is empty. The
 * save button passes the three texts to `viewModel.changePWD` unchanged.
 */
package com.velratia.sentiment.ui.account

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import androidx.appcompat.widget.AppCompatButton

import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.toText
import com.velratia.sentiment.ui.account.viewmodel.AccountViewModel

@Route(path = ARouterPath.changePWD)
class ChangePWDActivity : BaseActivity<AccountViewModel>() {
    override fun setContentId(): Int = R.layout.activity_change_p_w_d

    override fun initViews() {
        titleView?.setTitleWhite("修改密码")

        // Every watcher checks all three fields, so the button state stays right no matter which
        // field was edited last.
        findViewById<EditText>(R.id.et_pwd_old).addTextChangedListener(addTextChange())
        findViewById<EditText>(R.id.et_pwd_new).addTextChangedListener(addTextChange())
        findViewById<EditText>(R.id.et_pwd_again).addTextChangedListener(addTextChange())

        findViewById<AppCompatButton>(R.id.btn_save).setOnClickListener {
            viewModel.changePWD(findViewById<EditText>(R.id.et_pwd_old).toText,
                findViewById<EditText>(R.id.et_pwd_new).toText,
                findViewById<EditText>(R.id.et_pwd_again).toText)
        }
    }

    /**
     * Each call builds a new watcher; only `afterTextChanged` does any work.
     */
    private fun addTextChange(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                // For example, old "a", new "b" and repeat "" keep the button disabled; typing "b"
                // into the repeat field enables it, and clearing any field disables it again.
                if (findViewById<EditText>(R.id.et_pwd_old).toText == "" || findViewById<EditText>(R.id.et_pwd_new).toText == ""
                    || findViewById<EditText>(R.id.et_pwd_again).toText == ""
                ) {
                    findViewById<AppCompatButton>(R.id.btn_save).isEnabled = false
                } else {
                    findViewById<AppCompatButton>(R.id.btn_save).isEnabled = true

                }

            }

        }
    }


}
