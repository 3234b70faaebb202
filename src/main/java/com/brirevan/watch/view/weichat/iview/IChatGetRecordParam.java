/*
 * Callbacks reporting a fetched video recording parameter result, or failure.
 */
package com.brirevan.watch.view.weichat.iview;

import com.brirevan.watch.net.watch.bean.weichat.VideoRecordParamRes;

public interface IChatGetRecordParam extends IView {

    void onGetRecordParamSuccess(VideoRecordParamRes videoRecordParamRes);

    void onGetRecordParamFailure();
}
