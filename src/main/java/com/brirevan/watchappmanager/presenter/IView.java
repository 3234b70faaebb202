package com.brirevan.watchappmanager.presenter;

/**
 * 描述:View
 *
 */
public interface IView {

}
