/*
 * Turns a chosen folder into a collection request on the article detail screen's view model,
 * passing the folder id.
 */
package com.velratia.sentiment.ui.home

import com.velratia.sentiment.ui.home.model.FolderListInfo

internal class FolderChooseListener(private val activity: ArticleDetailActivity) :
    (FolderListInfo) -> Unit {
    override fun invoke(it: FolderListInfo) {
        activity.viewModel.collection(it.id)
    }

}
