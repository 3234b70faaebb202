/*
 * Builds RxJava request chains against the baby service for a 4G watch, covering authorization
 * state, firmware version, version details, version tips, 4G switch updates and reporting the
 * current version. A single shared instance holds the application context. The request parameters
 * are assembled from StateManager's current mobile watch and from the watch account's firmware
 * string. When an id or account is missing, a builder returns null, and that null is handed to the
 * service unchanged. Public chains switch back to the Android main thread at the end, so
 * subscribers receive results there.
 */
package com.brirevan.watch.view.baby.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.WatchWiFiApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.baby.Watch4GCurrentVersionUpdataParam;
import com.brirevan.watch.net.watch.bean.baby.Watch4GSwitchAuthorizeStateParam;
import com.brirevan.watch.net.watch.bean.baby.WatchAccountParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVerTipsParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVersionParam;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.baby.bean.Watch4GAutoAuthorizeStateBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionDetailBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionTipsBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 获取4G手表那的升级信息
 * 获取4G手表版本信息
 * 获取4G手表升级内容详情
 */
public class WatchVersion4GControl {

	/**
	 * Created lazily by getInstance with a double null check inside a lock on the class, so
	 * concurrent first calls still construct one instance.
	 */
	private static WatchVersion4GControl instance;

	private Context mContext;

	/**
	 * Only the context passed on the very first call is used. Later calls return the existing
	 * instance and ignore their argument.
	 */
	public static WatchVersion4GControl getInstance(Context context) {
		if (instance == null) {
			synchronized (WatchVersion4GControl.class) {
				if (instance == null) {
					instance = new WatchVersion4GControl(context);
				}
			}
		}
		return instance;
	}

	private WatchVersion4GControl(Context context) {
		// Keeps the application context rather than the caller's, so a passed Activity is not held
		// for the life of the singleton.
		this.mContext = context.getApplicationContext();
	}

