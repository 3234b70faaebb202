/*
 * Orders server message records by createTime, newest first, so a sync batch's newest time is at
 * index 0.
 */
package com.brirevan.msgrecord.view.helper;

import com.brirevan.msgrecord.bean.SrvMsgRecord;

import java.util.Comparator;

/**
 * 消息记录比较器，按创建时间倒序
 */
class SrvMsgComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByCreateTimeDesc((SrvMsgRecord) lhs, (SrvMsgRecord) rhs);
    }

    /**
     * 比较两条消息的创建时间
     *
     * @param lhs 左消息
     * @param rhs 右消息
     * @return 比较结果
     */
    public int compareByCreateTimeDesc(SrvMsgRecord lhs, SrvMsgRecord rhs) {
        // The larger time returns -1 and sorts first; for example, 200 against 100 gives -1.
        if (lhs.getCreateTime() > rhs.getCreateTime()) {
            return -1;
        } else if (lhs.getCreateTime() == rhs.getCreateTime()) {
            return 0;
        } else {
            return 1;
        }
    }
}
