/*
 * Builds reusable RxJava transformers that run upstream work on the io scheduler and deliver
 * results on the Android main thread, optionally showing the activity's progress for the lifetime
 * of a subscription. Other transformers drop rapid repeat emissions, or turn each emission into a
 * runtime-permission result.
 */
package com.bs.base.http

import com.bs.base.base.CommonActivity
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object RxSchedulers {

    /**
     * subscribeOn puts subscription and upstream work on io, and observeOn moves downstream
     * callbacks to the main thread.
     */
    fun <T> main(): ObservableTransformer<T, T> {

        return ObservableTransformer { upstream ->
             upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <T> load(baseActivity: CommonActivity): ObservableTransformer<T, T> {
        return ObservableTransformer { observable ->
           observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // doOnSubscribe sits below subscribeOn, so showProgress runs on the
                        // subscribing thread; doFinally hides progress after completion, error or
                        // disposal.
                        baseActivity.showProgress()
                    }
                    .doFinally { baseActivity.hideProgress() }
        }
    }

    /**
     * The overloads differ only in the argument given to showProgress.
     */
    fun <T> load(baseActivity: CommonActivity, msg: String): ObservableTransformer<T, T> {
        return ObservableTransformer { observable ->
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    baseActivity.showProgress(msg)
                }
                .doFinally { baseActivity.hideProgress() }
        }
    }

    fun <T> load(baseActivity: CommonActivity, isCancel: Boolean): ObservableTransformer<T, T> {
        return ObservableTransformer { observable ->
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    baseActivity.showProgress(isCancel)
                }
                .doFinally { baseActivity.hideProgress() }
        }
    }

    /**
     * 防止快速点击
     */
    fun <T> intervalClick(): ObservableTransformer<T, T> {
        // Only the first item in each one-second window passes: taps at 0, 400 and 1200 ms yield
        // the 0 and 1200 ms taps.
        return ObservableTransformer { observable ->
            observable.throttleFirst(1, TimeUnit.SECONDS)
        }
    }

    /**
     * 权限判断
     */
    fun <T> checkPermission(
        baseActivity: CommonActivity,
        vararg permission: String
    ): ObservableTransformer<T, Boolean> {
        // Created once when the transformer is built, bound to this activity.
        val rxPermission = RxPermissions(baseActivity)
        // After two-second throttling, ensure maps each emission to true only when every listed
        // permission is granted.
        return ObservableTransformer { observable ->
            observable.throttleFirst(2, TimeUnit.SECONDS)
                .compose(rxPermission.ensure(*permission))
        }
    }
}
