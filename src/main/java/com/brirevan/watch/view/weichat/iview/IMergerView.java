/*
 * Contract for a merge selection screen. The presenter fills the merge item list and marks
 * selected watch ids. It reports a failure for one watch, a network error with its code wrapper,
 * an unknown error or success. It also passes raw HTTP onNext and onError callbacks and closes the
 * loading dialog.
 */
package com.brirevan.watch.view.weichat.iview;

import android.content.Intent;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.view.weichat.bean.MergerItem;

import java.util.List;

public interface IMergerView extends IView {

    /**
     * 填充合并项列表
     */
    void fillMergerItemList(List<MergerItem> mergerItemList);

    /**
     * 将手表ID加入选中列表
     */
    void addWatchIdInSelectList(String watchId);

    /**
     * 显示合并失败对话框
     */
    void showMergerFailureDialog(String watchId);

    /**
     * 合并过程中发生网络异常处理
     */
    void mergerInNetworkError(CodeWapper wapper);

    /**
     * 合并过程中发生未知错误处理
     */
    void mergerInUnknownError();

    /**
     * 合并操作执行成功
     */
    void mergerOnSuccess();

    /**
     * HTTP 请求 onNext 时执行的操作
     */
    void httpCallbackForOnNext(Intent intent);

    /**
     * HTTP 请求 onError 时执行的操作
     */
    void httpCallbackForOnError();

    /**
     * 隐藏正在加载的对话框
     */
    void dismissLoadingDialog();

}
