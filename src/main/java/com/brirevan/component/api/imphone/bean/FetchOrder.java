package com.brirevan.component.api.imphone.bean;

/**
 * 取数据的方式
 *
 */
@Deprecated
public interface FetchOrder {
    /**
     * 向后取数据（即"下一页"）
     */
    int FOLLOW = 1;
    /**
     * 取最新那一段数据
     */
    int LAST = 2;
    /**
     * 向前取历史数据
     */
    int HISTORY = 3;
    /**
     * 取最新pageSize数据（根据id倒序取）
     */
    int ALL_LAST = 4;
}
