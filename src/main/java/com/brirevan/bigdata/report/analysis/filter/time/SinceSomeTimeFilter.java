/*
 * Keeps records triggered within the last timeInMillis milliseconds before the current time, in
 * input order.
 */
package com.brirevan.bigdata.report.analysis.filter.time;

import com.brirevan.bigdata.report.analysis.conditions.TimeCondition;
import com.brirevan.bigdata.report.db.DbRecord;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 触发时间在最近 timeInMillis 毫秒之内
 */
public class SinceSomeTimeFilter extends ASortTimeFilter {

    @Override
    public List<DbRecord> filter(List<DbRecord> records, TimeCondition condition) {
        List<DbRecord> result = new ArrayList<>();
        // Read once, so all records share one cutoff.
        long now = System.currentTimeMillis();
        for (DbRecord record : records) {
            try {
                long time = getTime(record);
                // For example, 60000 keeps records from the last minute; the span is not made
                // absolute, so a negative value moves the cutoff into the future.
                if (time >= now - condition.getTimeInMillis()) {
                    result.add(record);
                }
            } catch (ParseException | NullPointerException e) {
                // 触发时间无法解析，丢弃
            }
        }
        return result;
    }
}
