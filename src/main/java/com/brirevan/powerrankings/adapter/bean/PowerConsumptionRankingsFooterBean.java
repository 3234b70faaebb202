/*
 * Carries the note text that the adapter shows in the footer row of the rankings list.
 */
package com.brirevan.powerrankings.adapter.bean;

/**
 * description：电量排行榜尾部数据占位实体类
 * <p>
 */

public class PowerConsumptionRankingsFooterBean {
    String noteTips;

    public String getNoteTips() {
        return noteTips;
    }

    public void setNoteTips(String noteTips) {
        this.noteTips = noteTips;
    }
}
