/*
 * Callbacks an H5 page host receives for control, pushed data, exit, share, network, back,
 * cancel-button, URL-opening and performance events. Three of them return a boolean.
 */
package com.brirevan.component.api.h5.callback;

import com.brirevan.component.api.h5.bean.H5ItemPerformanceBean;

public interface OnH5EventListener {

    void onH5Control(boolean flag);

    void onH5PushData(String data);

    void onH5Exit();

    boolean onH5Share(String imgUrl);

    boolean onH5NetWorkResult(boolean netUsed);

    void onH5GoBack();

    void onH5ShowCancel(String buttonText);

    boolean onH5OpenUrl(String url);

    void onH5BigData(H5ItemPerformanceBean bean);

}
