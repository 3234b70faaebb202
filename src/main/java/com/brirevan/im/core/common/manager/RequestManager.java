/*
 * Keeps a registry of pending PushRequests that are later matched by RID or by command. Requests
 * enter through add and leave through remove, removeOnceResponse or clear. Every path that drops a
 * request also calls its inner finish listener's onFinish, so leaving the list and finishing
 * happen together. The list is static and shared by every RequestManager instance, while the
 * synchronized methods lock only on the instance they are called on.
 */
package com.brirevan.im.core.common.manager;

import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求管理器
 */
public class RequestManager extends Manager{

    private static final String TAG = "RequestManager";

    private static List<PushRequest> requests = new ArrayList<>();

    /**
     * 释放所有请求request
     */
    public synchronized void clear() {
        // Finish listeners run before the list is emptied, while the lock is still held.
        for (PushRequest request : requests) {
            request.innerFinisheListener().onFinish();
        }
        requests.clear();
        LogUtil.d(TAG,"clear request manager");
    }


    /**
     * 添加请求request
     *
     * @param request 推送请求
     */
    public synchronized void add(PushRequest request) {
        if (null == requests) {
            requests = new ArrayList<>();
        }
        if (requests.add(request)) {
            LogUtil.d(TAG,"add a request,RID:"+request.entity().getRID());
        }
    }

    /**
     * 仅移除一次返回的$request
     *
     * @param request 推送请求
     */
    public synchronized void removeOnceResponse(PushRequest request) {
        // Requests expecting several responses stay registered here; only remove or clear drops
        // them.
        if (request.mutiResponse()) {
            return;
        }
        // onFinish fires only when the request was actually present, so removing the same request
        // twice finishes it once.
        if (requests.remove(request)) {
            LogUtil.d(TAG,"remove a request,RID:"+request.entity().getRID());
            request.innerFinisheListener().onFinish();
        }
    }

    /**
     * 移除$request
     *
     * @param request 推送请求
     */
    public synchronized void remove(PushRequest request) {
        // The null test comes after the removal, so a null argument is still looked up and only
        // the log and onFinish are skipped.
        if (requests.remove(request)&&null!=request) {
            LogUtil.d(TAG,"remove a request,RID:"+request.entity().getRID());
            request.innerFinisheListener().onFinish();
        }
    }

    /**
     * 查找$rid 的$request
     *
     * @param rid 请求ID
     * @return 推送请求
     */
    public synchronized PushRequest find(int rid) {
        PushRequest request = null;

        LogUtil.i(TAG,"find rid:"+rid+",size:"+requests.size());
        // Linear scan that returns the first match; duplicate RIDs resolve to the earliest added,
        // and null means no match.
        for (PushRequest item : requests) {
            if (item.entity().getRID() == rid) {
                request = item;
                break;
            }
        }

        return request;
    }

    /**
     * 搜索$command请求
     *
     * @param command 指令
     * @return 推送请求列表
     */
    public synchronized List<PushRequest> search(int command) {
        // Builds a fresh list that callers can iterate after the lock is released; it is empty
        // when no command matches.
        List<PushRequest> items = new ArrayList<>();

        for (PushRequest item : requests) {
            if (item.entity().getCommand() == command) {
                items.add(item);
            }
        }

        return items;
    }

    /**
     * 判断请求是否已经清空
     *
     * @return request列表是否为空
     */
    public synchronized boolean isEmpty() {
        return requests.isEmpty();
    }
}
