/*
 * Delivery thread choices for EventListener; EventObserver assigns and dispatches only MainThread.
 */
package com.brirevan.component.api.contact.event;

/**
 * Description : 在回调事件中，可指定在主线程中或在子线程中监听回调
 */

enum EventThreadMode {
    MainThread,
    BackgroundThread;
}
