package com.velratia.sentiment.util

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * AppBarLayout 展开/折叠状态监听，状态变化时回调 onStateChanged
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        EXPANDED, //展开
        COLLAPSED, //折叠
        IDLE //中间状态
    }

    private var currentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            appBarLayout != null && abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (state != currentState) {
            currentState = state
            onStateChanged(appBarLayout, state)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?)
}
