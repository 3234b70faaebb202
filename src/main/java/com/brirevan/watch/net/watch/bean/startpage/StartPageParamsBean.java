/*
 * Single-string holder with a getter only, so the value is never changed here.
 */
package com.brirevan.watch.net.watch.bean.startpage;

/**
 * 启动页参数项，v 为 StartPageParam 的 JSON
 */
public class StartPageParamsBean {

    private String v;

    public String getV() {
        return v;
    }
}
