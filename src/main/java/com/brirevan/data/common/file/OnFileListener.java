package com.brirevan.data.common.file;

import com.brirevan.data.common.util.callback.OnDealFileListener;

/**
 * 文件操作结果回调（即OnDealFileListener：onSuccess或onFail(Exception)）
 */
public interface OnFileListener extends OnDealFileListener {
}
