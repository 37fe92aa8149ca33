/*
 * Callback object whose invoke takes no arguments and does nothing.
 */
package com.velratia.sentiment.ui.mine

internal object TipDialogLeftClick : Function0<Unit> {
  override fun invoke(): Unit {}
}
