/*
 * Shows an ArticleListFragment inside the fl_search container and supplies it with search criteria
 * read from the et_warning text field and the fv_search FilterView. initViews runs initFilter,
 * which adds the child fragment, installs a FilterInterface, configures the FilterView and wires
 * three triggers to the list's recyclerViewUtils.call(): the FilterView refresh callback, a
 * delayed post and the keyboard search action. Every getter calls requireView(), so they must only
 * run while this fragment's view exists.
 */
package com.velratia.sentiment.ui.warning

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseFragment
import com.velratia.sentiment.config.EventId
import com.velratia.sentiment.config.toText
import com.velratia.sentiment.ui.home.ArticleListFragment
import com.velratia.sentiment.ui.home.model.FilterInterface
import com.velratia.sentiment.ui.home.view.FilterView
import com.velratia.sentiment.ui.warning.viewmodel.WarningViewModel

class WarningFragment : BaseFragment<WarningViewModel>() {
    override fun setContentId(): Int = R.layout.fragment_warning


    /**
     * Set once in initFilter; callers use safe calls, so a null value skips the call instead of
     * failing.
     */
    var articleListFragment: ArticleListFragment? = null
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        initFilter()
    }


    private fun initFilter() {
        articleListFragment = ArticleListFragment.newInstance(3)
        // commitAllowingStateLoss does not throw if state was already saved, but then the add can
        // be lost when the screen is restored.
        childFragmentManager.beginTransaction()
            .add(com.meldebex.yuqing.R.id.fl_search, articleListFragment!!)
            .commitAllowingStateLoss()

        // Each getter looks the view up again and reads its current value, so text typed or
        // filters changed after setup are picked up on the next call.
        articleListFragment?.setFilter(object : FilterInterface {
            override fun searchType(): Int? = 1
            override fun searchWorld(): String? {
                return requireView().findViewById<EditText>(R.id.et_warning).toText
            }

            override fun filterTimeType(): Int? {
                return requireView().findViewById<FilterView>(R.id.fv_search).filterTimeType
            }

            override fun filterStartTime(): String? {
                return requireView().findViewById<FilterView>(R.id.fv_search).startTime
            }

            override fun filterEndTime(): String? {
                return requireView().findViewById<FilterView>(R.id.fv_search).endTime
            }

            override fun filterFrom(): List<Int>? {
                return requireView().findViewById<FilterView>(R.id.fv_search).fromTypeID
            }

            override fun filterEmotion(): Int? {
                return requireView().findViewById<FilterView>(R.id.fv_search).emotion
            }

            override fun fitterSort(): Int? {
                return requireView().findViewById<FilterView>(R.id.fv_search).sort
            }

            override fun filterSame(): Int? {
                return requireView().findViewById<FilterView>(R.id.fv_search).same
            }

            override fun filterRead(): Int? {
                return requireView().findViewById<FilterView>(R.id.fv_search).read
            }

            override fun filterNoise(): Int? {
                return requireView().findViewById<FilterView>(R.id.fv_search).noise
            }

            override fun filterWb(): Int? {
                return requireView().findViewById<FilterView>(R.id.fv_search).wb
            }

            override fun filterArea(): String? {
                return requireView().findViewById<FilterView>(R.id.fv_search).area
            }

            // No plan is attached on this screen, so this is always null.
            override fun planId(): String? {
                return null
            }
        })

        // Same value that was passed to ArticleListFragment.newInstance.
        requireView().findViewById<FilterView>(R.id.fv_search).setFilterType(3)
        requireView().findViewById<FilterView>(R.id.fv_search).setTimeRespID(EventId.chooseTimeWarning)

        requireView().findViewById<FilterView>(R.id.fv_search).onRefresh {
            articleListFragment?.recyclerViewUtils?.call()
        }
        // Makes the first call one second after setup without user input, provided the view is
        // still attached then.
        requireView().findViewById<EditText>(R.id.et_warning).postDelayed(Runnable {
            articleListFragment?.recyclerViewUtils?.call()
        }, 1000)
        requireView().findViewById<EditText>(R.id.et_warning).setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                articleListFragment?.recyclerViewUtils?.call()
            }
            // Returning false marks the action as unhandled, so the keyboard's default handling
            // still runs after the search call.
            return@setOnEditorActionListener false
        }
    }

}
