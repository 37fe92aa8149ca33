/*
 * View model with an empty onCreate hook; it holds no state.
 */
package com.velratia.sentiment.ui.launcher.viewmodel

import com.bs.base.aac.CommonViewModel

class ImagePreviewViewModel : CommonViewModel() {

    override fun onCreate() {
    }
}
