/*
 * Keeps records whose trigger time falls between fromMillis and toMillis, in their original order,
 * reading each time through the inherited getTime.
 */
package com.brirevan.bigdata.report.analysis.filter.time;

import com.brirevan.bigdata.report.analysis.conditions.TimeCondition;
import com.brirevan.bigdata.report.db.DbRecord;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 触发时间在 [fromMillis, toMillis] 区间内
 */
public class DurationTimeFilter extends ASortTimeFilter {

    @Override
    public List<DbRecord> filter(List<DbRecord> records, TimeCondition condition) {
        List<DbRecord> result = new ArrayList<>();
        for (DbRecord record : records) {
            try {
                long time = getTime(record);
                // Both ends are inclusive; if fromMillis is greater than toMillis, nothing can
                // match and the result is empty.
                if (time >= condition.getFromMillis() && time <= condition.getToMillis()) {
                    result.add(record);
                }
            } catch (ParseException | NullPointerException e) {
                // 触发时间无法解析，丢弃
            }
        }
        return result;
    }
}
