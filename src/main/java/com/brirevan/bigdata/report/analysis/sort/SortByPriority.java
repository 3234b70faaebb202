/*
 * Moves records whose event type equals the condition's priority to the front of a new list,
 * keeping the relative order within both groups.
 */
package com.brirevan.bigdata.report.analysis.sort;

import com.brirevan.bigdata.report.analysis.conditions.PriorityCondition;
import com.brirevan.bigdata.report.analysis.interfaces.ISort;
import com.brirevan.bigdata.report.db.DbRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 按优先级排序：事件类型等于优先级的记录先上报，其余保持原有顺序
 */
public class SortByPriority implements ISort {

    private final PriorityCondition condition;

    public SortByPriority(PriorityCondition condition) {
        this.condition = condition;
    }

    @Override
    public List<DbRecord> sort(List<DbRecord> records) {
        // A null condition or an unset priority leaves the order unchanged.
        Integer priority = condition == null ? null : condition.getPriority();
        if (priority == null) {
            // Returns a copy, so the caller's list is never reordered.
            return new ArrayList<>(records);
        }
        List<DbRecord> first = new ArrayList<>();
        List<DbRecord> rest = new ArrayList<>();
        for (DbRecord record : records) {
            // The Integer unboxes to int here, so types compare by value; for example, types
            // [1,5,2,5] with priority 5 give [5,5,1,2].
            if (record.getEventType() == priority) {
                first.add(record);
            } else {
                rest.add(record);
            }
        }
        first.addAll(rest);
        return first;
    }
}