	/**
	 * 获取版本更新信息与4G接入权限
	 * 1 获取权限
	 * 2 获取Version
	 * @param watchId 当前手表id
	 * @return 版本信息
	 */
	public Observable<Watch4GVersionBean> getAutoAuthorizeState(String watchId,
																GetWatch4GAuthorizeStateListener authorizeStateListener) {
		LogUtil.i("get4GAutoAuthorizeState = " + watchId);
		WatchAccountParam watchAccountParam = new WatchAccountParam();
		// An empty or null watchId sends a null parameter to the authorization request instead of
		// one with an empty id.
		if (TextUtils.isEmpty(watchId)) {
			watchAccountParam = null;
		} else {
			watchAccountParam.setWatchId(watchId);
		}
		// The authorization result is moved to the main thread so the listener is called there.
		// Its mapped value (always true) is then dropped by versionParamFunc, which rebuilds the
		// version parameter on an io thread from watchId. flatMap starts the second request, and
		// its raw result is converted to a Watch4GVersionBean before returning to the main thread.
		return BabyServiceImpl.getBabyService(mContext)
				.get4GAuthorizeState(watchAccountParam)
				.observeOn(AndroidSchedulers.mainThread())
				.map(createAuthorizeStateCallback(authorizeStateListener))
				.observeOn(Schedulers.io())
				.map(versionParamFunc(watchId))
				.flatMap(requestVersion())
				.map(versionBeanFunc())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 是否支持4G授权
	 */
	public boolean isSupportAuthorize(String watchName, String supportType, String supportModel) {
		return false;
	}

	/**
	 * 是否需要更新
	 */
	public boolean isNeedUpdate(String watchId, String option, String versionId) {
		return false;
	}

	/**
	 * 获取设备信息的版本，用于主动查询版本
	 * @return Observable<Watch4GVersionBean>
	 */
	public Observable<Watch4GVersionBean> getWatchVersion(String watchId) {
		// A null parameter results either from an empty watchId or from buildWatchVersionParam
		// finding no account, firmware or mobile id.
		WatchVersionParam watchVersionParam = TextUtils.isEmpty(watchId) ? null : buildWatchVersionParam(watchId);
		return BabyServiceImpl.getBabyService(mContext)
				.get4GWatchVersion(watchVersionParam)
				.map(versionBeanFunc())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取版本升级内容详情
	 * @param watchId 手表ID
	 * @return Observable<Watch4GVersionDetailBean>
	 */
	public Observable<Watch4GVersionDetailBean> getVersionDetail(String watchId) {
		LogUtil.i("get4GVersionDetail = " + watchId);
		// Unlike getWatchVersion, there is no empty-id check here. buildWatchVersionParam alone
		// decides whether the parameter is null.
		WatchVersionParam watchVersionParam = buildWatchVersionParam(watchId);
		return BabyServiceImpl.getBabyService(mContext)
				.getWatchVersionDetail(watchVersionParam)
				.map(detailBeanFunc())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 获取版本提示信息，语言固定为0
	 */
	public Observable<Watch4GVersionTipsBean> getVersionTips(String mobileId,
															 String watchId,
															 String versionId,
															 int size) {
		// Packs the caller's values unchanged into one request parameter. The server response is
		// converted to a tips bean by tipsBeanFunc.
		WatchVerTipsParam param = new WatchVerTipsParam();
		param.setMobileId(mobileId);
		param.setWatchId(watchId);
		param.setVersionId(versionId);
		param.setSize(size);
		param.setLanguage(0);
		return BabyServiceImpl.getBabyService(mContext)
				.get4GVersionTips(param)
				.map(tipsBeanFunc())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 更新4G权限开关
	 *
	 * @param watchId              手表watch表的唯一标识
	 * @param is4GEnable           手表4G开关 true:开启, false:关闭
	 * @param allowNoNetworkUpdate 下载渠道开关，4G关闭时忽略
	 */
	public Observable<Boolean> updateAuthorizeSwitch(String watchId, boolean is4GEnable, boolean allowNoNetworkUpdate) {
		// The switches are sent as ints: 4G is 1 when enabled and 0 when disabled.
		int enable4G = is4GEnable ? 1 : 0;
		// The download channel is 2 only when both flags are true, otherwise 1. For example,
		// is4GEnable=false with allowNoNetworkUpdate=true gives 1, because the channel is ignored
		// while 4G is off.
		int noNetworkUpdate = is4GEnable && allowNoNetworkUpdate ? 2 : 1;
		// The trailing 2 is the autoFlag that every caller in this class passes.
		final Watch4GSwitchAuthorizeStateParam authorizeStateParam = buildAuthorizeSwitchParam(watchId, enable4G, noNetworkUpdate, 2);
		// The switch update is sent only when hasUseWiFi emits true. The Boolean delivered to the
		// subscriber is that WiFi flag, not the outcome of the update, which runs in its own
		// subscription.
		return WatchWiFiApi.hasUseWiFi(mContext, watchId).map(createNeedConfirmFunc(authorizeStateParam))
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 是否需要弹窗确认
	 * @param watchId 当前手表ID
	 * @return true 需要弹框确认，false 不需要弹框确认
	 */
	public Observable<Boolean> checkWiFiUse(String watchId) {
		// Emits the same flag that updateAuthorizeSwitch checks, without sending any update.
		return WatchWiFiApi.hasUseWiFi(mContext, watchId).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 更新4G权限开关,不管版本
	 *
	 * @param watchId              手表watch表的唯一标识
	 * @param is4GEnable           手表4G开关 true:开启, false:关闭
	 * @param allowNoNetworkUpdate 下载渠道开关，4G关闭时忽略
	 */
	public Observable<Object> syncAuthorizeSwitch(String watchId, boolean is4GEnable, boolean allowNoNetworkUpdate) {
		// Same switch encoding as updateAuthorizeSwitch, but the update is sent without first
		// checking WiFi use.
		int enable4G = is4GEnable ? 1 : 0;
		int noNetworkUpdate = is4GEnable && allowNoNetworkUpdate ? 2 : 1;
		final Watch4GSwitchAuthorizeStateParam authorizeStateParam = buildAuthorizeSwitchParam(watchId, enable4G, noNetworkUpdate, 2);
		return BabyServiceImpl.getBabyService(mContext)
				.sync4GSwitchAuthorizeState(authorizeStateParam)
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 更新4G权限开关,并获取Version
	 *
	 * @param watchId              手表watch表的唯一标识
	 * @param is4GEnable           手表4G开关 true:开启, false:关闭
	 * @param allowNoNetworkUpdate 下载渠道开关，4G关闭时忽略
	 */
	public Observable<Watch4GVersionBean> syncAuthorizeSwitchAndVersion(String watchId,
																		boolean is4GEnable,
																		boolean allowNoNetworkUpdate) {
		int enable4G = is4GEnable ? 1 : 0;
		int noNetworkUpdate = is4GEnable && allowNoNetworkUpdate ? 2 : 1;
		final Watch4GSwitchAuthorizeStateParam authorizeStateParam = buildAuthorizeSwitchParam(watchId, enable4G, noNetworkUpdate, 2);
		// The sync result is used only as a trigger. versionParamFunc ignores it and the chain
		// then fetches and converts the watch version as in getAutoAuthorizeState.
		return BabyServiceImpl.getBabyService(mContext)
				.sync4GSwitchAuthorizeState(authorizeStateParam)
				.map(versionParamFunc(watchId))
				.flatMap(requestVersion())
				.map(versionBeanFunc())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 上报当前手表版本号、下载渠道到后台
	 */
	public void syncCurrentVersion(String watchId, int type, int downChannel, String curVersion, String versionSn) {
		// The caller's curVersion becomes the reported version. The current version sent to the
		// server is instead read from the stored account's firmware inside the builder.
		final Watch4GCurrentVersionUpdataParam currentVersionParamFromAccount = buildCurrentVersionParamFromAccount(mContext, watchId, type, downChannel, curVersion, versionSn);
		// Subscribes here, so the call starts immediately and returns nothing to the caller.
		// Results and HTTP errors are only logged.
		BabyServiceImpl.getBabyService(mContext)
				.sync4GCurrentVersionUpdata(currentVersionParamFromAccount)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<Object>() {
					@Override
					public void onNext(Object object) {
						LogUtil.i("object = " + object);
					}

					@Override
					public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
						// Lets the base subscriber handle the error first, then logs the wrapped
						// code.
						super.onHttpError(e, codeWapper);
						LogUtil.i("codeWapper = " + codeWapper);
					}
				});
	}

	/**
	 * Returns null unless the watch account, the current mobile watch, its mobile id, the firmware
	 * and watchId are all present.
	 */
	private static Watch4GCurrentVersionUpdataParam buildCurrentVersionParamFromAccount(Context context,
																						String watchId,
																						int type,
																						int downChannel,
																						String versionId,
																						String versionSn) {
		LogUtil.i("Watch4GCurrentVersionUpdataParam");
		WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(context, watchId);
		MobileWatch currentMobileWatch = StateManager.getInstance().getCurrentMobileWatch(context);
		if (watchAccount == null || currentMobileWatch == null) {
			LogUtil.i("watchAccount or mobAccount=null");
			return null;
		}
		// Firmware comes from the locally stored account, so it reflects whatever StateManager
		// last recorded for this watch.
		String curVersion = watchAccount.getFirmware();
		String mobileId = currentMobileWatch.getMobileId();
		if (curVersion == null || watchId == null || mobileId == null) {
			LogUtil.i("WatchId or getMobileId or firmware=null");
			return null;
		}
		return createCurrentVersionParam(watchId, mobileId, curVersion, versionId, versionSn, type, downChannel);
	}

	private static Watch4GCurrentVersionUpdataParam createCurrentVersionParam(String watchId,
																			  String mobileId,
																			  String curVersion,
																			  String versionId,
																			  String versionSn,
																			  int type,
																			  int downChannel) {
		LogUtil.i("Watch4GCurrentVersionUpdataParam");
		Watch4GCurrentVersionUpdataParam param = new Watch4GCurrentVersionUpdataParam();
		param.setWatchId(watchId);
		param.setMobileId(mobileId);
		param.setCurVersion(curVersion);
		param.setVersion(versionId);
		// The versionSn argument is sent in the build-time field.
		param.setBuildTime(versionSn);
		param.setType(type);
		param.setDownChannel(downChannel);
		LogUtil.i("Param = " + param);
		return param;
	}

	/**
	 * Used only by updateAuthorizeSwitch. It turns the WiFi-use flag into a side effect that sends
	 * the prepared switch parameter when the flag is true.
	 */
	private Func1<Boolean, Boolean> createNeedConfirmFunc(final Watch4GSwitchAuthorizeStateParam authorizeStateParam) {
		return new Func1<Boolean, Boolean>() {
			@Override
			public Boolean call(Boolean hasUseWiFi) {
				LogUtil.i("dealIsNeedConfirm = " + hasUseWiFi);
				if (hasUseWiFi) {
					LogUtil.i("dealIsNeedConfirm = " + authorizeStateParam);
					// A separate subscription: the outer chain does not wait for this request, and
					// its success or failure does not change the emitted Boolean.
					BabyServiceImpl.getBabyService(mContext)
							.sync4GSwitchAuthorizeState(authorizeStateParam)
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new HttpSubscriber<Object>() {
								@Override
								public void onNext(Object o) {
									super.onNext(o);
								}

								@Override
								public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
									super.onHttpError(e, codeWapper);
								}
							});
				}
				// Passes the WiFi flag through unchanged, whether or not an update was started.
				return hasUseWiFi;
			}
		};
	}

	/**
	 * Returns null when watchId is empty, no mobile watch is current, or that watch has no mobile
	 * id. The null is then sent as the switch parameter.
	 */
	private Watch4GSwitchAuthorizeStateParam buildAuthorizeSwitchParam(String watchId, int enable4G, int noNetworkUpdate, int autoFlag) {
		LogUtil.i("Watch4GSwitchAuthorizeStateParam");
		MobileWatch mobAccount = StateManager.getInstance().getCurrentMobileWatch(mContext);
		if (TextUtils.isEmpty(watchId) || mobAccount == null) {
			return null;
		}
		String mobileId = mobAccount.getMobileId();
		if (watchId == null || mobileId == null) {
			return null;
		}
		return createAuthorizeSwitchParam(mobileId, watchId, enable4G, noNetworkUpdate, autoFlag);
	}

	/**
	 * Copies the already encoded switch values into the request parameter without further checks.
	 */
	private static Watch4GSwitchAuthorizeStateParam createAuthorizeSwitchParam(String mobileId,
																				String watchId,
																				int enable4G,
																				int noNetworkUpdate,
																				int autoFlag) {
		Watch4GSwitchAuthorizeStateParam param = new Watch4GSwitchAuthorizeStateParam();
		param.setMobileId(mobileId);
		param.setWatchId(watchId);
		param.setAuthorizeSwitch(enable4G);
		param.setDownChannelSwitch(noNetworkUpdate);
		param.setAutoFlag(autoFlag);
		LogUtil.i("param = " + param);
		return param;
	}

	/**
	 * Public so callers outside the chains can build the same parameter. It pairs the watch's
	 * stored firmware with the current mobile id.
	 */
	public WatchVersionParam buildWatchVersionParam(String watchId) {
		WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(mContext, watchId);
		MobileWatch currentMobileWatch = StateManager.getInstance().getCurrentMobileWatch(mContext);
		if (watchAccount == null || currentMobileWatch == null) {
			LogUtil.i("watchAccount or mobAccount = null");
			return null;
		}
		String version = watchAccount.getFirmware();
		String mobileId = currentMobileWatch.getMobileId();
		// Any missing value makes the whole parameter null rather than partially filled.
		if (version == null || watchId == null || mobileId == null) {
			LogUtil.i("watchId or mobileId or firmware is null");
			return null;
		}
		WatchVersionParam watchVersionParam = createVersionParam(version, watchId, mobileId);
		LogUtil.i("watchVersionParam = " + watchVersionParam);
		return watchVersionParam;
	}

	private WatchVersionParam createVersionParam(String version, String watchId, String mobileId) {
		WatchVersionParam watchVersionParam = new WatchVersionParam();
		// The device type is always the fixed value "W" for these version requests.
		watchVersionParam.setDevice("W");
		watchVersionParam.setMobileId(mobileId);
		watchVersionParam.setVersion(version);
		watchVersionParam.setWatchId(watchId);
		return watchVersionParam;
	}

	/**
	 * 获取4G授权状态后通知监听
	 */
	private Func1<Watch4GAutoAuthorizeStateBean, Object> createAuthorizeStateCallback(final GetWatch4GAuthorizeStateListener authorizeStateListener) {
		return new Func1<Watch4GAutoAuthorizeStateBean, Object>() {
			@Override
			public Object call(Watch4GAutoAuthorizeStateBean bean) {
				return handleResult(bean);
			}

			public Object handleResult(Watch4GAutoAuthorizeStateBean bean) {
				if (authorizeStateListener != null) {
					authorizeStateListener.onSuccess(bean);
				}
				// The returned true carries no meaning; the next step only needs an emission to
				// proceed.
				return true;
			}
		};
	}

	/**
	 * 获取Version
	 */
	private Func1<Object, WatchVersionParam> versionParamFunc(final String watchId) {
		return new Func1<Object, WatchVersionParam>() {
			@Override
			public WatchVersionParam call(Object o) {
				return buildParam(o);
			}

			public WatchVersionParam buildParam(Object o) {
				LogUtil.i("object = " + o);
				return buildWatchVersionParam(watchId);
			}
		};
	}

	/**
	 * Converts the untyped service result by serializing it to JSON and parsing that back as a
	 * Watch4GVersionBean. A null result stays null.
	 */
	private Func1<Object, Watch4GVersionBean> versionBeanFunc() {
		return new Func1<Object, Watch4GVersionBean>() {
			@Override
			public Watch4GVersionBean call(Object o) {
				return convertVersion(o);
			}

			public Watch4GVersionBean convertVersion(Object o) {
				LogUtil.i("object = " + o);
				if (o != null) {
					Watch4GVersionBean bean = JSONUtil.fromJSON(JSONUtil.toJSON(o), Watch4GVersionBean.class);
					// The release note arrives as a JSON string inside the version data. It is
					// parsed a second time into a detail bean so callers get structured notes.
					bean.setReleaseNoteDetail(JSONUtil.fromJSON(bean.getReleaseNote(), Watch4GVersionDetailBean.class));
					return bean;
				}
				return null;
			}
		};
	}

	/**
	 * Uses the same JSON round trip as versionBeanFunc but without a null check or nested parsing.
	 */
	private Func1<Object, Watch4GVersionDetailBean> detailBeanFunc() {
		return new Func1<Object, Watch4GVersionDetailBean>() {
			@Override
			public Watch4GVersionDetailBean call(Object o) {
				return convertDetail(o);
			}

			public Watch4GVersionDetailBean convertDetail(Object o) {
				LogUtil.i("object = " + o);
				return JSONUtil.fromJSON(JSONUtil.toJSON(o), Watch4GVersionDetailBean.class);
			}
		};
	}

	/**
	 * 根据Version获取版本信息
	 */
	private Func1<WatchVersionParam, Observable<Object>> requestVersion() {
		// Used with flatMap so the version request starts only after the previous step emits its
		// parameter.
		return new Func1<WatchVersionParam, Observable<Object>>() {
			@Override
			public Observable<Object> call(WatchVersionParam watchVersionParam) {
				return fetchVersion(watchVersionParam);
			}

			public Observable<Object> fetchVersion(WatchVersionParam watchVersionParam) {
				return BabyServiceImpl.getBabyService(mContext).get4GWatchVersion(watchVersionParam);
			}
		};
	}

	/**
	 * Uses the same JSON round trip as detailBeanFunc, producing a tips bean.
	 */
	private Func1<Object, Watch4GVersionTipsBean> tipsBeanFunc() {
		return new Func1<Object, Watch4GVersionTipsBean>() {
			@Override
			public Watch4GVersionTipsBean call(Object o) {
				return convertTips(o);
			}
			public Watch4GVersionTipsBean convertTips(Object o) {
				return JSONUtil.fromJSON(JSONUtil.toJSON(o), Watch4GVersionTipsBean.class);
			}
		};
	}

	/**
	 * Callback for the authorization step of getAutoAuthorizeState. onSuccess is invoked on the
	 * main thread before the version request starts.
	 */
	public interface GetWatch4GAuthorizeStateListener {

		/**
		 * 获取授权信息成功
		 * @param autoAuthorizeStateBean 授权信息
		 */
		void onSuccess(Watch4GAutoAuthorizeStateBean autoAuthorizeStateBean);

		/**
		 * 获取授权信息失败
		 */
		void onFail(int code);
	}
}
