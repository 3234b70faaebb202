/*
 * Declares the asynchronous start-page fetch and the preference key for its stored parameters.
 */
package com.brirevan.watch.service.startpage;

/**
 * 描述：启动页业务声明类
 *
 */
public interface StartPageService {

    void getStartPageParamsFromWebAsync();

    String startPageParamsKey = "startPageParams";
}
