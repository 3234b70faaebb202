/*
 * Holds a process-wide first-in-first-out queue of bind-apply messages. getInstance creates the
 * single instance lazily, with a double-checked lock. addMessage rejects messages that lack a
 * watch or mobile id. A repeat message for the same mobile and watch is merged into the queued
 * entry, which keeps its place in the queue. Callers read the head with peekMessage and drop it
 * with remove.
 */
package com.brirevan.watch.view.account.bind;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.account.bind.bean.ApplyMessage;

import java.util.LinkedList;

/**
 * 申请绑定流程中的消息管理
 */
public class ApplyManager {

    private static ApplyManager instance;

    private LinkedList<ApplyMessage> messages = new LinkedList<>();

    private ApplyManager() {

    }

    public static ApplyManager getInstance() {
        if (instance == null) {
            synchronized (ApplyManager.class) {
                if (instance == null) {
                    instance = new ApplyManager();
                }
            }
        }
        return instance;
    }

    public void clearMessages() {
        messages.clear();
    }

    public boolean addMessage(ApplyMessage applyMessage) {
        if (applyMessage == null || applyMessage.getWatchId() == null || applyMessage.getMobileId() == null) {
            LogUtil.e("apply info is invalid, applyMessage:" + applyMessage);
            return false;
        }
        ApplyMessage oldMessage;
        for (ApplyMessage tempMessage : messages) {
            // A match needs both ids to be equal. Only relation and number of the queued message
            // are updated, and the new object itself is not enqueued.
            if (applyMessage.getMobileId().equals(tempMessage.getMobileId()) && applyMessage.getWatchId().equals(tempMessage.getWatchId())) {
                oldMessage = tempMessage;
                oldMessage.setRelation(applyMessage.getRelation());
                oldMessage.setNumber(applyMessage.getNumber());
                return true;
            }
        }
        // offer on a LinkedList appends to the tail, so messages are handled in arrival order.
        boolean result =  messages.offer(applyMessage);
        if (!result) {
            LogUtil.e("offer apply message fail.");
        }
        return result;
    }

    public boolean hasMessages() {
        return messages.size() > 0;
    }

    public ApplyMessage peekMessage() {
        // Returns null when the queue is empty.
        return messages.peek();
    }

    /**
     * Removes the head. On an empty queue the exception is caught and logged, so it never reaches
     * the caller.
     */
    public void remove() {
        try {
            messages.remove();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
