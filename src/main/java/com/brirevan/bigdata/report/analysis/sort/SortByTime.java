/*
 * Filters a copy of the records with a time filter chosen from the condition's type, then sorts
 * what is left by trigger time, earliest first. The caller's list is never reordered. A null
 * condition, or a type for which the factory returns no filter, skips filtering and only sorts.
 */
package com.brirevan.bigdata.report.analysis.sort;

import com.brirevan.bigdata.report.analysis.conditions.TimeCondition;
import com.brirevan.bigdata.report.analysis.filter.FilterFactory;
import com.brirevan.bigdata.report.analysis.interfaces.ISort;
import com.brirevan.bigdata.report.analysis.interfaces.ISortTimeFilter;
import com.brirevan.bigdata.report.db.DbRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按时间条件过滤后，按触发时间从早到晚排序
 */
public class SortByTime implements ISort {

    /**
     * May be null; then sort() does no filtering at all.
     */
    private final TimeCondition condition;

    public SortByTime(TimeCondition condition) {
        this.condition = condition;
    }

    @Override
    public List<DbRecord> sort(List<DbRecord> records) {
        // Copying first means the sort below never reorders the caller's list.
        List<DbRecord> result = new ArrayList<>(records);
        ISortTimeFilter filter = condition == null ? null : FilterFactory.createTimeFilter(condition.getType());
        if (filter != null) {
            result = filter.filter(result, condition);
        }
        // trigTime 为 "yyyy-MM-dd HH:mm:ss.SSS"，按字符串比较即按时间先后
        Collections.sort(result, new Comparator<DbRecord>() {
            @Override
            public int compare(DbRecord o1, DbRecord o2) {
                // Null times compare as empty strings, so records without a trigger time sort to
                // the front.
                String t1 = o1.getTrigTime() == null ? "" : o1.getTrigTime();
                String t2 = o2.getTrigTime() == null ? "" : o2.getTrigTime();
                return t1.compareTo(t2);
            }
        });
        return result;
    }
}
