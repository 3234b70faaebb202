package com.brirevan.data.phone.database.dao;

/**
 * Selects the thread on which a DaoListener is called back.
 */
public enum DaoThreadMode {
    /**
     * Subscriber 和DaoApi在同一个线程
     */
    PostThread,
    /**
     * Subscriber 在主线程
     */
    MainThread,
    /**
     * Subscriber 在后台线程
     */
    BackgroundThread,
    /**
     * Subscriber 异步
     * 请不要对一个DaoApi 使用多个Post()
     */
    Async
}
