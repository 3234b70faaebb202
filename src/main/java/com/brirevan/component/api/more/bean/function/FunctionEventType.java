/*
 * Defines integer codes for the kinds of change an item event can carry.
 */
package com.brirevan.component.api.more.bean.function;

/**
 * Codes run from 1 to 5, with 0 unused.
 */
public interface FunctionEventType {
    //切换开关
    int CHANGE_SWITCH = 1;
    //切换副文字图标显示或隐藏
    int CHANGE_SHOW_EXTRA_ICON = 2;
    //切换显示小红点
    int CHANGE_SHOW_RED_POINT = 3;
    //改变副文字
    int CHANGE_EXTRA_TEXT = 4;
    //改变副图标地址
    int CHANGE_EXTRA_ICON_URL = 5;
}
