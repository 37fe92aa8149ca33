/*
 * Drives the article flow end to end under Robolectric. Each test logs in, opens a SearchActivity
 * (directly, or through ARouter with a plan's filter), searches a term, clicks the found row and
 * builds ArticleDetailActivity from the intent that click started. The helpers must run in that
 * order: nextStarted() takes the latest started intent, and the detail is only read once its view
 * model has published the article. Assertions compare the screen with the backend's seeded opinion
 * data and with the changes the screen writes back to it.
 */
package com.velratia.sentiment

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.base.utils.SPUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.contrarywind.view.WheelView
import com.velratia.sentiment.ui.home.ArticleDetailActivity
import com.velratia.sentiment.ui.home.SearchActivity
import com.velratia.sentiment.ui.home.model.ArticleListInfo
import com.velratia.sentiment.ui.home.model.FilterInfo
import com.velratia.sentiment.ui.launcher.ImagePreviewActivity
import com.velratia.sentiment.ui.watch.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ArticleDetailTest : AppTest() {

    /** The search screen: the home one (type 1), or the one the monitor tab opens for plan [planId] (type 4). */
    private fun openSearch(planId: String? = null): SearchActivity {
        // Every search needs a stored token, and sp_fastSearch is written before the activity is
        // built so the value is already present when the screen starts.
        loginAs("zhangsan", "admin123")
        SPUtil.putInt("sp_fastSearch", 1)
        // With no plan, the home search screen is built directly, without an intent.
        if (planId == null) return Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // For a plan, the route is navigated so ARouter puts type 4 and the filter (plan id, time
        // type 4) into the intent. Robolectric records the started intent but does not create the
        // activity, so the intent is taken back with nextStarted() and the activity is built from
        // it.
        ARouter.getInstance().build("/ui/home/search").withInt("type", 4)
            .withObject("filterInfo", FilterInfo().apply { this.planId = planId; filterTimeType = 4 }).navigation()
        return Robolectric.buildActivity(SearchActivity::class.java, nextStarted()).setup().get()
    }

    /** Searches [term] (all-net if asked) and returns the list's row of the article [id]. */
    private fun SearchActivity.row(term: String, id: String, allNet: Boolean = false): Int {
        // All-net search is switched on through the popup behind tv_allSearch by choosing its tv_2
        // entry, before the term is entered.
        if (allNet) {
            findViewById<View>(R.id.tv_allSearch).performClick()
            latestPopup().contentView.findViewById<View>(R.id.tv_2).performClick()
        }
        // The search is submitted through the editor action, as the keyboard's search key would
        // send it.
        findViewById<EditText>(R.id.et_search).apply { setText(term) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val adapter = articleListFragment!!.mAdapter!!
        // Results arrive over HTTP, so the main looper is pumped until the adapter holds data.
        // indexOfFirst returns -1 when the article is not among the loaded rows.
        waitUntil { adapter.data.isNotEmpty() }
        return adapter.data.indexOfFirst { (it as ArticleListInfo).id == id }
    }

    /** Opens the detail of article [id] from a search for [term]. */
    private fun openDetail(term: String, id: String, allNet: Boolean = false, planId: String? = null): ArticleDetailActivity {
        val search = openSearch(planId)
        // Clicking the row starts the detail screen, and the detail activity is built from that
        // started intent.
        search.findViewById<RecyclerView>(R.id.rv_content).clickItem(search.row(term, id, allNet))
        val detail = Robolectric.buildActivity(ArticleDetailActivity::class.java, nextStarted()).setup().get()
        // The detail loads the article asynchronously, so views are read only after
        // articleLiveData has a value.
        waitUntil { detail.viewModel.articleLiveData.value != null }
        return detail
    }

    private fun ArticleDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun detailShowsTheArticleWithThePlansKeywordsHighlightedAndOpensTheOriginal() {
        // The search is opened for plan 1, so the article is shown in that plan's context. The
        // keyword highlight checked below depends on this.
        val detail = openDetail("防汛", "1", planId = "1")
        assertEquals("北京启动防汛四级应急响应", detail.text(R.id.tv_title))
        val article = backend.opinion.articles.first { it.id == "1" }
        // Both the author label and the source label are expected to show the article's siteName.
        assertEquals("作者：${article.siteName}", detail.text(R.id.tv_author))
        assertEquals("来源：${article.siteName}", detail.text(R.id.tv_from))
        assertEquals("时间：${article.publishTime}", detail.text(R.id.tv_time))
        assertEquals("中立", detail.text(R.id.tv_emotion))
        // The body is a Spanned. Exactly one ForegroundColorSpan must cover the two characters
        // from the first occurrence of the keyword, and it must have the highlight colour.
        val xml = detail.findViewById<TextView>(R.id.tv_xml).text as Spanned
        val at = xml.indexOf("防汛")
        assertEquals(Color.parseColor("#d70f20"), xml.getSpans(at, at + 2, ForegroundColorSpan::class.java).single().foregroundColor)

        // The title bar's right text opens the original article, and the WebView's last loaded URL
        // must equal the article's url.
        detail.titleView!!.right_txt.performClick()
        val page = Robolectric.buildActivity(WebViewActivity::class.java, nextStarted()).setup().get()
        assertEquals(article.url, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun emotionRelabelPersistsButNotForAllNetResults() {
        val detail = openDetail("防汛", "1")
        detail.findViewById<View>(R.id.ll_emotion).performClick()
        // Picking tv_negative in the emotion popup changes the label at once. The backend update
        // finishes off the main thread, so the test waits until it reads -1.
        latestPopup().contentView.findViewById<View>(R.id.tv_negative).performClick()
        assertEquals("负面", detail.text(R.id.tv_emotion))
        waitUntil { backend.opinion.articles.first { it.id == "1" }.emotion == -1 }

        val allNet = openDetail("防汛", "27", allNet = true)
        assertEquals("境外媒体关注城市防汛", allNet.text(R.id.tv_title))
        // The latest popup is remembered before the click. If the same object is still the latest
        // afterwards, tapping ll_emotion opened no relabel popup for the all-net article.
        val popups = shadowOf(app).latestPopupWindow
        allNet.findViewById<View>(R.id.ll_emotion).performClick()
        assertTrue(popups === shadowOf(app).latestPopupWindow)
    }

    @Test
    fun favouriteIntoAChosenFolderThenUnfavourite() {
        val detail = openDetail("防汛", "1")
        val star = detail.findViewById<View>(R.id.iv_collection)
        assertFalse(star.isSelected)
        star.performClick()
        // The star opens a folder picker once the folder list has loaded, and options1 is its
        // wheel.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<WheelView>(R.id.options1) != null }
        val dialog = ShadowDialog.getLatestDialog()
        // Wheel index 1 selects the second folder, which the backend records as f2.
        dialog.findViewById<WheelView>(R.id.options1).currentItem = 1          // 重点关注
        dialog.findViewById<View>(R.id.tv_finish).performClick()
        waitUntil { star.isSelected }
        // single() also proves that exactly one collect row was stored for the article.
        val collect = backend.opinion.collects.single()
        assertEquals("f2" to "rk1", collect.folderId to collect.rowKey)

        // A fresh detail for the same article must read the favourite state back from the backend,
        // not from the first screen.
        val again = openDetail("防汛", "1")
        val star2 = again.findViewById<View>(R.id.iv_collection)
        assertTrue(star2.isSelected)
        star2.performClick()
        waitUntil { !star2.isSelected }
        assertTrue(backend.opinion.collects.isEmpty())
    }

    @Test
    fun shareCopiesTheLinkOrHandsItToWeChat() {
        val detail = openDetail("防汛", "1")
        detail.findViewById<View>(R.id.iv_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_shareCopy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is the article's link, and the confirmation is read from the toast's own
        // layout through latestToast().
        assertEquals("https://news.example/article/1.html", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", latestToast())

        detail.findViewById<View>(R.id.iv_share).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // For WeChat, the test only checks that the share dialog is dismissed after the choice.
        dialog.findViewById<View>(R.id.ll_shareWeChat).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun tappingAnArticleImageOpensThePreview() {
        val search = openSearch()
        // itemAt gives the row's view, whose nested rl_image list holds the article's images, and
        // the first image is tapped.
        val item = search.findViewById<RecyclerView>(R.id.rv_content).itemAt(search.row("防汛", "1"))
        item.findViewById<RecyclerView>(R.id.rl_image).clickItem(0)
        val intent: Intent = nextStarted()
        // The component is checked first, so a wrong intent fails here before an activity is built
        // from it.
        assertEquals(ImagePreviewActivity::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        assertEquals(listOf("https://img.example/flood1.jpg"), preview.images)
        // The label 1/1 marks the first of a single image.
        assertEquals("1/1", preview.findViewById<TextView>(R.id.tv_index).text.toString())
    }
}
