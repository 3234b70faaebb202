/*
 * Both methods return nothing, so their results reach the app only through what the implementation
 * does as a side effect.
 */
package com.brirevan.watch.service.operationpopup;

import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupBean;

/**
 * 运营弹窗：拉取弹窗列表，下载未展示过的弹窗的横幅图片后发出弹窗事件
 */
public interface OperationPopupService {

    void getOperationPopupRecordFromNetAsync(String mobileId);

    void dealWithOnePopupBean(OperationPopupBean operationPopupBean);
}
