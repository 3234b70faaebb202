/*
 * Tells DiffUtil how two snapshots of rectify records differ, so the list can animate the changes
 * instead of being fully redrawn. Identity is the record id. Content equality compares the new
 * address, the creation time and the checked flag, which means toggling a record's selection
 * counts as a content change.
 */
package com.brirevan.location.view.adapter;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.brirevan.component.api.location.bean.DBRectifyRecordBean;

import java.util.List;

/**
 * 纠错记录新旧列表的差异：同一 id 为同一条，地址、时间和选中状态都相同为内容相同
 */
public class RecordDiffCallBack extends DiffUtil.Callback {

    private final List<DBRectifyRecordBean> oldRecords;
    private final List<DBRectifyRecordBean> newRecords;

    public RecordDiffCallBack(List<DBRectifyRecordBean> oldRecords, List<DBRectifyRecordBean> newRecords) {
        this.oldRecords = oldRecords;
        this.newRecords = newRecords;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so diffing against null reports every item as inserted or
        // removed.
        return oldRecords == null ? 0 : oldRecords.size();
    }

    @Override
    public int getNewListSize() {
        return newRecords == null ? 0 : newRecords.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Integer oldId = oldRecords.get(oldItemPosition).getId();
        Integer newId = newRecords.get(newItemPosition).getId();
        // A null id never matches anything, not even another null id, so records without ids are
        // always treated as distinct.
        return oldId != null && oldId.equals(newId);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        DBRectifyRecordBean oldRecord = oldRecords.get(oldItemPosition);
        DBRectifyRecordBean newRecord = newRecords.get(newItemPosition);
        Long oldTime = oldRecord.getCreateTime();
        Long newTime = newRecord.getCreateTime();
        // Addresses and times are compared null-safely; two nulls count as equal.
        return TextUtils.equals(oldRecord.getNewAddress(), newRecord.getNewAddress())
                && (oldTime == null ? newTime == null : oldTime.equals(newTime))
                && oldRecord.isChecked() == newRecord.isChecked();
    }
}
