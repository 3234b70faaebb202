/*
 * Presenter for the flow-protection control screen. Each load method asks FlowHelpService for an
 * Observable, binds it to the TAG/on_destroy lifecycle event, switches to the main thread and
 * pushes results into the IFlowHelpControlView. The local-then-net loaders report cached data
 * through a LocalListener callback, and the network result later arrives in the subscriber.
 * loadControl keeps the cached bean in currentBean, so a missing or failed network result can fall
 * back to it, and then to a default bean built for the watch id. postControl sends edited settings
 * and reports success to the view, and onDestroy cancels what was bound under TAG.
 */
package com.brirevan.watch.view.flowhelp.presenter;

import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.flowhelp.FlowHelpService;
import com.brirevan.watch.service.flowhelp.impl.FlowHelpImpl;
import com.brirevan.watch.view.flowhelp.FlowHelpUtils;
import com.brirevan.watch.view.flowhelp.bean.DetailBean;
import com.brirevan.watch.view.flowhelp.bean.GetFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.PostFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.ThresholdConstantBean;
import com.brirevan.watch.view.weichat.presenter.BasePresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class FlowHelpControlPresenter extends BasePresenter<IFlowHelpControlView>{
	private static final String TAG = "FlowHelpControlPresenter";
	/**
	 * Set by loadControl from the local cache, or replaced with the default bean on an HTTP error.
	 * It is the fallback when the network answer has no watch id.
	 */
	private  GetFlowControlBean currentBean;
	private FlowHelpService flowHelpService;
	public FlowHelpControlPresenter(IFlowHelpControlView iFlowHelpControlView) {
		super(iFlowHelpControlView);
		flowHelpService = new FlowHelpImpl(mApplicationContext);
	}
	/**
	 * 从本地及网络加载流程管理数据
	 */
	public void loadControl(final String watchId) {
		if(view == null){
			return;
		}
		// Only the control callback acts here; the detail and threshold callbacks of the shared
		// LocalListener are left empty for this load.
		flowHelpService.getLocalThenNetFlowControl(watchId,new FlowHelpService.LocalListener() {
					@Override
					public void onLocalDetailSuccess(List<DetailBean> data) {

					}

					@Override
					public void onLocalControlSuccess(GetFlowControlBean localData) {
						// A null cache result leaves currentBean unchanged and shows nothing from
						// the cache.
						if (localData == null) {
							LogUtil.w(TAG, "local bean=null");
							return;
						}
						LogUtil.d("local bean" + localData);
						currentBean = localData;
						// isLocal true marks this as cached data; the network result calls
						// showControlView again with false.
						view.showControlView(currentBean, true);
						view.refreshThresholdView(currentBean.getThreshold());
					}

					@Override
					public void onLocalThresholdSuccess(List<ThresholdConstantBean> localData) {

					}
				})
				.compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber() {
					@Override
					public void onNext(Object o) {
						// The raw HttpSubscriber delivers an Object, so it is cast to
						// GetFlowControlBean; any other type would throw ClassCastException here.
						handleBean((GetFlowControlBean)o);
					}

					public void handleBean(GetFlowControlBean control) {
						super.onNext(control);
						if(view == null){
							return;
						}
						LogUtil.d("net bean:" + control);

						// fall back to the cached bean, or a default one when nothing usable is cached
						GetFlowControlBean bean;
						// Example: if the server reply has an empty watch id after a cache hit for
						// the same watch, the cached bean is shown. If there is no usable cache
						// either, FlowHelpUtils.getDefaultControlBean(watchId) is used.
						if(control == null || TextUtils.isEmpty(control.getWatchId())){
							if(currentBean == null || TextUtils.isEmpty(currentBean.getWatchId())){
								bean = FlowHelpUtils.getDefaultControlBean(watchId);
							}else {
								bean = currentBean;
							}
						}else {
							bean = control;
						}

						LogUtil.d("current bean:" + bean);
						view.showControlView(bean, false);
						view.refreshThresholdView(bean.getThreshold());
						// true tells the view the pull refresh finished with a successful network
						// load.
						view.pullRefreshComplete(true);
					}

					@Override
					public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
						super.onHttpError(e, codeWapper);
						LogUtil.e(TAG, e);
						if(view == null){
							return;
						}
						// On an HTTP error the default bean is stored in currentBean itself, so
						// later fallbacks in this presenter reuse it.
						if(currentBean == null || TextUtils.isEmpty(currentBean.getWatchId())){
							currentBean = FlowHelpUtils.getDefaultControlBean(watchId);
						}
						view.showControlView(currentBean, false);
						view.refreshThresholdView(currentBean.getThreshold());
						// false tells the view the refresh ended with an error, even though
						// fallback data is on screen.
						view.pullRefreshComplete(false);
					}
				});
	}

	/**
	 * 加载本地流程防护开关状态
	 */
	public void loadLocalControl(final String watchId) {
		if(view == null){
			return;
		}
		flowHelpService.getLocalFlowControlMessage(watchId)
				.compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<GetFlowControlBean>() {
					@Override
					public void onNext(GetFlowControlBean control) {
						handleBean(control);
					}

					public void handleBean(GetFlowControlBean control) {
						super.onNext(control);
                        if(view == null){
                            return;
                        }
                        GetFlowControlBean bean;
						// Unlike loadControl, there is no currentBean step here: a missing or
						// empty local bean goes straight to the default bean, and currentBean is
						// not updated.
						if(control == null || TextUtils.isEmpty(control.getWatchId())){
							bean = FlowHelpUtils.getDefaultControlBean(watchId);
						}else {
							bean = control;
						}

						view.showControlView(bean, false);
						view.refreshThresholdView(bean.getThreshold());
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// A local read error is only logged, and the view keeps what it already
						// shows.
						LogUtil.e("getLocalFlowControl error:" + e);
					}
				});
	}

	/**
	 * 拉取阈值列表
	 */
	public void loadThresholds() {
		if(view == null){
			return;
		}
		// The cached threshold list is shown first through onLocalThresholdSuccess; the network
		// list then replaces it in onNext.
		flowHelpService.getLocalThenNetThresholdConstant(new FlowHelpService.LocalListener() {
					@Override
					public void onLocalDetailSuccess(List<DetailBean> data) {

					}

					@Override
					public void onLocalControlSuccess(GetFlowControlBean localData) {

					}

					@Override
					public void onLocalThresholdSuccess(List<ThresholdConstantBean> localData) {
						if(view == null){
							return;
						}
						view.showFlowThresholdList(localData);
					}
				})
				.compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<List<ThresholdConstantBean>>() {

					@Override
					public void onNext(List<ThresholdConstantBean> list) {
						super.onNext(list);
                        if(view == null){
                            return;
                        }
						LogUtil.d("getThresholdConstant:" + list);
						view.showFlowThresholdList(list);
					}

					@Override
					public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
						super.onHttpError(e, codeWapper);
						LogUtil.w("getThresholdConstant e:" + e);
						if(view == null){
							return;
						}
						// On an HTTP error the view receives null, so showFlowThresholdList must
						// accept a null list.
						view.showFlowThresholdList(null);
					}
				});
	}

	public void loadDetails(final String watchId){
		// Unlike the other loaders, there is no view check before the request starts; each
		// callback checks view instead.
		flowHelpService.getLocalThenNetFlowDetail(watchId,new FlowHelpService.LocalListener() {
					@Override
					public void onLocalDetailSuccess(List<DetailBean> localData) {
						if(view == null){
							return;
						}
						LogUtil.d("getLocalFlowDetail:" + localData);
						view.showFlowDetailList(localData);
					}

					@Override
					public void onLocalControlSuccess(GetFlowControlBean data) {

					}

					@Override
					public void onLocalThresholdSuccess(List<ThresholdConstantBean> localData) {

					}
				})
				.compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<List<DetailBean>>() {
					@Override
					public void onNext(List<DetailBean> list) {
						super.onNext(list);
                        if(view == null){
                            return;
                        }
						LogUtil.d("getFlowDetail:" + list);
						view.showFlowDetailList(list);
					}

					@Override
					public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
						// HTTP errors go only to the base subscriber, so the view keeps whatever
						// local detail list it already shows.
						super.onHttpError(e, codeWapper);
					}
				});
	}
	/**
	 * 更新手表流程防护数据(开关、阈值)
	 *
	 * @param postBean 流量防护数据实体
	 */
	public void postControl(final PostFlowControlBean postBean) {
		if(view == null){
			return;
		}
		LogUtil.e("PostData:" + postBean);
		flowHelpService.updateWatchFlowControl(postBean)
				.compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber() {
					@Override
					public void onNext(Object o) {
						// The server response is only cast and logged; the view is refreshed from
						// postBean, the data that was sent, not from the response.
						handleBean((GetFlowControlBean) o);
					}

					public void handleBean(GetFlowControlBean localData) {
						super.onNext(localData);
						LogUtil.d("updateData:" + localData);
						if(view == null){
							return;
						}
						// The threshold view is refreshed only when the posted bean carries a
						// threshold, so an update without one leaves the shown threshold as it is.
						if (postBean.getThreshold() != null) {
							view.refreshThresholdView(postBean.getThreshold());
						}
						view.saveSuccess(postBean);
					}

					@Override
					public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
						super.onHttpError(e, codeWapper);
						// A failed update is only logged; saveSuccess is not called, and the view
						// gets no failure callback from here.
						LogUtil.e("updateData error:" + e);
					}
				});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the subscriptions that the load and post methods bound under TAG and on_destroy.
		RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
	}
}
