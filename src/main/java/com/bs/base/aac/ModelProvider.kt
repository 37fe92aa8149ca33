/*
 * Gets or creates a CommonViewModel scoped to an Activity or Fragment, then attaches that same
 * owner before returning it.
 */
package com.bs.base.aac

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

/**
 * desc:  ViewModel管理器，获取ViewModel
 */
object ModelProvider {
    fun <T : CommonViewModel> getViewModel(context: Context, viewModel: Class<T>): T {
        // A context that is not a FragmentActivity, such as an application context, fails here
        // with a RuntimeException.
        if (context !is FragmentActivity) throw RuntimeException("context必须继承于FragmentActivity")
        return ViewModelProviders.of(context).get(viewModel)
            .attachLifecycleOwner(context)
    }

    fun <T : CommonViewModel> getViewModel(fragment: Fragment, viewModel: Class<T>): T {
        // This instance is scoped to the fragment itself, so it is not shared with its activity.
        return ViewModelProviders.of(fragment).get(viewModel)
            .attachLifecycleOwner(fragment)
    }
}
