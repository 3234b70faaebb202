/*
 * Turns a share failure into user feedback: handleShareFailure checks the failure info and its
 * error code, logging and stopping when either is null, showing a short toast for any other code,
 * and, for ERROR_CODE_NO_APP only, building a one-button confirm dialog. The dialog names the
 * target platform when UmengTextController returns a name for it, and its single button just
 * dismisses it.
 */
package com.brirevan.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brirevan.log.LogUtil;
import com.brirevan.share.bean.ShareFailureInfo;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 分享失败业务控制类
 */
public class UmengShareFailedController {

	private static final String TAG = "UmengShareFailedControl";

	/**
	 * 处理分享失败情况
	 *
	 * @param activity         activity
	 * @param shareMedia       分享的平台:微信、QQ、QQ空间等
	 * @param shareFailureInfo 分享失败的信息
	 */
	static void handleShareFailure(Activity activity, SHARE_MEDIA shareMedia, ShareFailureInfo shareFailureInfo) {
		if (shareFailureInfo == null) { // 失败信息错误
			LogUtil.w(TAG, "shareFailureInfo == null");
			return;
		}
		Integer errorCode = shareFailureInfo.getErrorCode();
		// A null code is only logged, so the user sees no feedback.
		if (errorCode == null) {
			LogUtil.w(TAG, "errorCode == null");
		} else if (!errorCode.equals(SocialConstants.ERROR_CODE_NO_APP)) {
			// Every non-null code other than ERROR_CODE_NO_APP ends up here and gets the short
			// toast instead of the dialog.
			LogUtil.i(TAG, "errorCode == " + errorCode);
			ToastUtil.toastNormal(R.string.share_failed_no_app, Toast.LENGTH_SHORT);
		} else {
			// 未安装应用错误
			showShareFailedDialog(activity, shareMedia);
		}
	}

	private static void showShareFailedDialog(Context context, SHARE_MEDIA shareMedia) {
		Resources resources = context.getResources();
		String platformName = UmengTextController.getPlatformName(context, shareMedia);
		String title = resources.getString(R.string.warm_tip);
		// An empty or null platform name falls back to the generic message; otherwise the name is
		// substituted into the share_failed_no_special_app format string.
		String content = TextUtils.isEmpty(platformName) ?
				resources.getString(R.string.share_failed_no_app) :
				String.format(resources.getString(R.string.share_failed_no_special_app), platformName);
		String right = resources.getString(R.string.confirm);
		SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(title, content, right);
		confirmBean.setContentTextGravity(Gravity.CENTER);
		confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
			@Override
			public void onButtonClick(Dialog dialog, View button) {
				DialogUtil.dismissDialog(dialog);
			}
		});
		DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(context, confirmBean, false));
	}

}
