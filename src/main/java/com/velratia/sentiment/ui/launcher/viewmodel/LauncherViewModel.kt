/*
 * Empty view model that only serves as LauncherActivity's BaseActivity type argument.
 */
package com.velratia.sentiment.ui.launcher.viewmodel

import com.velratia.sentiment.base.BaseViewModel

class LauncherViewModel : BaseViewModel()
