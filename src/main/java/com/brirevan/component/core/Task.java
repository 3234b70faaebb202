package com.brirevan.component.core;

/**
 * @Description: 各模块任务下发至组件化控制
 */
public interface Task {

	/**
	 * 任务执行
	 */
	void execute();

    /**
     * 清除所有监听
     */
    void clearAll();
}
