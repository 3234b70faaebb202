/*
 * Wraps the server's list of start-page entries, which is null when the response leaves the list
 * out.
 */
package com.brirevan.watch.net.watch.bean.startpage;

import java.util.List;

/**
 * 启动页参数列表
 */
public class NetStartPageParamResponse {

    private List<StartPageParamsBean> startPageParams;

    public List<StartPageParamsBean> getStartPageParams() {
        return startPageParams;
    }
}
