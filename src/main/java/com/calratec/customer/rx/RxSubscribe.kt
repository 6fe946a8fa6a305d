/*
 * Runs observables on a background scheduler, delivers their results on the Android main thread
 * and adds each subscription to the view model's disposable container, so they can all be disposed
 * together. The HTTP variants subscribe on the io scheduler, and unless the caller passes an error
 * consumer, errors go to HttpError.execute with the application instance. The non-HTTP variants
 * use the computation scheduler instead.
 */
package com.calratec.customer.rx

import com.calratec.customer.App
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.network.intercepter.HttpError
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * rx订阅
 */
fun <T : BaseBean> rxHttpSubscribe(viewModel: BaseViewModel, observable: Observable<out T>, consumer: Consumer<in T>) {
    // Errors never reach the caller here; HttpError.execute handles them using App.instance as its
    // context.
    viewModel.disposable.add(
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, Consumer { HttpError.execute(App.instance, it) }))
}

/**
 * 携带Throwable异常的Consumer
 */
fun <T : BaseBean> rxHttpSubscribe(
    viewModel: BaseViewModel,
    observable: Observable<out T>,
    onSuccess: Consumer<in T>,
    fail: Consumer<Throwable>
) {
    // The caller's fail consumer replaces the HttpError handling entirely.
    viewModel.disposable.add(
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess, fail))
}

/**
 * Without this JvmName, the extension would compile to a static method taking (BaseViewModel,
 * Observable, Consumer, Consumer), which is the same JVM signature as the four-argument top-level
 * rxHttpSubscribe, and the two declarations would clash.
 */
@JvmName("rxHttpSubscribeIn")
fun <T : BaseBean> BaseViewModel.rxHttpSubscribe(observable: Observable<out T>, consumer: Consumer<in T>, tConsumer: Consumer<Throwable>) =
    rxHttpSubscribe(this, observable, consumer, tConsumer)

/**
 * 除了http接口，其它情况使用
 */
fun <T> rxSubscribe(viewModel: BaseViewModel, observable: Observable<out T>, consumer: Consumer<in T>) {
    // Uses the computation scheduler rather than io, because this is meant for work that is not an
    // HTTP call.
    viewModel.disposable.add(
        observable.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer))
}

fun <T> rxSubscribe(
    viewModel: BaseViewModel,
    observable: Observable<out T>,
    consumer: Consumer<in T>,
    tConsumer: Consumer<Throwable>
) {
    viewModel.disposable.add(
        observable.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, tConsumer))
}

/**
 * Renamed for the same reason as rxHttpSubscribeIn: the extension's JVM signature matches the
 * four-argument top-level rxSubscribe.
 */
@JvmName("rxSubscribeIn")
fun <T> BaseViewModel.rxSubscribe(observable: Observable<out T>, consumer: Consumer<in T>, tConsumer: Consumer<Throwable>) =
    rxSubscribe(this, observable, consumer, tConsumer)
