/*
 * Callbacks that FlowHelpControlPresenter uses to push flow-protection data into the screen. They
 * cover control state with a local-or-network flag, the threshold and detail lists, the current
 * threshold value, save results and the end of a pull refresh.
 */
package com.brirevan.watch.view.flowhelp.presenter;

import com.brirevan.watch.view.flowhelp.bean.DetailBean;
import com.brirevan.watch.view.flowhelp.bean.GetFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.PostFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.ThresholdConstantBean;
import com.brirevan.watch.view.weichat.iview.IView;

import java.util.List;

public interface IFlowHelpControlView extends IView{

	/**
	 * 加载开关数据
	 *
	 * @param isLocal 是否为本地缓存
	 */
	public void showControlView(GetFlowControlBean control, boolean isLocal);
	/**
	 * 显示阈值列表
	 */
	public void showFlowThresholdList(List<ThresholdConstantBean> thresholdBeanList);

	void showFlowDetailList(List<DetailBean> detailBeanList);
	/**
	 * 刷新阈值显示
	 */
	public void refreshThresholdView(int threshold);
	/**
	 * 保存开关成功
	 */
	public void saveSuccess(PostFlowControlBean postBean);

	/**
	 * Called with true after a network control load and with false after its HTTP error.
	 */
	void pullRefreshComplete(boolean result);
}
