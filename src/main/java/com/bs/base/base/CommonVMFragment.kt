/*
 * Fragment base that builds its view model from the class's generic argument in initVM, then maps
 * the model's load, hide and finish events onto the progress dialog and onto closing the host
 * activity.
 */
package com.bs.base.base

import com.bs.base.aac.CommonViewModel
import com.bs.base.aac.ModelProvider
import java.lang.reflect.ParameterizedType

abstract class CommonVMFragment<VM: CommonViewModel> : CommonFragment() {

    lateinit var viewModel: VM

    override fun initVM() {
        val type =
            javaClass.genericSuperclass
        // Requires the concrete fragment to extend this class directly with a concrete type
        // argument, or the cast fails.
        type as ParameterizedType
        val pramType =
            type.actualTypeArguments[0] as Class<VM>
        viewModel = ModelProvider.getViewModel(this, pramType)
        initObserver()
    }

    private fun initObserver() {

        viewModel.showLoadEvent.observe(this) {
            showProgress(it.isCancel, it.message)
        }

        viewModel.hideLoadEvent.observe(this) {
            hideProgress()
        }

        viewModel.finishEvent.observe(this) {
            // When the fragment is no longer attached, getActivity returns null and the finish
            // event does nothing.
            getActivity()?.finish()
        }
    }
}
