/*
 * Keeps records triggered at least |timeInMillis| ago, keeping their input order. Each trigger
 * time is read through the inherited getTime, and records whose time cannot be read are dropped.
 */
package com.brirevan.bigdata.report.analysis.filter.time;

import com.brirevan.bigdata.report.analysis.conditions.TimeCondition;
import com.brirevan.bigdata.report.db.DbRecord;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 触发时间早于 |timeInMillis| 毫秒之前
 */
public class BeforeSomeTimeFilter extends ASortTimeFilter {

    @Override
    public List<DbRecord> filter(List<DbRecord> records, TimeCondition condition) {
        List<DbRecord> result = new ArrayList<>();
        // The current time is read once, so every record is compared with the same cutoff.
        long now = System.currentTimeMillis();
        for (DbRecord record : records) {
            try {
                long time = getTime(record);
                // abs lets the negative span used for type 2 work; for example, -3600000 keeps
                // records from an hour or more ago, inclusive.
                if (time <= now - Math.abs(condition.getTimeInMillis())) {
                    result.add(record);
                }
            } catch (ParseException | NullPointerException e) {
                // 触发时间无法解析，丢弃
            }
        }
        return result;
    }
}
