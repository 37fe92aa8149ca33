/*
 * Holds LiveData UI events of the same kinds CommonViewModel exposes, each created only when its
 * getter is first read. Every getter returns its stored instance or creates, stores and returns a
 * new one. Repeated reads therefore observe and post to the same object.
 */
package com.bs.base.aac

import androidx.lifecycle.MutableLiveData
import com.bs.base.bean.LoadMessage
import com.bs.base.http.BaseListBean

/**
 * desc: 统一管理与UI相关的回调，例如UI的显示或隐藏
 */
class UIChangeLiveData {
    /**
     * Stays null until showLoadEvent is first read, and the getter fills it.
     */
    private var showLoadEventField: MutableLiveData<LoadMessage>? = null
    val showLoadEvent: MutableLiveData<LoadMessage>
        get() = showLoadEventField ?: MutableLiveData<LoadMessage>().also {
            showLoadEventField = it
        }

    private var hideLoadEventField: MutableLiveData<String>? = null
    val hideLoadEvent: MutableLiveData<String>
        get() = hideLoadEventField ?: MutableLiveData<String>().also {
            hideLoadEventField = it
        }

    private var finishEventField: MutableLiveData<Boolean>? = null
    val finishEvent: MutableLiveData<Boolean>
        get() = finishEventField ?: MutableLiveData<Boolean>().also {
            finishEventField = it
        }

    /**
     * After its first read, throwableEvent keeps returning this same stored instance.
     */
    private var throwableEventField: MutableLiveData<Throwable>? = null
    val throwableEvent: MutableLiveData<Throwable>
        get() = throwableEventField ?: MutableLiveData<Throwable>().also {
            throwableEventField = it
        }

    /**
     * This class has no refresh-list event, unlike CommonViewModel. The list data slot accepts any
     * element type.
     */
    private var listEventField: MutableLiveData<BaseListBean<*>>? = null
    val listEvent: MutableLiveData<BaseListBean<*>>
        get() = listEventField ?: MutableLiveData<BaseListBean<*>>().also {
            listEventField = it
        }

}
