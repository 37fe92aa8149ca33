package com.velratia.sentiment.ui.account

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import androidx.appcompat.widget.AppCompatButton

import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.getToText
import com.velratia.sentiment.ui.account.viewmodel.AccountViewModel

class ChangePWDActivity : BaseActivity<AccountViewModel>() {
    override fun setContentId(): Int = R.layout.activity_change_p_w_d

    override fun initViews() {
        getTitleView()?.setTitleWhite("修改密码")

        findViewById<EditText>(R.id.et_pwd_old).addTextChangedListener(addTextChange())
        findViewById<EditText>(R.id.et_pwd_new).addTextChangedListener(addTextChange())
        findViewById<EditText>(R.id.et_pwd_again).addTextChangedListener(addTextChange())

        findViewById<AppCompatButton>(R.id.btn_save).setOnClickListener {
            viewModel.changePWD(findViewById<EditText>(R.id.et_pwd_old).getToText(),
                findViewById<EditText>(R.id.et_pwd_new).getToText(),
                findViewById<EditText>(R.id.et_pwd_again).getToText())
        }
    }

    private fun addTextChange(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                if (findViewById<EditText>(R.id.et_pwd_old).getToText() == "" || findViewById<EditText>(R.id.et_pwd_new).getToText() == ""
                    || findViewById<EditText>(R.id.et_pwd_again).getToText() == ""
                ) {
                    findViewById<AppCompatButton>(R.id.btn_save).isEnabled = false
                } else {
                    findViewById<AppCompatButton>(R.id.btn_save).isEnabled = true

                }

            }

        }
    }


}
