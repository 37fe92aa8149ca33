/*
 * Declares a view model that adds nothing to BaseViewModel's behaviour.
 */
package com.velratia.sentiment.ui.watch.viewmodel

import com.velratia.sentiment.base.BaseViewModel

class WebViewViewModel : BaseViewModel()
