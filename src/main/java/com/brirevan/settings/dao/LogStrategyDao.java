/*
 * Stores LogStrategy rows in encrypted_watch_3.db, with insert, update, lookup and delete by
 * accountId, and clearing of the whole table.
 */
package com.brirevan.settings.dao;

import android.content.Context;

import com.brirevan.component.api.settings.bean.log.LogStrategy;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

/**
 * 日志捕获、上传策略的db管理类
 *
 */
public class LogStrategyDao extends OrmLiteDao<LogStrategy> {

    /**
     * Overrides update to call updateStrategy, which goes to super.update, so both names reach the
     * same base method without looping.
     */
    @Override
    public boolean update(LogStrategy logStrategy) {
        return updateStrategy(logStrategy);
    }

    public LogStrategyDao(Context context) {
        super(LogStrategy.class, "encrypted_watch_3.db");
    }

    /**
     * 插入日志策略数据
     *
     * @param logStrategy 日志策略
     * @return 插入是否成功
     */
    public boolean insertStrategy(LogStrategy logStrategy) {
        return super.insert(logStrategy);
    }

    /**
     * 根据accountId查找对应的日志策略
     *
     * @param accountId 账号ID
     * @return 返回策略列表
     */
    public List<LogStrategy> queryByAccountId(String accountId) {
        // May return several strategies, since nothing here limits one row per accountId.
        return super.queryByColumnName("accountId", accountId);
    }

    public boolean updateStrategy(LogStrategy logStrategy) {
       return super.update(logStrategy);
    }

    /**
     * 根据accountId删除日志策略信息
     *
     * @param accountId 账号ID
     * @return 返回删除结果
     */
    public boolean deleteByAccountId(String accountId) {
        return super.deleteByColumnName("accountId", accountId);
    }

    /**
     * 清空日志策略表
     *
     * @return 返回清空结果
     */
	public boolean clearAll() {
        // Removes every row for every account, unlike deleteByAccountId.
        return super.clearTableData();
    }

}
