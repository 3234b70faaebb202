/*
 * Builds H5 page URLs and opens H5 screens. A URL is taken from the gray service's stored entry
 * for its type, or from the caller's gray or default URL. getUrlWithParam then appends language,
 * area code, watch model, app version, brand and mobile id as query parameters. Unless H5Config
 * reports the server domain in use, getHandleH5Url replaces everything up to the first com with
 * the configured H5 domain. The remaining methods forward to H5GrayServiceImpl, H5Config or H5Beh,
 * or start activities, most of them with FLAG_ACTIVITY_NEW_TASK.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.AppConfigApi;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.h5.constant.H5GrayUrls;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.h5.H5Config;
import com.brirevan.component.api.h5.IH5Service;
import com.brirevan.component.api.h5.callback.OnH5EventListener;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.component.api.settings.bean.appconfig.DomainInfo;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.h5.event.NewBaseH5EventManager;
import com.brirevan.h5.service.impl.H5GrayServiceImpl;
import com.brirevan.h5.view.AlipayActivity;
import com.brirevan.h5.view.AppMallMainActivity;
import com.brirevan.h5.view.CirclePageFragment;
import com.brirevan.h5.view.CommonH5Activity;
import com.brirevan.h5.view.IntegralLevelActivity;
import com.brirevan.h5.view.IntegralSquareActivity;
import com.brirevan.h5.view.OfficialNoticeActivity;
import com.brirevan.h5.view.UserExperienceNewActivity;
import com.brirevan.http.HttpDataTool;
import com.brirevan.log.LogUtil;

/**
 * h5对外接口实现
 */
public class H5ServiceImpl implements IH5Service {

	private static final String TAG = "H5ServiceImpl";

	@Override
	public String getH5UrlWithParam(Context context, String defaultUrl) {
		// The parameters are appended first and the domain is rewritten only afterwards, so the
		// rewrite keeps the appended query; getH5Url ends the same way.
		String h5url = getUrlWithParam(context, defaultUrl);
		LogUtil.d(TAG, "h5url:" + h5url);
		if (H5Config.isServerDomain()) {
			return h5url;
		}
		LogUtil.d(TAG, "使用手动输入域名");
		return getHandleH5Url(context, h5url);
	}

	@Override
	public String getH5Url(Context context, int type, String h5GrayUrl, String h5DefaultUrl) {
		// A new gray service with a null listener is built for this lookup, since only the
		// returned string is used.
		String urlByType = new H5GrayServiceImpl(context, null).getUrlByType(type);
		LogUtil.d(TAG, "getH5Url getUrlByType：" + urlByType);
		String h5url = "";
		// The caller's URLs are used only when no stored URL exists and type is not SHOP_MALL. For
		// SHOP_MALL, an empty stored URL goes to getUrlWithParam, which then yields an empty
		// string.
		if (TextUtils.isEmpty(urlByType) && type != H5GrayUrls.H5UrlsType.SHOP_MALL) {
			// Grey accounts get h5GrayUrl; all others get h5DefaultUrl, including when no mobile
			// account is found.
			if (isGreyEnvironment(context)) {
				h5url = getUrlWithParam(context, h5GrayUrl);
			} else {
				h5url = getUrlWithParam(context, h5DefaultUrl);
			}
		} else {
			h5url = getUrlWithParam(context, urlByType);
		}
		LogUtil.d(TAG, "getH5Url final h5url:" + h5url);
		if (H5Config.isServerDomain()) {
			return h5url;
		}
		LogUtil.d(TAG, "使用手动输入域名");
		return getHandleH5Url(context, h5url);
	}

	/**
	 * Example: defaultUrl U gives
	 * U?language=L&areaCode=A&wModel=W&version=V&appBrand=B&mobileId=M, with each value read from
	 * the current account, locale or build. An empty or null defaultUrl returns an empty string
	 * before any of these are read.
	 */
	private String getUrlWithParam(Context context, String defaultUrl){
		if(TextUtils.isEmpty(defaultUrl)){
			LogUtil.d(TAG, "getH5UrlWithParm defaultUrl is null.");
			return "";
		}

		String wModel = AccountInfoApi.getCurrentWatchInnerModel(context);
		// I6 型号以 Y03 上报
		if (wModel.equals("I6")) {
			wModel = "Y03";
		}

		// The first parameter opens with ? and the rest with &, so defaultUrl is expected to carry
		// no query of its own.
		String language = "?language=" +  SystemLanguageUtil.getFinalLanguage(context);
		String areaCode = "&areaCode=" + AreaCodeUtil.getUserAreaCode(context);
		String wModelNew = "&wModel=" + wModel;
		String version = "&version=" + VersionUtil.getFormatVersionName();
		String AppBrand = "&appBrand=" + AppFunSupportUtil.getApkType();
		String mobileId = "&mobileId=" + AccountInfoApi.getMobileId(context);
		return defaultUrl + language + areaCode + wModelNew + version + AppBrand + mobileId;
	}

	@Override
	public String getH5Content(Context context, int type) {
		// Content, like the version below, is looked up by type on a new gray service with no
		// listener and logged before it is returned.
		String h5Content = new H5GrayServiceImpl(context, null).getContentByType(type);
		LogUtil.d(TAG, "h5Content:" + h5Content);
		return h5Content;
	}

