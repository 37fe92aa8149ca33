/*
 * When invoked with a chosen CollectionInfo, writes its dataName into the activity's tv_collection
 * view and stores it as the activity's selectCollection.
 */
package com.velratia.sentiment.ui.mine

import android.widget.TextView
import com.velratia.sentiment.R
import com.velratia.sentiment.ui.mine.model.CollectionInfo

internal class CollectionChooseListener(private val activity: PlanCreateActivity) :
  Function1<CollectionInfo, Unit> {
  override fun invoke(it: CollectionInfo) {
    activity.findViewById<TextView>(R.id.tv_collection).text = it.dataName
    activity.selectCollection = it
  }
}
