/*
 * Bridges BigDataActivity and BigDataRepository. It reads the page size from the activity, fetches
 * one page of records, recounts pages when asked, and pushes the results back. Any exception
 * during this is caught and only logged, so the list keeps whatever it showed before.
 */
package com.brirevan.settings.debug.bigdata;

import android.util.Log;

import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.log.LogUtil;

import java.util.List;

final class BigDataPresenter {

    private BigDataActivity activity;

    BigDataPresenter(BigDataActivity activity) {
        this.activity = activity;
    }

    /**
     * 查询并显示列表
     *
     * @param index 页码，为负数时从第一页查询并重新计算页数
     */
    void queryAndShow2(int index) {
        try {
            int pageSize = activity.getPageSize();
            // A size of 0 would divide by zero in the page count below, so it is raised to 1.
            if (pageSize == 0)
                pageSize = 1;
            //表示从第几个页面开始 例如index为2，页面大小为32，则从第64条开始
            long firstPageIndex = index;

            // -1 is the refresh signal and loads page 0.
            if (index == -1)
                firstPageIndex = 0;

            List<DbRecord> records = BigDataRepository.queryPage(firstPageIndex, pageSize);//查询数据列表

            // The page count is count divided by size, rounded up; for example, 70 records at 32
            // per page give 2 full pages plus 1 for the remaining 6, so 3.
            if (index < 0) {
                int count = (int) BigDataRepository.getCount();//获取所有大数据条数
                int pageCount = count / pageSize;
                if (count % pageSize != 0)
                    pageCount++;//如果余数不为0，则再加一页

                activity.updatePageCount(pageCount);//更新页数
            }
            activity.showRecords(records);
        } catch (Exception e) {
            LogUtil.d("查询大数据页面 queryAndShow()方法出现异常" + Log.getStackTraceString(e));
        }
    }
}