	@Override
	public String getH5Version(Context context, int type) {
		String h5Version = new H5GrayServiceImpl(context, null).queryVersionByType(type);
		LogUtil.d(TAG, "h5Version:" + h5Version);
		return h5Version;
	}

	@Override
	public void getAllH5UrlFromServer(Context context) {
		// Asks for every H5 URL, while getIncrH5Url below passes H5Config.getUrlVersion() to the
		// gray service instead.
		new H5GrayServiceImpl(context, null).getAllH5UrlFromServer();
	}

	@Override
	public void getIncrH5Url(Context context) {
		new H5GrayServiceImpl(context, null).getIncrH5Url(H5Config.getUrlVersion());
	}

	@Override
	public void getH5ShopMallUrlFromServer(Context context,
			OnH5EventListener listener) {
		// This is the only call that gives the gray service a real listener, so the outcome of
		// this fetch can reach the caller.
		new H5GrayServiceImpl(context, listener).getH5ShopMallUrlFromServer();
	}

	@Override
	public String getH5CachePath(Context context) {
		return H5Config.getH5CachePath(context);
	}

	@Override
	public void uploadWebViewKeepTime(Context context, long startTime,
			long endTime, String pageId) {
		H5Beh.uploadWebViewKeepTime(context, startTime, endTime, pageId);
	}

	@Override
	public void uploadPerformanceData(Context context, String json) {
		H5Beh.uploadPerformanceData(context, json);
	}

	/**
	 * Both common-H5 starters set H5_SHOPPING_MALL to true, and the next one also adds the watch
	 * id under H5_ASSIGN_WATCHID.
	 */
	@Override
	public void startCommonH5Activity(Context context, String commonUrl) {
		Intent i = new Intent(context, CommonH5Activity.class);
		i.putExtra("H5_COMMON_URL", commonUrl);
		i.putExtra("H5_SHOPPING_MALL", true);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	@Override
	public void startCommonH5AssignWatchId(Context context, String commonUrl,
			String watchId) {
		Intent i = new Intent(context, CommonH5Activity.class);
		i.putExtra("H5_COMMON_URL", commonUrl);
		i.putExtra("H5_SHOPPING_MALL", true);
		i.putExtra("H5_ASSIGN_WATCHID", watchId);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	@Override
	public void startIntegralLevelActivity(Context context) {
		Intent intent = new Intent(context, IntegralLevelActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void startIntegralSquareActivity(Context context, String from) {
		Intent intent = new Intent(context, IntegralSquareActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	@Override
	public void startAlipay(Context context) {
		Intent intent = new Intent(context, AlipayActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void startAppMall(Context context) {
		Intent intent = new Intent(context, AppMallMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void startOfficialNoticeActivity(Context context, String title, String mobileId, String activityId, String url) {
		Intent intent = new Intent(context, OfficialNoticeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("title", title);
		intent.putExtra("mobileId", mobileId);
		intent.putExtra("activityId", activityId);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * Unlike the other start methods, this one adds no NEW_TASK flag, so context is expected to be
	 * an Activity.
	 */
	@Override
	public void startUserExperienceActivity(Context context){
		Intent intent = new Intent(context, UserExperienceNewActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Returns false without asking HttpDataTool when there is no mobile account; otherwise
	 * HttpDataTool decides from the account's authId, passed as a boxed Integer.
	 */
	private boolean isGreyEnvironment(Context context){
		MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context);
		if(mobileAccount != null){
			Integer authId = mobileAccount.getAuthId();
			return HttpDataTool.getInstance(context).isAuthInGrey(authId);
		}
		return false;
	}

	/**
	 * Keeps the text after the first com, drops a grey/ segment, and prefixes the app config's H5
	 * domain. Example: a URL whose host ends in com with path /grey/page keeps /grey/page, which
	 * becomes /page, so the result is the H5 domain followed by /page. An empty URL, or a missing
	 * app config or domain info, yields an empty string. If com is absent, indexOf gives -1 and
	 * the cut starts at index 2.
	 */
	private static String getHandleH5Url(Context context, String h5url){
		if(TextUtils.isEmpty(h5url)){
			LogUtil.d(TAG, "h5url is empty");
			return "";
		}
		String substring2 = h5url.substring(h5url.indexOf("com") + 3);
		// Only the text grey/ is removed, so a grey with no slash after it stays in place.
		if(substring2.contains("grey")){
			substring2 = substring2.replace("grey/", "");
			LogUtil.d(TAG, "去除 grey 后 的 url 是 : " + substring2);
		}
		AppConfigInfo appConfigInfo = AppConfigApi.getAppConfigInfo(context);
		if(appConfigInfo == null){
			LogUtil.d(TAG, "appConfigInfo == null");
			return "";
		}
		DomainInfo domainInfo = appConfigInfo.getDomainInfo();
		if(domainInfo == null){
			LogUtil.d(TAG, "domainInfo == null");
			return "";
		}
		return domainInfo.getAppDomain().getH5Domain() + substring2;
	}

	@Override
	public HomeBaseFragment h5CircleFragment() {
		return CirclePageFragment.newInstance();
	}

	@Override
	public void handleH5ImMessage(Context context, ImMessageData imMessageData) {
		// Only the message payload is posted, under the event name push_data; imMessageData must
		// not be null, or the getMessage call throws.
		NewBaseH5EventManager.postImMessage("push_data", imMessageData.getMessage());
	}
}
