/*
 * Loads one article's detail and the folder list through SearchRepository, publishing them via
 * LiveData, and sends emotion, collect, uncollect and delete requests. Each method runs its
 * repository call inside launchLoad and posts results with postValue, so observers receive them
 * asynchronously. Collecting reuses the article held in articleLiveData, so a detail load must
 * have delivered before collection is called.
 */
package com.velratia.sentiment.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bs.base.bean.MessageEvent
import com.velratia.sentiment.base.BaseViewModel
import com.velratia.sentiment.config.EventId
import com.velratia.sentiment.ui.home.model.ArticleListInfo
import com.velratia.sentiment.ui.home.model.FolderListInfo
import com.velratia.sentiment.ui.home.repository.SearchRepository

import org.greenrobot.eventbus.EventBus

class ArticleDetailViewModel : BaseViewModel() {

    val articleLiveData = MutableLiveData<ArticleListInfo>()
    val folderLiveData = MutableLiveData<List<FolderListInfo>>()
    val collectionLiveData = MutableLiveData<Boolean>()

    fun getArticleDetail(type: Int, rowKey: String?, publishTime: String?, schemeId: String? = null) {
        launchLoad("") {
            // Only type 5 uses the blue-name detail request; any other value goes to the regular
            // one.
            val articleListInfo = if (type == 5) {
                SearchRepository.getBlueNameArticleDetail(rowKey, publishTime, schemeId)
            } else {
                SearchRepository.getArticleDetail(rowKey, publishTime, schemeId)
            }
            articleLiveData.postValue(articleListInfo)
        }
    }

    /**
     * 设置情绪值
     * @param rowKey 文章rowKey
     * @param publishTime 文章发布时间
     * @param emotion 情绪值
     */
    fun setEmotion(rowKey: String?, publishTime: String?, emotion: Int?) {
        launchLoad("") {
            SearchRepository.setEmotion(rowKey, publishTime, emotion)
        }
    }


    fun collection(folderId: String?) {
        launchLoad("") {
            // This is the last posted article, null if no detail load has delivered yet.
            val value = articleLiveData.value
            SearchRepository.collection(folderId, value)
            // This posts true after collecting and cancelCollection posts false, so one observer
            // can track the collected state.
            collectionLiveData.postValue(true)
        }
    }

    fun getFolder() {
        launchLoad("") {
            val folderList = SearchRepository.getFolderList()
            folderLiveData.postValue(folderList)
        }
    }

    fun cancelCollection(id: String?) {
        launchLoad("") {
            SearchRepository.cancelCollection(id)
            collectionLiveData.postValue(false)
        }
    }

    fun deleteWarning(id: String?) {
        launchLoad("") {
            SearchRepository.deleteWarning(id)
            toastSuccess("删除成功")
            // After deleting, finishEvent is posted and subscribers get a refreshArticle3 message
            // on the default EventBus.
            finishEvent.postValue(true)
            EventBus.getDefault().post(MessageEvent(EventId.refreshArticle3))
        }
    }

}
