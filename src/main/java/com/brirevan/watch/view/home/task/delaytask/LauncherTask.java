/*
 * Base class for startup tasks. Each subclass supplies doWork(), and execute() runs it
 * synchronously on the calling thread, then returns the task so the caller can chain it or log it
 * by name.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;
import android.content.Context;

/**
 * 启动任务
 *
 */
public abstract class LauncherTask {
    private String taskName;
    //上下文
    protected Context context;

    protected LauncherTask(Activity activity, String taskName) {
        this.taskName = taskName;
        this.context = activity.getApplication();
    }

    public LauncherTask execute() {
        doWork();
        return this;
    }

    public abstract void doWork();

    public String getTaskName() {
        return this.taskName;
    }

    @Override
    public String toString() {
        return "LauncherTask{" +
                "taskName='" + this.taskName + '\'' +
                '}';
    }
}
