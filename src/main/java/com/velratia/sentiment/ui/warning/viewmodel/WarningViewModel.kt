/*
 * Extends BaseViewModel without adding any state or methods of its own.
 */
package com.velratia.sentiment.ui.warning.viewmodel

import com.velratia.sentiment.base.BaseViewModel

class WarningViewModel : BaseViewModel() {

}
