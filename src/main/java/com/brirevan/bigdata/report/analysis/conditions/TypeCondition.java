/*
 * Condition that holds a list of integer event types: setEventType stores the list and returns
 * this for chaining, and getType reports TYPE_NONE for a null or empty list, otherwise 0.
 */
package com.brirevan.bigdata.report.analysis.conditions;

import java.util.List;

public class TypeCondition extends BaseCondition {
    private List<Integer> dataType;

    public TypeCondition setEventType(List<Integer> dataType) {
        this.dataType = dataType;
        return this;
    }

    public List<Integer> getEventType() {
        return dataType;
    }

    @Override
    public int getType() {
        // 未指定事件类型时返回999，否则返回0
        return dataType == null || dataType.size() == 0 ? TYPE_NONE : 0;
    }
}
