package com.velratia.sentiment.ui.mine

internal object PlanCreateActivityInitViewsClosure3x2 : Function0<Unit> {
  override fun invoke(): Unit {}
}
