/*
 * Event that carries an action code and an untyped payload, both set in the constructor; only the
 * action has a getter.
 */
package com.brirevan.watch.view.functionswitch.bean;

/**
 * 上课模式数据变化事件：1 数据已更新，2 获取失败，3 需要刷新
 */
public class ClassModeEvent {

    private int action;

    private Object data;

    public ClassModeEvent(int action, Object data) {
        this.action = action;
        this.data = data;
    }

    public int getAction() {
        return action;
    }
}
