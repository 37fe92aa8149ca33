/*
 * Covers the two blue-name screens. BlueNameSearchActivity lists authors grouped under initials
 * and can filter them, and BlueNameActivity lists the articles of one chosen author. Each test
 * logs in through the @Before method and then pumps the main looper until a list fills, because
 * both screens load their data over HTTP. Tapping an author in the search screen starts
 * BlueNameActivity, which the test builds from the captured intent.
 */
package com.velratia.sentiment

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.base.base.CommonAdapter
import com.velratia.sentiment.ui.home.model.ArticleListInfo
import com.velratia.sentiment.ui.mine.BlueNameActivity
import com.velratia.sentiment.ui.mine.BlueNameSearchActivity
import com.velratia.sentiment.ui.mine.model.BlueNameResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlueNameTest : AppTest() {

    @Before
    fun login() = loginAs("zhangsan", "admin123")

    /**
     * This is an unchecked cast, since every list here is backed by a CommonAdapter. A wrong T
     * only fails when an element is used.
     */
    private fun <T> RecyclerView.items(): List<T> = (adapter as CommonAdapter<T>).data

    /** The sources of the articles the blue-name screen lists, once its list has loaded. */
    private fun BlueNameActivity.articleSources(): List<String?> {
        val list = findViewById<RecyclerView>(R.id.rv_content)
        waitUntil { list.adapter!!.itemCount > 0 }
        // distinct() collapses the rows to their sources, so a list limited to one author yields a
        // single-element list.
        return list.items<ArticleListInfo>().map { it.source }.distinct()
    }

    @Test
    fun searchGroupsAuthorsByInitialAndOpensTheChosenOnesArticles() {
        val search = Robolectric.buildActivity(BlueNameSearchActivity::class.java).setup().get()
        val initials = search.findViewById<RecyclerView>(R.id.rv_initial)
        waitUntil { initials.adapter!!.itemCount > 0 }
        // There are seven letter groups, with the '#' group last; it holds the source that starts
        // with @.
        assertEquals(listOf("B", "J", "P", "R", "X", "Y", "Z", "#"), initials.items<String>())
        val groups = search.findViewById<RecyclerView>(R.id.rv_blueName)
        assertEquals(listOf("@城市观察"), groups.items<BlueNameResp>().last().list.map { it.source })

        // Before the tap, the group at position 7 is off screen. Tapping the eighth initial must
        // scroll the group list until that group is the last visible item.
        assertTrue((groups.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() < 7)
        initials.findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        waitUntil { (groups.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == 7 }

        search.findViewById<EditText>(R.id.et_search).apply { setText("新") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The filter rebuilds both lists, leaving four initials for the sources that contain the
        // searched character.
        waitUntil { initials.adapter!!.itemCount == 4 }
        assertEquals(listOf("P", "X", "Y", "Z"), initials.items<String>())
        assertEquals(listOf("澎湃新闻", "新华社", "央视新闻", "中国新闻网"), groups.items<BlueNameResp>().flatMap { it.list.map { b -> b.source } })
        // Position 1 is the X group. Its nested rv_child list holds that group's authors, and the
        // first of them is clicked.
        val xGroup = groups.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.rv_child)
        xGroup.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val intent = nextStarted()
        assertEquals(BlueNameActivity::class.java.name, intent.component!!.className)
        val articles = Robolectric.buildActivity(BlueNameActivity::class.java, intent).setup().get()
        // When the screen is opened for one author, its search bar is hidden and only that
        // author's articles are listed.
        assertEquals(View.GONE, articles.findViewById<View>(R.id.rl_search).visibility)
        assertEquals(listOf("新华社"), articles.articleSources())
    }

    @Test
    fun blueNameArticlesStartWithTheFirstAuthorAndFollowTheChosenChip() {
        // Without an intent, the screen starts on the first author chip.
        val screen = Robolectric.buildActivity(BlueNameActivity::class.java).setup().get()
        assertEquals(listOf("新华社"), screen.articleSources())
        val chips = screen.findViewById<RecyclerView>(R.id.rv_blueName)
        assertEquals(8, chips.adapter!!.itemCount)
        chips.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Selecting the second chip reloads the list for that author and marks the chip's name
        // view as selected.
        waitUntil { screen.articleSources() == listOf("人民网") }
        assertTrue(chips.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_name).isSelected)

        screen.findViewById<View>(R.id.iv_search).performClick()
        assertEquals(BlueNameSearchActivity::class.java.name, nextStarted().component!!.className)
    }
}
