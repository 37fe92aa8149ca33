/*
 * Callback object with an empty no-argument invoke that returns Unit.
 */
package com.velratia.sentiment.ui.mine

internal object TipDialogRightClick : Function0<Unit> {
  override fun invoke(): Unit {}
}
