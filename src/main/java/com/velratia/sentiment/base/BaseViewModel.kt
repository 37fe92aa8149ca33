/*
 * View model base that overrides onCreate with an empty body.
 */
package com.velratia.sentiment.base

import com.bs.base.aac.CommonViewModel

abstract class BaseViewModel : CommonViewModel() {


    override fun onCreate() {
    }


}
