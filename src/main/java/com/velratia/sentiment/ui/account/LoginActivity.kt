/*
 * Builds the login screen. Two text fields feed a shared check that enables the login button, and
 * the button hands the account and password text to the view model's login call. The register and
 * watch buttons route elsewhere through ARouter. A press-and-hold icon reveals the password only
 * while it is held. The agreement line below carries one clickable span that opens a web view.
 * initViews wires all of this once and runs initAgree first.
 */
package com.velratia.sentiment.ui.account

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.intervalClick
import com.velratia.sentiment.config.toText
import com.velratia.sentiment.ui.account.viewmodel.AccountViewModel
import com.velratia.sentiment.util.DifCharFilter
import kotlinx.android.synthetic.main.activity_login.*

@Route(path = ARouterPath.login)
class LoginActivity : BaseActivity<AccountViewModel>() {
    override fun setContentId(): Int {
        return R.layout.activity_login
    }

    override fun initViews() {
        initAgree()
        // Input typed into the account field passes through DifCharFilter before it reaches the
        // text, so login receives the filtered value.
        et_account.filters = arrayOf(DifCharFilter())

        btn_login.setOnClickListener {
            viewModel.login(et_account.toText, et_pwd.toText)
        }

        tv_register.intervalClick {
            ARouter.getInstance().build(ARouterPath.register).navigation()
        }

        btn_watch.setOnClickListener {
            ARouter.getInstance().build(ARouterPath.watch).navigation()
        }

        // Both watchers act only after the text has changed, re-running the same check so the
        // button reflects the current state of both fields. The other two callbacks do nothing.
        et_account.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setBtnStatus()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        et_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setBtnStatus()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

        // The password is shown only while the eye icon is held down
        iv_seePwd.setOnTouchListener(object : View.OnTouchListener {
            // Returns true for every event, so the icon consumes the whole gesture. On press the
            // field switches to visible input with a plain transformation. On release or cancel it
            // goes back to masked. Handling cancel keeps the password from staying visible when
            // the system aborts the gesture, for example when the finger slides away.
            override fun onTouch(v: View?, e: MotionEvent?): Boolean {
                if ((v?.id == iv_seePwd.id)) {
                    if (e?.action == MotionEvent.ACTION_DOWN) {
                        et_pwd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                        iv_seePwd.setImageResource(R.drawable.ic_see_pwd_n)
                    }

                    if (e?.action == MotionEvent.ACTION_UP || e?.action == MotionEvent.ACTION_CANCEL) {
                        et_pwd.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
                        et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                        iv_seePwd.setImageResource(R.drawable.ic_see_pwd_s)
                    }
                }
                return true
            }

        })
    }

    private fun setBtnStatus() {
        // Enabled only when both fields hold text. For example, account "a" with an empty password
        // leaves the button disabled.
        btn_login.isEnabled = et_account.toText != "" && et_pwd.toText!= ""
    }

    private fun initAgree() {
        val builder = SpannableStringBuilder()
        builder.append("登录即同意《服务协议》和《隐私政策》")
        val clickSpannable1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance().build(ARouterPath.webView)
                    .withString("url", "https://app.example/privacyAgreement.html")
                    .navigation()
            }
            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                // Colours the link text and removes the underline that the superclass applies.
                textPaint.color = resources.getColor(R.color.blue_them)
                textPaint.isUnderlineText = false
            }
        }
        // The text has 18 characters. Indexes 5 up to 18 cover everything after the first five
        // characters, so both bracketed titles and the character between them form one clickable
        // region that leads to the same page.
        builder.setSpan(clickSpannable1, 5, 18, 0)
        // LinkMovementMethod is what lets the span receive taps. Without it the text still renders
        // coloured, but clicks do nothing.
        tv_agree.movementMethod = LinkMovementMethod.getInstance()
        tv_agree.setText(builder, TextView.BufferType.SPANNABLE)
    }
}
