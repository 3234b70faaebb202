/*
 * Extends BaseSubscriber so that each Rx callback is also passed to a hook that receives a
 * WeakReference to a target, not a strong reference. The constructor wraps the target weakly. Each
 * of onStart, onCompleted, onError and onNext runs the BaseSubscriber behaviour first and then its
 * hook. The hooks do nothing by default, so subclasses override only the ones they need.
 */
package com.brirevan.changephone;

import android.support.annotation.NonNull;

import com.brirevan.http.business.BaseSubscriber;

import java.lang.ref.WeakReference;

/**
 * 改造 BaseSubscriber 使其具有安全引用，防止 Android 内存泄漏
 * <p>
 * 使用须知：
 * <ul>
 *     <li>创建实例时需要传入指定引用对象的泛型与对象本人</li>
 *     <li>添加好 onXX(ref, xx) 空实现以便在需要时进行覆写</li>
 * </ul>
 */

public class SafeReferenceSubscriber<T, E> extends BaseSubscriber<E> {

    /**
     * Does not keep the target alive; get() can return null once the target has been collected, so
     * hooks must check it.
     */
    private final WeakReference<T> targetReference;

    public SafeReferenceSubscriber(@NonNull T target) {
        this.targetReference = new WeakReference<>(target);
    }

    @Override
    public void onStart() {
        // The super call runs before the hook, so BaseSubscriber's handling always happens first.
        super.onStart();
        onStartWithTarget(targetReference);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        onCompletedWithTarget(targetReference);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        onErrorWithTarget(targetReference, e);
    }

    @Override
    public void onNext(E e) {
        super.onNext(e);
        onNextWithTarget(targetReference, e);
    }

    /**
     * Empty by default; the same applies to the other three hooks below.
     */
    public void onStartWithTarget(WeakReference<T> targetReference) {

    }

    public void onCompletedWithTarget(WeakReference<T> targetReference) {

    }

    public void onErrorWithTarget(WeakReference<T> targetReference, Throwable e) {

    }

    public void onNextWithTarget(WeakReference<T> targetReference, E e) {

    }

}
