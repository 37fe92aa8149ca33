/*
 * Base fragment that inflates the subclass layout and registers with EventBus while its view
 * exists. It runs lazyInit once when the view has been created and, by default, the fragment has
 * been made visible through setMenuVisibility. Progress calls are forwarded to the host activity,
 * which must be a CommonActivity or the cast throws ClassCastException.
 */
package com.bs.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bs.base.bean.MessageEvent
import com.bs.base.utils.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class CommonFragment : Fragment() {

    var mView: View? = null
    private var isVisibleToUser = false
    private var isCreated = false
    /**
     * Set after lazyInit runs and cleared in onDestroyView, so a recreated view triggers lazyInit
     * again.
     */
    private var hasLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = LayoutInflater.from(context).inflate(setContentId(), container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCreated = true
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initVM()
        initViews(view, savedInstanceState)
        // Covers the case where visibility arrived first: setMenuVisibility(true) before the view
        // exists returns early on isCreated, and this call then performs the load.
        lazyLoad(view, savedInstanceState)
    }

    @Subscribe
    open fun onEventMainThread(messageEvent: MessageEvent) {

    }

    protected abstract fun setContentId(): Int

    protected abstract fun initViews(view: View, savedInstanceState: Bundle?)

    protected open fun isLazyLoad(): Boolean {
        return true
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        isVisibleToUser = menuVisible
        // mView may still be null here, but lazyLoad returns early in that case through the
        // isCreated check.
        lazyLoad(mView, null)
    }


    /**
     * With lazy loading off, lazyInit runs on the first call after the view exists; with it on,
     * visibility is also required. For example, a page whose menu visibility is false loads
     * nothing until setMenuVisibility(true) arrives.
     */
    open fun lazyLoad(view: View?, savedInstanceState: Bundle?) {
        if (!isLazyLoad()) {
            //不开启懒加载
            if (hasLoaded || !isCreated) return
            lazyInit(view, savedInstanceState)
            hasLoaded = true
        } else {
            if (!isVisibleToUser || hasLoaded || !isCreated) {
                return
            }
            lazyInit(view, savedInstanceState)
            hasLoaded = true
        }
    }

    open fun lazyInit(view: View?, savedInstanceState: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        isCreated = false
        hasLoaded = false
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    open fun showProgress() {
        (activity as CommonActivity).showProgress()
    }

    open fun showProgress(hint: String?) {
        (activity as CommonActivity).showProgress(hint)
    }

    open fun showProgress(isCancel: Boolean) {
        (activity as CommonActivity).showProgress(isCancel)
    }

    open fun showProgress(isCancel: Boolean?, hint: String?) {
        (activity as CommonActivity).showProgress(isCancel, hint)
    }

    open fun hideProgress() {
        (activity as CommonActivity).hideProgress()
    }

    fun toastError(text: String?) {
        ToastUtil.showError(text)
    }


    fun toastSuccess(text: String?) {
        ToastUtil.showSuccess(text)
    }

    fun toastNormal(text: String?) {
        ToastUtil.showNormal(text)
    }

    open fun initVM() {

    }
}
