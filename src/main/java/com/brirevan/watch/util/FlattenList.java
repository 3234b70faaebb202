/*
 * An RxJava Func1 for flatMap: a list [a, b] becomes an Observable that emits a, then b, then
 * completes.
 */
package com.brirevan.watch.util;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * flatMap用：把发出的列表拆成逐个元素发出（null列表不发出元素）
 */
public class FlattenList<T> implements Func1<List<T>, Observable<T>> {
    @Override
    public Observable<T> call(List<T> list) {
        if (list == null) {
            return Observable.empty();
        }
        return Observable.from(list);
    }
}
