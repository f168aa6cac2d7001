/*
 * Process-wide event bus. post pushes any object into one shared subject, and toObserverable
 * returns a stream that keeps only one class and its subclasses. Events posted before a
 * subscription are not replayed.
 */
package com.garbenia.library.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：post 发出的事件交给此刻订阅了该类型的观察者
 */
public class RxBus {

    private static volatile RxBus defaultInstance;

    // PublishSubject 只向订阅之后的观察者发事件；包一层 SerializedSubject 使多线程 post 也安全
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    /**
     * Double-checked lazy creation; the volatile field lets other threads see the fully built
     * instance.
     */
    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * 只接收 eventType 类型（含子类）的事件
     */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
