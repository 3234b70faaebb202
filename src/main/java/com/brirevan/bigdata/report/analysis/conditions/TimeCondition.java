/*
 * Holds absolute bounds and a relative span in milliseconds, and derives which time filter applies
 * from which fields are set.
 */
package com.brirevan.bigdata.report.analysis.conditions;

/**
 * 时间条件：起止时间与时长（毫秒）。getType 对应 FilterFactory 的过滤器类型
 */
public class TimeCondition extends BaseCondition {

    /**
     * A value of 0 means unset for all three fields; from and to count only when positive.
     */
    private long fromMillis;
    private long toMillis;
    private long timeInMillis;

    public TimeCondition setFromMillis(long fromMillis) {
        this.fromMillis = fromMillis;
        return this;
    }

    public TimeCondition setToMillis(long toMillis) {
        this.toMillis = toMillis;
        return this;
    }

    public TimeCondition setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
        return this;
    }

    public long getFromMillis() {
        return fromMillis;
    }

    public long getToMillis() {
        return toMillis;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    /**
     * 起止时间都有时为 1（区间）；只有起始时间为 4（某时刻之后）；只有截止时间为 5（某时刻之前）；
     * 只有时长时，正数为 3（最近一段时间内），负数为 2（一段时间之前）；都没有为 999
     */
    @Override
    public int getType() {
        // The checks run in this order, so absolute bounds win over the span. For example,
        // from=100, to=0, span=5000 gives 4, and from=0, to=0, span=-5000 gives 2.
        if (fromMillis > 0 && toMillis > 0) {
            return 1;
        }
        if (fromMillis > 0) {
            return 4;
        }
        if (toMillis > 0) {
            return 5;
        }
        if (timeInMillis > 0) {
            return 3;
        }
        if (timeInMillis < 0) {
            return 2;
        }
        return TYPE_NONE;
    }
}
