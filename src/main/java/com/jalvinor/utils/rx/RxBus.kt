/*
 * Implements an app-wide event bus. post pushes any object into one serialized PublishProcessor,
 * and toObservable filters that same stream by class, so a subscriber receives only events of the
 * requested type that were posted after it subscribed.
 */
package com.jalvinor.utils.rx

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Rxjava使用的消息总线
 * 简单实现
 *
 */
object RxBus {

    // 内部已经保证的线性安全
    private val mBus: FlowableProcessor<Any> by lazy { PublishProcessor.create<Any>().toSerialized() }
    private val mBusNB: Subject<Any> by lazy { PublishSubject.create<Any>().toSerialized() }

    /**
     * 发布事件
     *
     * @param obj 事件
     */
    fun post(obj: Any) {
        // A PublishProcessor keeps no history, so an event posted while nobody is subscribed is
        // lost.
        mBus.onNext(obj)
    }

    /**
     * 根据传入的tClass类型返回特定类型(tClass)的 被观察者
     *
     * @param tClass 事件类型
     */
    fun <T> toObservable(tClass: Class<T>): Flowable<T> {
        return mBus.ofType(tClass)
    }
}
