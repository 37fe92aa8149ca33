/*
 * Exercises the plan list and plan editor screens: before each test it logs in and stores a word
 * budget of 200 in preferences, then opens PlanListActivity or PlanCreateActivity. Saving goes
 * through the server, so tests wait until the editor finishes. They then read the stored plan
 * straight from backend.opinion.plans and check both the fields sent and the reloaded list on the
 * first screen. Rows are reached through RecyclerView view holders, and the delete menu, which
 * sits behind a swipe, is opened with synthetic touch events.
 */
package com.velratia.sentiment

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.base.utils.SPUtil
import com.bs.base.widget.SwipeItemLayout
import com.velratia.sentiment.ui.mine.PlanCreateActivity
import com.velratia.sentiment.ui.mine.PlanListActivity
import com.velratia.sentiment.ui.warning.WarningSettingActivity
import com.velratia.sentiment.weight.AndOrView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PlanTest : AppTest() {

    @Before
    fun login() {
        loginAs("zhangsan", "admin123")
        // Tests that need a different budget overwrite this value after it runs.
        SPUtil.putInt("sp_userWordNum", 200)   // 我的页面存下的配词上限
    }

    /**
     * type 0 is the ordinary list; the warning test passes 2, which turns the rows into choices
     * that open the warning settings.
     */
    private fun list(type: Int = 0): PlanListActivity {
        val intent = android.content.Intent(app, PlanListActivity::class.java).putExtra("type", type)
        return Robolectric.buildActivity(PlanListActivity::class.java, intent).setup().get()
    }

    private val PlanListActivity.rows: RecyclerView get() = findViewById(R.id.rv_content)

    private fun PlanListActivity.row(pos: Int, id: Int): View {
        // Rows bind only after the list reply, so the test waits for the holder instead of reading
        // it once.
        waitUntil { rows.findViewHolderForAdapterPosition(pos) != null }
        return rows.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById(id)
    }

    /** A finger drawn leftwards over row [pos] opens its delete menu. */
    private fun PlanListActivity.swipeLeft(pos: Int) {
        // The parent of rl_left is the row's SwipeItemLayout. Events go to the RecyclerView so
        // they reach the swipe layout through normal dispatch.
        val item = row(pos, R.id.rl_left).parent as SwipeItemLayout
        val y = item.top + item.height / 2f
        // The gesture starts 20 px from the right edge and moves 50 then 400 px left, with each
        // event 16 ms after the one before.
        val x = item.width - 20f
        listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x - 50, MotionEvent.ACTION_MOVE to x - 400,
            MotionEvent.ACTION_UP to x - 400).forEachIndexed { i, (action, ex) ->
            rows.dispatchTouchEvent(MotionEvent.obtain(0, 16L * i, action, ex, y, 0))
        }
        // Gives the opening animation 300 ms on the looper before isOpen is checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertTrue(item.isOpen)
    }

    /**
     * append keeps the text already present, so typing into the same field twice concatenates the
     * two strings.
     */
    private fun PlanCreateActivity.type(id: Int, text: String) = findViewById<EditText>(id).text.append(text)

    private fun PlanCreateActivity.save() {
        findViewById<View>(R.id.btn_save).performClick()
        // Only a successful save finishes the editor, so a refused save leaves this wait to time
        // out.
        waitUntil { isFinishing }
    }

    @Test
    fun aPlanIsCreatedInExpertModeEditedAndDeleted() {
        val plans = list()
        waitUntil { plans.rows.adapter!!.itemCount == 3 }
        // The title bar's right text starts a new-plan editor, which is built from the intent it
        // fired.
        plans.titleView!!.right_txt.performClick()
        val create = Robolectric.buildActivity(PlanCreateActivity::class.java, nextStarted()).setup().get()
        assertEquals("新建方案", create.titleView!!.center_txt.text.toString())
        create.type(R.id.et_name, "城市内涝")
        // The right side of aov_type switches to expert mode, which shows ll_match.
        create.findViewById<AndOrView>(R.id.aov_type).tvRight.performClick()
        assertEquals(View.VISIBLE, create.findViewById<View>(R.id.ll_match).visibility)
        // Ints are buttons clicked and strings are typed. The tv_ buttons insert the brackets and
        // operators that, together with the words, make up the expression asserted after saving.
        listOf(R.id.tv_3, "暴雨", R.id.tv_2, "大雨", R.id.tv_4, R.id.tv_1, "内涝").forEach {
            if (it is Int) create.findViewById<View>(it).performClick() else create.type(R.id.et_match, it as String)
        }
        create.type(R.id.et_exclude, "演练")
        // 12 is the 10 characters of (暴雨|大雨)+内涝, brackets and operators included, plus the 2 of
        // 演练; the name is not counted.
        assertEquals("12/200", create.findViewById<TextView>(R.id.tv_number).text.toString())
        // The collection choices are loaded asynchronously, and opening the picker before they
        // arrive would leave it with nothing to pick.
        waitUntil { create.collectionPick != null }
        create.findViewById<View>(R.id.ll_collection).performClick()
        // tv_finish accepts the dialog's current choice, which is stored as collection c1.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_finish).performClick()
        create.save()

        val plan = backend.opinion.plans.single { it.schemeName == "城市内涝" }
        // Expert mode saves as schemeType 2; the easy-mode plan below saves as 1.
        assertEquals(listOf(2, "(暴雨|大雨)+内涝", "演练", "c1"), listOf(plan.schemeType, plan.matchWord, plan.excludeWord, plan.collectionId))
        waitUntil { plans.rows.adapter!!.itemCount == 4 }

        // Row 3 is the new plan, after the three seeded ones.
        plans.row(3, R.id.rl_left).performClick()
        val edit = Robolectric.buildActivity(PlanCreateActivity::class.java, nextStarted()).setup().get()
        // The editor loads the plan's details asynchronously; a filled match field shows they have
        // arrived.
        waitUntil { edit.findViewById<EditText>(R.id.et_match).text.isNotEmpty() }
        assertEquals("方案详情", edit.titleView!!.center_txt.text.toString())
        assertEquals("重点方案", edit.findViewById<TextView>(R.id.tv_collection).text.toString())
        assertEquals(0, edit.findViewById<AndOrView>(R.id.aov_type).getAndOR())
        // Appending makes the name 城市内涝预警, while type, collection and words must survive the edit.
        edit.type(R.id.et_name, "预警")
        edit.save()
        // plan is the object held in backend.opinion.plans, so the edit is read from the same
        // reference.
        assertEquals(listOf("城市内涝预警", 2, "c1", null, "演练"),
            listOf(plan.schemeName, plan.schemeType, plan.collectionId, plan.eventWord, plan.excludeWord))

        waitUntil { (plans.row(3, R.id.tv_name) as TextView).text == "城市内涝预警" }
        plans.swipeLeft(3)
        plans.row(3, R.id.tv_delete).performClick()
        // tv_right confirms the delete dialog; the list must then drop back to the three seeded
        // plans.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        waitUntil { plans.rows.adapter!!.itemCount == 3 }
        assertTrue(plan !in backend.opinion.plans)
        assertEquals("删除成功", latestToast())

        plans.titleView!!.right_txt.performClick()
        // A fresh editor opens in easy mode, where the area, character, event and exclude fields
        // are separate.
        val easy = Robolectric.buildActivity(PlanCreateActivity::class.java, nextStarted()).setup().get()
        listOf(R.id.et_name to "港口台风应急", R.id.et_area to "宁波 舟山", R.id.et_character to "港口 码头",
            R.id.et_event to "台风 停航", R.id.et_excludeEasy to "演习").forEach { (id, text) -> easy.type(id, text) }
        easy.save()
        val harbour = backend.opinion.plans.single { it.schemeName == "港口台风应急" }
        // Easy mode saves as schemeType 1, and et_excludeEasy ends up in excludeWord just as
        // et_exclude does in expert mode.
        assertEquals(listOf(1, "台风 停航", "演习"), listOf(harbour.schemeType, harbour.eventWord, harbour.excludeWord))
        waitUntil { plans.rows.adapter!!.itemCount == 4 }
        plans.row(3, R.id.rl_left).performClick()
        val reopened = Robolectric.buildActivity(PlanCreateActivity::class.java, nextStarted()).setup().get()
        waitUntil { reopened.findViewById<EditText>(R.id.et_event).text.isNotEmpty() }
        // Reopening must put the exclude word back into the easy-mode field, not only the event
        // words.
        assertEquals("演习", reopened.findViewById<EditText>(R.id.et_excludeEasy).text.toString())
    }

    @Test
    fun easyModeSendsTheWordGroupsAndTheirRelationsWithinTheWordBudget() {
        // A budget of 10 replaces the 200 set in login(), and the tips text shows it.
        SPUtil.putInt("sp_userWordNum", 10)
        val create = Robolectric.buildActivity(PlanCreateActivity::class.java).setup().get()
        assertEquals("整个配词方案字数最多可输入10字", create.findViewById<TextView>(R.id.tv_tips).text.toString())
        create.type(R.id.et_name, "汛情")
        create.type(R.id.et_area, "北京 上海")
        create.type(R.id.et_character, "暴雨 防汛 洪水")
        // The third word would go over the budget, so the character field is cut back to two words
        // and the counter stands at 10/10.
        assertEquals("暴雨 防汛", create.findViewById<EditText>(R.id.et_character).text.toString())
        assertEquals("10/10", create.findViewById<TextView>(R.id.tv_number).text.toString())
        // Clicking the right side of aov_character is what stores characterRelation as "0" while
        // regionRelation keeps "1".
        create.findViewById<AndOrView>(R.id.aov_character).tvRight.performClick()
        create.save()

        val plan = backend.opinion.plans.single { it.schemeName == "汛情" }
        assertEquals(listOf(1, "北京 上海", "暴雨 防汛", "1", "0", null),
            listOf(plan.schemeType, plan.regionWord, plan.characterWord, plan.regionRelation, plan.characterRelation, plan.collectionId))
    }

    @Test
    fun aNamelessPlanIsRefusedAndTheServersRefusalIsShown() {
        val create = Robolectric.buildActivity(PlanCreateActivity::class.java).setup().get()
        // The empty-name check runs before any request, so the toast is there without waiting.
        create.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("请填写方案名", latestToast())
        create.type(R.id.et_name, "括号")
        create.findViewById<AndOrView>(R.id.aov_type).tvRight.performClick()
        // The unclosed bracket passes the client and is refused by the server, whose message is
        // then shown.
        create.type(R.id.et_match, "(暴雨|大雨")
        create.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { latestToast() == "匹配表达式括号不匹配" }
        // User 101 still has only the three seeded plans, so neither attempt stored anything.
        assertEquals(3, backend.opinion.plans.count { it.userId == "101" })
    }

    @Test
    fun inWarningModeRowsShowTheirSwitchAndOpenTheWarningSettings() {
        val plans = list(type = 2)
        waitUntil { plans.rows.adapter!!.itemCount == 3 }
        // In this mode the title changes and the create action is hidden.
        assertEquals("选择方案", plans.titleView!!.center_txt.text.toString())
        assertEquals(View.GONE, plans.titleView!!.right_txt.visibility)
        // Row 0's plan has its warning on; row 1's is off and shows an empty text.
        assertEquals("已开启预警", (plans.row(0, R.id.tv_time) as TextView).text.toString())
        assertEquals("", (plans.row(1, R.id.tv_time) as TextView).text.toString())
        plans.row(1, R.id.rl_left).performClick()
        val intent = nextStarted()
        assertEquals(WarningSettingActivity::class.java.name, intent.component!!.className)
        // Row 1 carries plan id 2 into the warning settings.
        assertEquals("2", intent.getStringExtra("id"))
    }
}
