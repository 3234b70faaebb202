/*
 * Handles being forced offline. dealOffLineSkip loads the watches tied to the last logged-out
 * mobile id on an IO thread and keeps those that pass the admin filter. It then records the
 * offline type and message in static fields, raises needDealOffline, and opens the home or bind
 * screen. Those screens later call dealHomepageOffLineDialog or dealNeedBindOffLineDialog, which
 * act only while the flag is raised. They show a dialog or toast, log the account out, open
 * LoginActivity and finish the other activities, clearing the flag through cancelDealOffline.
 */
package com.brirevan.watch.view.homepage.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.brirevan.common.base.AppActivityManager;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.account.bind.NeedBindActivity;
import com.brirevan.watch.view.account.login.activity.LoginActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OffLineDialog {

	/**
	 * Process-wide state shared by every caller. It stays set until cancelDealOffline runs.
	 */
	private static boolean needDealOffline = false;
	/**
	 * Optional custom message for a normal offline, shown once by showOffLineDialog and then
	 * cleared.
	 */
	private static String content;
	/**
	 * Value 0 selects the normal offline title and message, and any other value selects the
	 * generic offline text.
	 */
	private static int offlineType;
	/**
	 * 在账号退出的时候，根据账号查询关系表，决定离线后跳转的页面
	 */
	public static void dealOffLineSkip(final Context context, final int offlineTypes, final String contents) {

		// Observable.just reads the stored id on the caller's thread; the lookups run on the io
		// scheduler, and with no observeOn the subscriber runs there too.
		Observable.just(SharedTool.getInstance(context).getString("LogoutMobileId")).subscribeOn(Schedulers.io())
				.map(new Func1<String, List<MobileWatch>>() {
					@Override
					public List<MobileWatch> call(String aLong) {
						return MobileWatchServiceImpl.getInstance(context).getByMobileId(aLong);
					}
				})
				.map(new Func1<List<MobileWatch>, List<MobileWatch>>() {
					@Override
					public List<MobileWatch> call(List<MobileWatch> mobileWatches) {
						return MobileWatchServiceImpl.filterAdminWatches(mobileWatches);
					}
				})
				.map(new Func1<List<MobileWatch>, List<WatchAccount>>() {
					@Override
					public List<WatchAccount> call(List<MobileWatch> mobileWatches) {
						LogUtil.d("dealOffLineSkip filtered mobileWatches = " + mobileWatches);
						return ((WatchServiceImpl) WatchServiceImpl.getInstance(context)).convertMobileWatches(mobileWatches);
					}
				})
				.subscribe(new BaseSubscriber<List<WatchAccount>>() {
					@Override
					public void onNext(List<WatchAccount> watchAccounts) {
						// The stored id is cleared once results arrive, so a later call does not
						// reuse it.
						SharedTool.getInstance(context).saveString("LogoutMobileId", "");

						LogUtil.d("dealOffLineSkip onNext watchAccounts = " + watchAccounts);

						offlineType = offlineTypes;
						// Empty contents leave any earlier message in place rather than wiping it.
						if (!TextUtils.isEmpty(contents)) {
							content = contents;
						}

						// 处于登录页面时只设置标志位，不跳转
						if (AppActivityManager.getInstance().isTopActivity(LoginActivity.class)) {
							LogUtil.d("dealOffLineSkip top activity is LoginActivity, do not need to dealOffline，" +
									"but need set needDealOffline = true ");
							needDealOffline = true;
							return;
						}

						needDealOffline = true;
						LogUtil.d("dealOffLineSkip() set needDealOffline = true ");

						// A null or empty account list sends the user to the bind screen, and any
						// account sends them home.
						if (watchAccounts != null && watchAccounts.size() > 0) {
							gotoHomeActivity(context);
						} else {
							gotoNeedBindActivity(context);
						}

					}
				});
	}

	private static void gotoNeedBindActivity(Context context) {
		Intent intent = new Intent(context, NeedBindActivity.class);
		intent.putExtra("login.should.check", true);
		// NEW_TASK lets a non-Activity context, such as the application, start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static void gotoHomeActivity(Context context) {
		Intent intent = new Intent(context, XtcHomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 处理离线的业务结束，取消离线处理标志
	 */
	public static void cancelDealOffline(String calledMethodName) {
		needDealOffline = false;
		LogUtil.d("cancelDealOffline() set needDealOffline = false ，called by method : " + calledMethodName);
	}

	public static boolean dealNeedBindOffLineDialog(Context context) {
		LogUtil.d("dealNeedBindOffLineDialog needDealOffline = " + needDealOffline);
		// When the flag is clear nothing happens and false tells the caller no offline handling
		// took place.
		if (!needDealOffline) {
			return false;
		}
		// Logout and navigation run before the toast; type 0 shows the normal message and any
		// other type a failure message.
		dealNeedBindOffLine(context);
		if (offlineType == 0) {
			ToastUtil.toastNormal(R.string.offline_normal_inform_msg, ToastUtil.LENGTH_LONG);
		} else {
			ToastUtil.toastFail(R.string.offline_inform_msg, ToastUtil.LENGTH_LONG);
		}
		return true;
	}

	public static boolean dealHomepageOffLineDialog(Context context) {
		LogUtil.d("dealHomepageOffLineDialog needDealOffline = " + needDealOffline);
		if (!needDealOffline) {
			return false;
		}
		// The flag stays raised here; it is cleared only when the dialog's button or dismissal
		// runs dealHomepageOffLine.
		showOffLineDialog(context, offlineType);
		PopupActivityManager.finishAllActivities();
		return true;
	}

	private static void showOffLineDialog(final Context context, final int offLineType) {
		String confirm = context.getResources().getString(R.string.confirm);
		String normalTitle = context.getResources().getString(R.string.offline_normal_inform_title);
		String normalMsg = context.getResources().getString(R.string.offline_normal_inform_msg);
		String offlineTitle = context.getResources().getString(R.string.offline_inform_title);
		String offlineMsg = context.getResources().getString(R.string.offline_inform_msg);
		String title;
		String msg;

		if (offLineType == 0) {
			//正常离线
			title = normalTitle;
			// A custom message applies only to type 0 and is consumed so a later dialog shows the
			// default text.
			if (!TextUtils.isEmpty(content)) {
				msg = content;
				content = null;//保证content只显示一次之后为空
			} else {
				msg = normalMsg;
			}
		} else {
			title = offlineTitle;
			msg = offlineMsg;
		}
		SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title,
				msg, confirm);
		singleBtnConfirmBean.setContentTextGravity(Gravity.LEFT);
		singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
			@Override
			public void onButtonClick(Dialog dialog, View view) {
				LogUtil.d("skipToOffLineAlertActivity onButtonClick");
				// Removing the dismiss listener first stops dealHomepageOffLine from running
				// twice, once from the click and once from the dismissal.
				dialog.setOnDismissListener(null);
				DialogUtil.dismissDialog(dialog);
				dealHomepageOffLine(context);
			}
		});
		Dialog alertDialog = DialogUtil.makeSingleBtnConfirmDialog(context, singleBtnConfirmBean, false);
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				LogUtil.d("skipToOffLineAlertActivity onDismiss");
				dealHomepageOffLine(context);
			}
		});
		DialogUtil.showDialog(alertDialog);
	}

	/**
	 * 账号绑定页面的离线处理，退出登录并跳转到登录页面
	 */
	private static void dealNeedBindOffLine(Context context) {
		cancelDealOffline("OffLineDialog -> dealNeedBindOffLine()");
		LogUtil.d("dealNeedBindOffLine 设置 needDealOffline = false");

		//切换到登陆页面处理
		MobileServiceImpl.getInstance(context.getApplicationContext()).loginOut();
		LogUtil.d("skip to LoginActivity");
		ActivityStarter.startActivityInNewTask(XtcApplication.getContext(),
				LoginActivity.class,true);
		// Leaves LoginActivity as the only open activity after logout.
		AppActivityManager.getInstance().finishAllExcept(LoginActivity.class);
	}

	/**
	 * 账号首页页面的离线处理，直接跳转到登录页面(关闭所有界面)。
	 */
	private static void dealHomepageOffLine(Context context) {

		cancelDealOffline("OffLineDialog -> dealHomepageOffLine()");
		LogUtil.d("dealHomepageOffLine 设置 needDealOffline = false");

		//切换到登陆页面处理
		MobileServiceImpl.getInstance(context.getApplicationContext()).loginOut();
		LogUtil.d("skip to LoginActivity");
		ActivityStarter.startActivityInNewTask(XtcApplication.getContext(),
				LoginActivity.class,true);
		// Same logout sequence as the bind-page path: the flag is cleared, the account logged out,
		// and LoginActivity started in a new task with every other activity finished.
		AppActivityManager.getInstance().finishAllExcept(LoginActivity.class);
	}

}
