/*
 * Builds the screen for creating or editing a monitoring plan. It offers a simple mode with four
 * keyword fields and an expert mode with a match expression plus an exclusion field. initViews
 * sets the title, reads a character limit from preferences, attaches input filters and live
 * counters to each field group, then calls initClick. initClick wires the buttons and subscribes
 * to the view model's collection list and plan detail. When id is non-empty the stored plan is
 * requested and, on arrival, copied into the fields and the mode switch. Saving sends id with the
 * contents of every field to planCreateOrEdit, whichever mode is showing.
 */
package com.velratia.sentiment.ui.mine

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.bs.base.utils.SPUtil
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.SPKeys
import com.velratia.sentiment.config.toText
import com.velratia.sentiment.ui.mine.model.CollectionInfo
import com.velratia.sentiment.ui.mine.viewmodel.PlanViewModel
import com.velratia.sentiment.util.CollocationFilter
import com.velratia.sentiment.util.DialogHelper
import com.velratia.sentiment.weight.AndOrView

@Route(path = ARouterPath.planCreate)
class PlanCreateActivity : BaseActivity<PlanViewModel>() {

    /**
     * Stays null until the collection list arrives; the collection row's click handler treats null
     * as "please wait".
     */
    var collectionPick: Dialog? = null
    /**
     * Created on the first tap on iv_tips and reused on later taps.
     */
    var tipDoalog: Dialog? = null

    /**
     * Null or empty means a new plan. Otherwise the stored plan is loaded for editing. The value
     * is passed unchanged to planCreateOrEdit.
     */
    @JvmField
    var id: String? = null

    /**
     * Limit read from SPKeys.userWordNum, defaulting to 0 when unset. The same value appears in
     * the tip text, in both counters and in every filter.
     */
    var maxNum:Int = 0

