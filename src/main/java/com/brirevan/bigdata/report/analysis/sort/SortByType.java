/*
 * Sorts a copy of the records by where each record's event type appears in the condition's type
 * list, and leaves the caller's list untouched. A null condition or an empty list returns the copy
 * in its incoming order.
 */
package com.brirevan.bigdata.report.analysis.sort;

import com.brirevan.bigdata.report.analysis.conditions.TypeCondition;
import com.brirevan.bigdata.report.analysis.interfaces.ISort;
import com.brirevan.bigdata.report.db.DbRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按事件类型排序：类型列表中靠前的类型先上报，列表外的类型排在最后；同类之间保持原有顺序
 */
public class SortByType implements ISort {

    private final TypeCondition condition;

    public SortByType(TypeCondition condition) {
        this.condition = condition;
    }

    @Override
    public List<DbRecord> sort(List<DbRecord> records) {
        List<DbRecord> result = new ArrayList<>(records);
        final List<Integer> types = condition == null ? null : condition.getEventType();
        if (types == null || types.isEmpty()) {
            return result;
        }
        Collections.sort(result, new Comparator<DbRecord>() {
            @Override
            public int compare(DbRecord o1, DbRecord o2) {
                // The subtraction cannot overflow, because every rank lies between 0 and the list
                // size.
                return rank(o1) - rank(o2);
            }

            private int rank(DbRecord record) {
                // With types [3, 1], type 3 ranks 0, type 1 ranks 1 and any other type ranks 2.
                int index = types.indexOf(record.getEventType());
                return index < 0 ? types.size() : index;
            }
        });
        return result;
    }
}
