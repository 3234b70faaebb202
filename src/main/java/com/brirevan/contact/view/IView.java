package com.brirevan.contact.view;

/**
 * @desc : 公用视图接口
 */
public interface IView {
}
