/*
 * Callbacks the app-manager presenter uses to deliver switch lists, a single cached switch, and
 * the outcome of a switch update.
 */
package com.brirevan.watchappmanager.presenter;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

/**
 * 描述:IAppManagerView
 *
 */
public interface IAppManagerView extends IView {

	void commitUpdateSuccess(UpdateSwitchParam bean);

	/**
	 * Receives the param as it was submitted, plus the error details.
	 */
	void commitUpdateFail(UpdateSwitchParam updateParam, HttpBusinessException exception,
						  CodeWapper codeWapper);

	//显示数据
	void showAppManagerList(List<SwitchBean> systemList, List<SwitchBean> thirdPartList);

	//显示本地SwitchBean
	void showLocalStatusBean(SwitchBean switchBean);
}
