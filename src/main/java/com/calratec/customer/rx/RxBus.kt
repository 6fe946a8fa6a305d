/*
 * Delivers each posted object to every current subscriber whose requested class matches it,
 * through one shared subject that keeps no past events.
 */
package com.calratec.customer.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object RxBus {

    private val subject: PublishSubject<Any> = PublishSubject.create()

    /**
     * 发送消息
     */
    fun post(event: Any) {
        subject.onNext(event)
    }

    /**
     * 返回指定类型的Observable实例
     */
    fun <T : Any> receive(event: Class<T>): Observable<T> = subject.hide().ofType(event)!!
}
