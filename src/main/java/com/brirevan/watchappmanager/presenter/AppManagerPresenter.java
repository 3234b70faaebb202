/*
 * Loads a watch's app switch list from the local cache and the network, filters it and splits it,
 * and hands the result to an IAppManagerView. It also loads a single cached switch and submits
 * switch updates. Every query goes through AppSwitchApi, is bound to RxLifeManager under this
 * class's tag and "on_destroy", and delivers results on the Android main thread. After onDestroy
 * the view is null, so callbacks check it before use.
 */
package com.brirevan.watchappmanager.presenter;

import android.text.TextUtils;

import com.brirevan.common.api.AppSwitchApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 描述:App Manager
 *
 */
public class AppManagerPresenter extends BasePresenter<IAppManagerView> {

	/**
	 * Also the key under which every subscription here is registered with RxLifeManager, so
	 * onDestroy can cancel them together.
	 */
	private static final String TAG = "AppManagerPresenter";

	public AppManagerPresenter(IAppManagerView view) {
		super(view);
	}

	/**
	 * 获取Switch列表，先获取本地数据展示给用户，然后请求网络，刷新UI
	 */
	public void loadSwitchList(final SwitchParam switchParam) {
		// A null param only logs a warning. Otherwise the cached list reaches dispatchList through
		// the listener first, and the network list is dispatched again when it arrives, so the
		// view may receive two lists.
		if (switchParam == null) {
			LogUtil.w(TAG, "param is null");
			return;
		}


		AppSwitchApi.getSwitchBeanLocalThenNet(mApplicationContext, switchParam,
				new IAppSwitchService.LocalSwitchListListener() {

			@Override
			public void onLocalSwitchListListener(List<SwitchBean> list) {
				dispatchList(list);
			}
		}).compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<List<SwitchBean>>() {
					@Override
					public void onNext(List<SwitchBean> switchBeans) {
						super.onNext(switchBeans);
						LogUtil.d(TAG, "net list:" + switchBeans);
						dispatchList(switchBeans);
					}

					@Override
					public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
						super.onHttpError(exception, codeWapper);
						// A failed network request only logs, and no view method is called.
						LogUtil.e(TAG, "getLocalNetAppManagerListSync error:" + exception);
					}
				});
	}

	/**
	 * 加载本地缓存的数据
	 */
	public void loadLocalSwitchList(final String watchId) {
		// Only null stops the call. The cached list is read with type 8, the same value
		// createSwitchParam sets, and goes through dispatchList like the network list.
		if (watchId == null) {
			LogUtil.w(TAG, "bean is null");
			return;
		}

		AppSwitchApi.getSwitchListLocalSync(mApplicationContext, watchId, 8)
				.compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<List<SwitchBean>>() {

					@Override
					public void onNext(List<SwitchBean> switchBeans) {
						super.onNext(switchBeans);
						LogUtil.d(TAG, "local list:" + switchBeans);
						dispatchList(switchBeans);
					}

					@Override
					public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
						super.onHttpError(exception, codeWapper);
						LogUtil.e(TAG, "getLocalAppManagerListSync error:" + exception);
					}
				});

	}


	/**
	 * 加载指定类型的本地数据
	 */
	public void loadLocalSwitchBean(final String watchId, final int systemSwitch) {
		// Unlike loadLocalSwitchList, an empty id also returns early here.
		if (TextUtils.isEmpty(watchId)) {
			LogUtil.e("watchId is null");
			return;
		}

		AppSwitchApi.getSwitchBeanLocalSync(mApplicationContext, watchId, systemSwitch, 8)
				.compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber() {
					@Override
					public void onNext(Object o) {
						// BaseSubscriber is untyped, so the item is cast to SwitchBean.
						showBean((SwitchBean) o);
					}

					public void showBean(SwitchBean switchBean) {
						super.onNext(switchBean);
						LogUtil.d("local SwitchBean:" + switchBean);
						if (view == null) {
							LogUtil.w(TAG, "mIView is null");
							return;
						}
						view.showLocalStatusBean(switchBean);
					}

					@Override
					public void onError(Throwable throwable) {
						super.onError(throwable);
					}
				});

	}

	/**
	 * 移除Display==1的bean
	 */
	private List<SwitchBean> filterDisplay(final List<SwitchBean> list) {
		// Drops null entries and beans whose display is 1, and keeps the order of the rest. A null
		// display is kept: for displays [null, 1, 0], the first and third beans survive.
		List<SwitchBean> appManagerList = new ArrayList<>();
		for (SwitchBean bean : list) {
			if (bean == null) {
				continue;
			}

			if (bean.getDisplay() == null) {
				appManagerList.add(bean);
				continue;
			}

			if (bean.getDisplay() != 1) {
				appManagerList.add(bean);
			}
		}
		return appManagerList;
	}



	/**
	 * 过滤列表并按应用类型拆分后交给View展示
	 */
	private void dispatchList(final List<SwitchBean> list) {
		// A list that CollectionUtil reports as empty returns without calling the view.
		if (CollectionUtil.isEmpty(list)) {
			LogUtil.w(TAG, "list is null");
			return;
		}

		List<SwitchBean> splitList = filterDisplay(list);

		List<SwitchBean> systemList = new ArrayList<>();
		List<SwitchBean> thirdPartList = new ArrayList<>();
		for (SwitchBean bean : splitList) {
			if (bean == null) {
				continue;
			}

			// A null or 0 application type means system. Any other value, such as 2, goes to the
			// third-party list.
			if (bean.getApplicationType()==null || bean.getApplicationType()==0) {
				systemList.add(bean);
			} else {
				thirdPartList.add(bean);
			}
		}

		if (view == null) {
			LogUtil.w(TAG, "mIView is null");
			return;
		}
		view.showAppManagerList(systemList, thirdPartList);

	}

	/**
	 * 提交修改的SwitchBean
	 */
	public void updateSwitch(final UpdateSwitchParam updateParam) {
		if (updateParam == null) {
			LogUtil.w("UpdateSwitchParam is null");
			return;
		}

		LogUtil.d(TAG, "before UpdateSwitchParam:" + updateParam);

		AppSwitchApi.updateSwitchNet(mApplicationContext, updateParam)
				.compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<UpdateSwitchParam>() {

					@Override
					public void onNext(UpdateSwitchParam bean) {
						super.onNext(bean);
						LogUtil.d(TAG, "updateSwitch bean:" + bean);
						if (view == null) {
							LogUtil.w(TAG, "mIView is null");
							return;
						}
						// The view receives the param emitted by the update call, not the one
						// passed in.
						view.commitUpdateSuccess(bean);
					}

					@Override
					public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
						super.onHttpError(exception, codeWapper);
						if (view == null) {
							LogUtil.w(TAG, "mIView is null");
							return;
						}
						// The failure callback gets the original updateParam, so the view knows
						// which change did not go through.
						view.commitUpdateFail(updateParam, exception, codeWapper);
						LogUtil.e("updateSwitch error:" + codeWapper);
					}
				});
	}

	@Override
	public void onDestroy() {
		// The base call nulls the view before the subscriptions are cancelled, so a callback that
		// fires in between only logs.
		super.onDestroy();
		RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
	}
}
