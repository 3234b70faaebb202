/*
 * Condition naming one event type to move to the front, read by SortByPriority.
 */
package com.brirevan.bigdata.report.analysis.conditions;

/**
 * 优先级条件：优先上报的事件类型
 */
public class PriorityCondition extends BaseCondition {

    /**
     * Boxed so that an unset priority is null rather than 0.
     */
    private Integer priority;

    public PriorityCondition setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * 未设置时为 null
     */
    public Integer getPriority() {
        return priority;
    }

    @Override
    public int getType() {
        // Returns 0 once any priority has been set, including a priority of 0.
        return priority == null ? TYPE_NONE : 0;
    }
}
