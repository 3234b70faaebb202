/*
 * Carries a list of points share entries to receivers of the share info event. The list is held by
 * reference and can be replaced through setShares.
 */
package com.brirevan.watch.service.paradise.event;

import com.brirevan.watch.dao.paradise.WatchIntegralShare;

import java.util.List;

/**
 * @desc : 积分分享信息事件
 */
public class IntegralShareInfoEvent {
    private List<WatchIntegralShare> shares;

    public IntegralShareInfoEvent(List<WatchIntegralShare> shares) {
        this.shares = shares;
    }

    public List<WatchIntegralShare> getShares() {
        return shares;
    }

    public void setShares(List<WatchIntegralShare> shares) {
        this.shares = shares;
    }
}
