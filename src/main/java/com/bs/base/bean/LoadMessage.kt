/*
 * Mutable pair of optional message text and an isCancel flag.
 */
package com.bs.base.bean

class LoadMessage(var message: String?, var isCancel: Boolean)
