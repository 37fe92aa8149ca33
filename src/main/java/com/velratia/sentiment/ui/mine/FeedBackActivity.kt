/*
 * Lets the user type feedback and submit it through MineViewModel.addFeedBack. A text watcher
 * updates a character counter and the save button after each edit. The button is enabled only when
 * the box is non-empty.
 */
package com.velratia.sentiment.ui.mine

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.text.Editable
import android.text.TextWatcher
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.toText
import com.velratia.sentiment.ui.mine.viewmodel.MineViewModel
import kotlinx.android.synthetic.main.activity_feed_back.*

/**
 * 意见反馈
 */
@Route(path = ARouterPath.feedBack)
class FeedBackActivity : BaseActivity<MineViewModel>() {
    override fun setContentId(): Int = R.layout.activity_feed_back

    override fun initViews() {
        titleView?.setTitleWhite("意见反馈")
        btn_save.setOnClickListener {
            viewModel.addFeedBack(et_content.toText)
        }

        et_content.addTextChangedListener(object :TextWatcher{
            // Only afterTextChanged does any work; the other two callbacks are required by
            // TextWatcher and left empty.
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 200, for example 5 characters gives "5/200".
                tv_number.text = "${s.toString().length}/200"
                btn_save.isEnabled = s.toString().isNotEmpty()
            }

        })
    }
}
