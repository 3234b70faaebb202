package com.brirevan.bigdata.report.analysis.interfaces;

import com.brirevan.bigdata.report.analysis.conditions.TimeCondition;
import com.brirevan.bigdata.report.db.DbRecord;

import java.util.List;

/**
 * 按触发时间过滤上报数据
 */
public interface ISortTimeFilter {

    /**
     * @return 满足时间条件的记录；触发时间无法解析的记录被丢弃
     */
    List<DbRecord> filter(List<DbRecord> records, TimeCondition condition);
}