    override fun initViews() {
        // "新建方案" titles a new plan and "方案详情" titles an existing one.
        if (id.isNullOrEmpty()) {
            titleView?.setTitleWhite("新建方案")
        }else{
            titleView?.setTitleWhite("方案详情")
        }

        // Must be read before the filters below are built, since each filter is constructed with
        // the value held at that moment.
        maxNum = SPUtil.getInt(SPKeys.userWordNum,0)
        findViewById<TextView>(R.id.tv_tips).text = "整个配词方案字数最多可输入${maxNum}字"

        var etArea  = findViewById<EditText>(R.id.et_area)
        etArea.addTextChangedListener(getTextChangeEasy(findViewById<EditText>(R.id.et_area)))
        var etCharacter = findViewById<EditText>(R.id.et_character)
        etCharacter.addTextChangedListener(getTextChangeEasy(findViewById<EditText>(R.id.et_character)))
        var etEvent = findViewById<EditText>(R.id.et_event)
        etEvent.addTextChangedListener(getTextChangeEasy(findViewById<EditText>(R.id.et_event)))
        var etExcludeEasy = findViewById<EditText>(R.id.et_excludeEasy)
        etExcludeEasy.addTextChangedListener(getTextChangeEasy(findViewById<EditText>(R.id.et_excludeEasy)))
        var etMath = findViewById<EditText>(R.id.et_match)
        etMath.addTextChangedListener(getTextChangeMatch(findViewById<EditText>(R.id.et_match)))
        var etExclude = findViewById<EditText>(R.id.et_exclude)
        etExclude.addTextChangedListener(getTextChangeMatch(findViewById<EditText>(R.id.et_exclude)))

        // Each simple-mode field gets a CollocationFilter built over the same list of all four
        // simple-mode fields and maxNum. The two expert-mode fields are given their own two-field
        // list instead.
        etArea.filters = arrayOf(CollocationFilter(mutableListOf(findViewById<EditText>(R.id.et_area),findViewById<EditText>(R.id.et_character),findViewById<EditText>(R.id.et_event),findViewById<EditText>(R.id.et_excludeEasy)),maxNum))
        etCharacter.filters = arrayOf(CollocationFilter(mutableListOf(findViewById<EditText>(R.id.et_area),findViewById<EditText>(R.id.et_character),findViewById<EditText>(R.id.et_event),findViewById<EditText>(R.id.et_excludeEasy)),maxNum))
        etEvent.filters = arrayOf(CollocationFilter(mutableListOf(findViewById<EditText>(R.id.et_area),findViewById<EditText>(R.id.et_character),findViewById<EditText>(R.id.et_event),findViewById<EditText>(R.id.et_excludeEasy)),maxNum))
        etExcludeEasy.filters = arrayOf(CollocationFilter(mutableListOf(findViewById<EditText>(R.id.et_area),findViewById<EditText>(R.id.et_character),findViewById<EditText>(R.id.et_event),findViewById<EditText>(R.id.et_excludeEasy)),maxNum))
        etExclude.filters = arrayOf(CollocationFilter(mutableListOf(findViewById<EditText>(R.id.et_match),findViewById<EditText>(R.id.et_exclude)),maxNum))
        etMath.filters = arrayOf(CollocationFilter(mutableListOf(findViewById<EditText>(R.id.et_match),findViewById<EditText>(R.id.et_exclude)),maxNum))
        initClick()
        // The first label selects simple mode and the second expert mode. Each callback shows one
        // of ll_easy and ll_match and hides the other.
        findViewById<AndOrView>(R.id.aov_type).setText("普通模式","专家模式")
        findViewById<AndOrView>(R.id.aov_type).setTextClickListener({
            findViewById<LinearLayout>(R.id.ll_easy).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_match).visibility = View.GONE
        },{
            findViewById<LinearLayout>(R.id.ll_easy).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_match).visibility = View.VISIBLE
        })

        findViewById<ImageView>(R.id.iv_tips).setOnClickListener {
            // 弹窗提示信息
            if (tipDoalog == null){
                tipDoalog = DialogHelper.getTwoButtonDialog(this,"提示", "若未填写关键词,此监测方案默认抓取定向监测网站的所有数据若关键词和定向监测均未填写,测方案检测数据为空", {}, {})
            }
            tipDoalog?.show()
        }

        // Each of tv_1 to tv_4 inserts its own label text into et_match at the cursor.
        findViewById<TextView>(R.id.tv_1).setOnClickListener {
            addText(findViewById<TextView>(R.id.tv_1).text.toString())
        }
        findViewById<TextView>(R.id.tv_2).setOnClickListener {
            addText(findViewById<TextView>(R.id.tv_2).text.toString())
        }
        findViewById<TextView>(R.id.tv_3).setOnClickListener {
            addText(findViewById<TextView>(R.id.tv_3).text.toString())
        }
        findViewById<TextView>(R.id.tv_4).setOnClickListener {
            addText(findViewById<TextView>(R.id.tv_4).text.toString())
        }
    }

    /**
     * Inserts into et_match only, whichever field has focus.
     */
    private fun addText(text: String) {
        val selectionStart: Int = findViewById<EditText>(R.id.et_match).selectionStart
        val editableText: Editable = findViewById<EditText>(R.id.et_match).editableText
        // A cursor strictly inside the text inserts there. For example, "ab" with the cursor at 1
        // and "+" gives "a+b". A cursor at the end (2 here) or a selectionStart of -1 appends
        // instead, giving "ab+".
        if (selectionStart >= 0 && selectionStart < editableText.length) {
            editableText.insert(selectionStart, text)
        } else {
            editableText.append(text)
        }
    }
    /**
     * Holds the collection picked in the dialog. In edit mode it holds a CollectionInfo carrying
     * only the plan's collectionId. It is null if neither has happened, and is sent as-is on save.
     */
    var selectCollection:CollectionInfo? = null
    fun initClick(){
        findViewById<LinearLayout>(R.id.ll_collection).setOnClickListener {
            // An empty or not-yet-loaded list is reported before the dialog's null check, so
            // "暂无收藏夹" wins over "请稍后".
            if (viewModel.collectionListLiveData.value.isNullOrEmpty()){
                toastError("暂无收藏夹")
                return@setOnClickListener
            }
            if (collectionPick == null){
                toastError("请稍后")
                return@setOnClickListener
            }
            collectionPick?.show()
        }
        // Reads both the simple and expert groups on every save. The visible mode is conveyed only
        // through aov_type.getAndOR().
        findViewById<AppCompatButton>(R.id.btn_save).setOnClickListener {
            viewModel.planCreateOrEdit(id,
                findViewById<AndOrView>(R.id.aov_type).getAndOR(),
                findViewById<EditText>(R.id.et_name).toText,
                selectCollection,
                findViewById<EditText>(R.id.et_area).toText,
                findViewById<EditText>(R.id.et_character).toText,
                findViewById<EditText>(R.id.et_event).toText,
                findViewById<EditText>(R.id.et_excludeEasy).toText,
                findViewById<EditText>(R.id.et_exclude).toText,
                findViewById<EditText>(R.id.et_match).toText,
                findViewById<AndOrView>(R.id.aov_area).getAndOR(),
                findViewById<AndOrView>(R.id.aov_character).getAndOR(),
                findViewById<AndOrView>(R.id.aov_event).getAndOR())
        }

        // The request may be issued before observing, because LiveData hands its latest value to a
        // newly attached observer once the activity is active.
        viewModel.getCollectionList()

        viewModel.collectionListLiveData.observe(this){
            // Every emission replaces the picker with a new dialog built from the fresh list.
            // Choosing an item updates the label and selectCollection together.
            collectionPick = DialogHelper.getOneChooseDialog(this,it) {
                findViewById<TextView>(R.id.tv_collection).text = it.name
                selectCollection = it
            }
        }
        // Only edit mode asks for details, so planDetailLiveData stays unfilled for a new plan
        // unless set elsewhere.
        if (!id.isNullOrEmpty()){
            viewModel.getPlanDetail(id)
        }
        viewModel.planDetailLiveData.observe(this) {
            // setText here fires the text watchers, so tv_number refreshes as the stored words
            // load.
            findViewById<EditText>(R.id.et_name).setText(it.schemeName)
            findViewById<TextView>(R.id.tv_collection).text = it.collectionName
            // Only the id is filled; the visible name comes from the detail's collectionName.
            selectCollection = CollectionInfo().apply {
                id = it.collectionId
            }
            findViewById<AndOrView>(R.id.aov_area).setAndOr(it.regionRelation)
            findViewById<EditText>(R.id.et_area).setText(it.regionWord)
            findViewById<AndOrView>(R.id.aov_character).setAndOr(it.characterRelation)
            findViewById<EditText>(R.id.et_character).setText(it.characterWord)
            findViewById<AndOrView>(R.id.aov_event).setAndOr(it.eventRelation)
            findViewById<EditText>(R.id.et_event).setText(it.eventWord)
            // Both exclusion fields are filled from the same excludeWord, so the value is present
            // in either mode.
            findViewById<EditText>(R.id.et_exclude).setText(it.excludeWord)
            findViewById<EditText>(R.id.et_excludeEasy).setText(it.excludeWord)
            // schemeType 1 means simple mode; any other value means expert mode. matchWord is
            // loaded only in expert mode.
            if (it.schemeType == 1){
                findViewById<LinearLayout>(R.id.ll_easy).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_match).visibility = View.GONE
                findViewById<AndOrView>(R.id.aov_type).setAndOr("1")
            }else{
                findViewById<LinearLayout>(R.id.ll_easy).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_match).visibility = View.VISIBLE
                findViewById<AndOrView>(R.id.aov_type).setAndOr("2")
                findViewById<EditText>(R.id.et_match).setText(it.matchWord)
            }

        }
    }

    /**
     * Layout inflated by BaseActivity for this screen.
     */
    override fun setContentId(): Int {
        return R.layout.activity_plan_create
    }

    private fun getTextChangeEasy(editText: EditText): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Sums the four simple-mode fields. For example, lengths 3, 2, 0 and 5 with maxNum
                // 50 show "10/50".
                findViewById<TextView>(R.id.tv_number).text = "${(findViewById<EditText>(R.id.et_area).toText.length + findViewById<EditText>(R.id.et_character).toText.length + findViewById<EditText>(R.id.et_event).toText.length + findViewById<EditText>(R.id.et_excludeEasy).toText.length)}/${maxNum}"
            }

        }
    }
    private fun getTextChangeMatch(editText: EditText): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Sums the two expert-mode fields. Both watchers write to the same tv_number, so
                // it shows the total of whichever group changed last.
                findViewById<TextView>(R.id.tv_number).text = "${(findViewById<EditText>(R.id.et_match).toText.length + findViewById<EditText>(R.id.et_exclude).toText.length )}/${maxNum}"
            }

        }
    }


}
