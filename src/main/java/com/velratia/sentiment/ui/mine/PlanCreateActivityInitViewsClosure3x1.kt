package com.velratia.sentiment.ui.mine

internal object PlanCreateActivityInitViewsClosure3x1 : Function0<Unit> {
  override fun invoke(): Unit {}
}
