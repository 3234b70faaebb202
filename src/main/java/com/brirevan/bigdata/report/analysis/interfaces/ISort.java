package com.brirevan.bigdata.report.analysis.interfaces;

import com.brirevan.bigdata.report.db.DbRecord;

import java.util.List;

/**
 * 上报数据的排序方式
 */
public interface ISort {

    /**
     * @return 排序（及过滤）后的新列表，不改动传入的列表
     */
    List<DbRecord> sort(List<DbRecord> records);
}
