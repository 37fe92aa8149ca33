/*
 * Holds screen state for listing, viewing, deleting, creating and editing plans, passing each
 * request to MineRepository inside the base view model's launch helpers and publishing results
 * through LiveData. Plan pages go to the inherited listEvent, while collections and plan detail go
 * to this class's own LiveData. Deleting or saving a plan posts a refreshPlanList MessageEvent on
 * the default EventBus so that subscribers can reload the plan list, and saving also signals
 * finishEvent.
 */
package com.velratia.sentiment.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bs.base.bean.MessageEvent
import com.velratia.sentiment.base.BaseViewModel
import com.velratia.sentiment.config.EventId
import com.velratia.sentiment.ui.mine.model.CollectionInfo
import com.velratia.sentiment.ui.mine.model.PlanDetailInfo
import com.velratia.sentiment.ui.mine.repository.MineRepository

import org.greenrobot.eventbus.EventBus

class PlanViewModel : BaseViewModel() {
    val collectionListLiveData = MutableLiveData<List<CollectionInfo>>()
    val planDetailLiveData = MutableLiveData<PlanDetailInfo>()

    /**
     * Always requests a page size of 20, and pageNum is passed through unchanged, null included.
     */
    fun getPlanList(pageNum:Int?){
        launchNoLoadToast {
            val list = MineRepository.getPlanList(pageNum, 20)
            listEvent.postValue(list)
        }
    }

    fun deletePlan(id: String?) {
        launchLoad("") {
            MineRepository.deletePlan(id)
            toastSuccess("删除成功")
            EventBus.getDefault().post(MessageEvent(EventId.refreshPlanList))
        }
    }

    /**
     * A non-null id edits that plan, while a null id adds a new one with the same fields.
     */
    fun planCreateOrEdit(
        id: String?,
        schemeType: Int,
        schemeName: String?,
        collection: CollectionInfo?,
        regionWord: String?,
        characterWord:String?,
        eventWordEasy: String?,
        excludeWordEasy: String?,
        excludeWord: String?,
        matchWord: String?,
        regionRelation: Int?,
        characterRelation: Int?,
        eventRelation: Int?,
    ) {
        // Any schemeType other than 1 becomes 2, so 0 or 3 both send type 2. Type 1 sends the easy
        // event and exclude words, and type 2 sends a null event word and excludeWord.
        val type = if (schemeType == 1) 1 else 2
        val event_word = if (type == 1) eventWordEasy else null
        val exclude_word = if (type == 1) excludeWordEasy else excludeWord
        // The name check runs before launching, so a null or empty name shows an error toast and
        // sends no request.
        if (schemeName.isNullOrEmpty()) {
            toastError("请填写方案名")
            return
        }

        launchNoLoadToast {
            when {
                id != null -> MineRepository.editPlan(
                    id,
                    type,
                    schemeName,
                    collection?.id,
                    regionWord,
                    characterWord,
                    event_word,
                    exclude_word,
                    matchWord,
                    regionRelation,
                    characterRelation,
                    eventRelation
                )
                else -> MineRepository.addPlan(
                    type,
                    schemeName,
                    collection?.id,
                    regionWord,
                    characterWord,
                    event_word,
                    exclude_word,
                    matchWord,
                    regionRelation,
                    characterRelation,
                    eventRelation
                )
            }

            // These steps run only after the add or edit call returns.
            toastSuccess("操作成功")
            EventBus.getDefault().post(MessageEvent(EventId.refreshPlanList))
            finishEvent.postValue(true)
        }
    }

    fun getCollectionList() {
        launchLoad("") {
            val list = MineRepository.getCollection()
            collectionListLiveData.postValue(list)
        }
    }

    fun getPlanDetail(id: String?){
        launchLoad(""){
            val detail = MineRepository.getPlanDetail(id)
            planDetailLiveData.postValue(detail)

        }
    }

}
