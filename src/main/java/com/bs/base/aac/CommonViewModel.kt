/*
 * Base ViewModel that runs coroutines on the main thread through a delegated MainScope and reports
 * loading, error, finish and list changes through LiveData fields that the attached Activity or
 * Fragment observes. attachLifecycleOwner binds one UI owner, then calls onCreate; the owner is
 * dropped on that owner's ON_DESTROY so a recreated UI can attach again. The public launch helpers
 * only choose whether to show a loading dialog, toast errors or pass an error callback, and all of
 * them delegate to the private launch. onCleared cancels the scope, which stops every coroutine
 * still running.
 */
package com.bs.base.aac

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bs.base.bean.LoadMessage
import com.bs.base.http.BaseListBean
import com.bs.base.http.getMsg
import com.bs.base.utils.ToastUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * desc:  基类ViewModel
 */
abstract class CommonViewModel : ViewModel(), CoroutineScope by MainScope() {

    /**
     * Non-null only between a successful attach and that owner's ON_DESTROY; while it is set,
     * further attach calls return early.
     */
    var mLifecycleOwner: LifecycleOwner? = null  //UI生命周期


    /**
     * 附加UI生命周期，关联此viewModel创建时的UI，即关联到当前返回值所在的Activity或Fragment
     */
    fun <T : CommonViewModel> attachLifecycleOwner(lifecycleOwner: LifecycleOwner?): T {
        // A second getViewModel from the same UI reuses this instance, so onCreate is not run
        // twice and no second observer is added.
        if (mLifecycleOwner != null) return this as T
        this.mLifecycleOwner = lifecycleOwner
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (Lifecycle.Event.ON_DESTROY == event) {
                    mLifecycleOwner = null//配置变更重建后由新的UI重新附加
                    // Unregisters itself so the destroyed owner does not notify this observer
                    // again.
                    lifecycleOwner?.lifecycle?.removeObserver(this)
                }
            }
        })
        // Runs after the owner is stored, so subclasses can read mLifecycleOwner here. With a null
        // owner it still runs, but mLifecycleOwner stays null and the next attach calls onCreate
        // again.
        onCreate()
        // The cast is unchecked, so the caller's T must match this instance's actual class.
        return this as T
    }

    /**
     * 当attachLifecycleOwner()被执行时回调
     */
    abstract fun onCreate()

    /**
     * Toast错误提示
     */
    fun toastError(text: String) {
        ToastUtil.showError(text)
    }

    /**
     * Toast成功提示
     */
    fun toastSuccess(text: String) {
        ToastUtil.showSuccess(text)
    }

    /**
     * 普通提示
     */
    fun toastNormal(text: String) {
        ToastUtil.showNormal(text)
    }

    /**
     * 请求的网络变化livedata，例如显示加载框或关闭加载框
     */
    val showLoadEvent = MutableLiveData<LoadMessage>()
    val hideLoadEvent = MutableLiveData<String>()

    /**
     * 是否结束页面livedata
     */
    val finishEvent = MutableLiveData<Boolean>()

    /**
     * 发生异常的livedata
     */
    val throwableEvent = MutableLiveData<Throwable>()

    /**
     * 刷新列表
     */
    val refreshListEvent = MutableLiveData<Boolean>()

    /**
     * 列表数据
     */
    val listEvent = MutableLiveData<BaseListBean<*>>()

    /**
     * 显示加载框
     */
    fun showLoading(text: String) {
        // postValue can be called from any thread; several posts made before the main thread
        // handles them keep only the last value.
        showLoadEvent.postValue(LoadMessage(text, true))
    }

    /**
     * The one-argument form above always passes true for isCancel.
     */
    fun showLoading(text: String, isCancel: Boolean) {
        showLoadEvent.postValue(LoadMessage(text, isCancel))
    }

    /**
     * 隐藏加载框
     */
    fun hideLoad() {
        hideLoadEvent.postValue("")
    }

    /**
     * hideLoad() posts an empty text; this overload lets the caller choose the text.
     */
    fun hideLoad(text: String) {
        hideLoadEvent.postValue(text)
    }

    /**
     * 通知异常发生
     *
     * @param throwable
     */
    fun onError(throwable: Throwable) {
        // The launch helpers below never post here; their errors go to the toast or the onError
        // callback instead.
        throwableEvent.postValue(throwable)
    }

    /**
     * 协程，显示加载框[loadLingText]，同时异常提示toast,异常不处理
     */
    fun launchLoad(loadLingText: String?, block: suspend CoroutineScope.() -> Unit) =
        launch(loadLingText, true, block)

    /**
     * When onError is null this behaves the same as the two-argument form above.
     */
    fun launchLoad(
        loadLingText: String?,
        block: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) =
        launch(loadLingText, true, block, onError)

    /**
     * 协程，显示加载框[loadLingText]，异常不提示toast,异常不处理
     */
    @JvmOverloads
    fun launchLoadNoToast(
        loadLingText: String?,
        block: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) =
        launch(loadLingText, false, block, onError)

    /**
     * 协程，不显示加载框，异常提示toast,异常不处理
     */
    fun launchNoLoadToast(block: suspend CoroutineScope.() -> Unit) = launch(null, true, block)

    /**
     * When onError is null this is identical to the single-argument form above.
     */
    fun launchNoLoadToast(
        block: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) =
        launch(null, true, block, onError)

    /**
     * 协程，不显示加载框，异常不提示toast,异常不处理
     */
    @JvmOverloads
    fun launchNoLoadNoToast(
        block: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) =
        launch(null, false, block, onError)


    /**
     * None of the public wrappers pass onStart or onFinally, so those hooks stay null for every
     * call made through them.
     */
    private fun launch(
        loadLingText: String?,
        isToastError: Boolean,
        block: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)? = null,
        onStart: (() -> Unit)? = null,
        onFinally: (() -> Unit)? = null
    ): Job {
        // The coroutine is launched in the delegated MainScope, so the block starts on the main
        // thread.
        return launch {
            try {
                // coroutineScope makes a failed child coroutine started inside block throw here,
                // so the catch below handles it instead of the outer scope.
                coroutineScope {
                    onStart?.invoke()//协程开始
                    loadLingText?.let { showLoading(it) }
                    block()
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e//页面关闭时的取消不是异常
                // The loading dialog is hidden before the toast. The finally block posts hide
                // again.
                if (null != loadLingText) hideLoad()
                if (isToastError) toastError(e.getMsg())
                // onError?.invoke returns Unit when a callback exists, so the stack trace is
                // printed only when onError is null.
                onError?.invoke(e) ?: e.printStackTrace()
            } finally {
                onFinally?.invoke()
                // Runs on success, failure and cancellation, so a loading dialog shown at start
                // always gets a hide request.
                if (null != loadLingText) hideLoad()
            }
        }
    }

    /**
     * UI真正结束（非配置变更）时关闭此viewModel
     */
    override fun onCleared() {
        // Any coroutines still running are cancelled here. Their catch rethrows the
        // CancellationException, so no error toast appears.
        close()
    }

    /**
     * 关闭此viewModel
     */
    fun close() {
        // Cancels the MainScope job and every coroutine started through the launch helpers.
        // Calling it does not wait for onCleared.
        cancel()
    }

}
