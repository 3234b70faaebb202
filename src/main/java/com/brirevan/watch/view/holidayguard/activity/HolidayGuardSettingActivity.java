/*
 * Screen that creates or edits one holiday-guard period for a watch: a theme, a begin and end
 * time, a week mask and a home Wi-Fi, sent to HolidayGuardServiceImpl as a HolidayGuardSet.
 * onCreate binds the views, then init resolves the watch and the helper. initData parses an
 * incoming set from the intent and copies each value twice, into the working fields and into the
 * original* fields that updateSaveButtonState compares to detect changes. Time pickers and child
 * activities write back into the working fields and refresh the labels. On save, validateAndSave
 * and validateInput run class-time, duration and overlap checks, some behind confirmation dialogs,
 * before fillHolidayGuardSet copies the fields into the set for create or update.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.common.util.TimeAndWeekUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.holidayguard.impl.HolidayGuardServiceImpl;
import com.brirevan.watch.third.behavior.holidayguard.HolidayGuardBeh;
import com.brirevan.watch.view.classmode.CommonTitleActivity;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.helper.HolidayGuardHelper;
import com.brirevan.watch.view.timedreminder.activity.TimedRepeatActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

public class HolidayGuardSettingActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String TAG = "HolidayGuardSettingActivity";
	
	/**
	 * showTimePicker and setPickedTime accept only PICK_BEGIN_TIME and PICK_END_TIME; for any
	 * other value they just log an error.
	 */
	public static final int PICK_BEGIN_TIME = 1;
    public static final int PICK_END_TIME = 2;
    public static final int PICK_WEEK = 3;
	
	/**
	 * Request codes for startActivityForResult. REQUEST_THEME and REQUEST_WEEK_REPEAT results are
	 * applied in onActivityResult even without RESULT_OK, while REQUEST_WEEK and REQUEST_WIFI need
	 * RESULT_OK.
	 */
	private static final int REQUEST_WEEK = 10001;
	public static final int REQUEST_THEME = 11;
	public static final int REQUEST_WEEK_REPEAT = 13;
	private static final int REQUEST_WIFI = 10002;
	
	@Bind(R.id.titlebar_guard_setting_top)
	TitleBarView titleBarView;
	
	@Bind(R.id.rl_holiday_guard_theme)
	RelativeLayout hgTheme;
	@Bind(R.id.rl_holiday_guard_begintime)
	RelativeLayout hgBeginTime;
	@Bind(R.id.tv_begin_time)
	TextView txtBeginTime;
	@Bind(R.id.rl_holiday_guard_endtime)
	RelativeLayout hgEndTime;
	@Bind(R.id.tv_end_time)
	TextView txtEndTime;
	@Bind(R.id.rl_setting_week)
	RelativeLayout hgWeek;
	@Bind(R.id.rl_holiday_guard_wifi)
	RelativeLayout hgWifi;
	@Bind(R.id.tv_homewifi)
	TextView hgWifiName;
	@Bind(R.id.tv_hg_week)
	TextView txtWeek;
	@Bind(R.id.tv_setting_notice_hint)
	TextView hgNoticeHint;
	@Bind(R.id.tv_setting_theme)
	TextView settingTheme;
	@Bind(R.id.tv_hg_save)
	TextView saveTxt;
	
	/**
	 * openType is read from the openType intent extra in initData. A missing extra gives 0, which
	 * matches neither constant.
	 */
	public static final int OPEN_TYPE_ADD = 1;
	public static final int OPEN_TYPE_EDIT = 2;
	private int openType = 1;
	
	/**
	 * These are the working values edited on screen, and each originalX mirrors the loaded value
	 * for comparison in updateSaveButtonState. The defaults of 08:00 to 10:00 apply when no set is
	 * passed in.
	 */
	private String themeTitle = "";
	private String originalThemeTitle = "";
	private String beginTime = "08:00";
	private int beginHour = 8;
	private int originalBeginHour = 8;
	private int beginMinute = 0;
	private int originalBeginMinute = 0;
	private String endTime = "10:00";
	private int endHour = 10;
	private int originalEndHour = 10;
	private int endMinute = 0;
	private int originalEndMinute = 0;
	/**
	 * week is a bit mask converted by HandleWeekUtils and TimeAndWeekUtil. 0x1f is the default,
	 * and a value of 0 is refused on save.
	 */
	private int week = 0x1f;
	private int originalWeek = 0x1f;
	private String wifiName = "";
	private String originalWifiName = "";
	/**
	 * wifiMac has no original copy, so changing only the MAC does not count as a change.
	 */
	private String wifiMac = "";
	/**
	 * Both fields hold the same watch, looked up two ways: watchAccount selects the title
	 * resource, and accountWatch supplies the class-time switch and times for the conflict check.
	 */
	private WatchAccount watchAccount;
	private String watchId;
	private WatchAccount accountWatch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_holiday_guard_setting);
        //初始化ButterKnife
        ButterKnife.bind(this);
		
		// init must run before initData: populateViews leads to refreshNoticeHint, which needs
		// holidayGuardHelper to exist.
		init();
		initData();
	}
	@Override
	protected void onResume(){
		super.onResume();
	}
	@Override
	protected void onPause(){
		super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Dismisses all seven dialogs this screen can create.
	 */
	@Override
	protected void releaseDialogs() {
		DialogUtil.dismissDialog(timePickerDialog);
		DialogUtil.dismissDialog(deleteDialog);
		DialogUtil.dismissDialog(conflictDialog);
		DialogUtil.dismissDialog(modifyRemindDialog);
		DialogUtil.dismissDialog(overFourHourDialog);
		DialogUtil.dismissDialog(conflictRemindDialog);
		DialogUtil.dismissDialog(cancelDialog);
	}

	/**
	 * 初始化信息
	 */
	private void init(){
		// Prefers the CurrentWatchId extra and falls back to the current watch when it is empty or
		// missing.
		watchId = getIntent().getStringExtra("CurrentWatchId");
		if (TextUtils.isEmpty(watchId)) {
			watchId = StateManager.getInstance().getCurrentWatchId(
					getApplicationContext());
		}
		watchAccount = AccountInfoApi.getWatchByWatchId(this,watchId);
		accountWatch = StateManager.getInstance().getWatchAccountById(getApplicationContext(), watchId);
		holidayGuardHelper = new HolidayGuardHelper(this);
	}
	
	/**
	 * 加载数据
	 */
	private void initData(){
		// The working theme and the original theme both start from the default string, so a new
		// set only differs here once the user picks another theme.
		themeTitle =  getResources().getString(R.string.holiday_guard_stay_home);
		originalThemeTitle = getResources().getString(R.string.holiday_guard_stay_home);
		Intent intent = getIntent();
		openType = intent.getIntExtra("openType", 0);

		// isIn selects title strings that take no holiday-name argument. It is true for in-ID, and
		// also for en when AppFunSupportUtil.isImoo() returns true.
		boolean isIn = "in-ID".equals(SystemLanguageUtil.getFinalLanguage(this));
		if ("en".equals(SystemLanguageUtil.getFinalLanguage(this)) && AppFunSupportUtil.isImoo()) {
			//imoo 且显示语言为英语时，同样使用 in 版本的标题
			isIn = true;
		}
		// When adding, the title bar's right view (delete) is hidden, and unless isIn the title
		// gets the holiday name from FunSupportUtil.
		if(openType == OPEN_TYPE_ADD){
			titleBarView.setRightTvVisibleOrInvisible(false);
			String title = isIn ?  //isIn 时使用 in 版本的标题
					String.format(getString(R.string.holiday_guard_setting_add_in)):
					String.format(getString(R.string.holiday_guard_setting_add), getString(FunSupportUtil
							.getHolidayTitleResId(watchAccount)));
			titleBarView.setTitleBarViewTitle(title);
		}else{
			String title = isIn ? //isIn 时使用 in 版本的标题
					String.format(getString(R.string.holiday_guard_set_modify_in)) :
					String.format(getString(R.string.holiday_guard_set_modify), getString
							(FunSupportUtil.getHolidayTitleResId(watchAccount)));
			titleBarView.setTitleBarViewTitle(title);
		}
		// The set arrives as a string extra and HolidayGuardHelper parses it. A missing extra
		// leaves holidayGuardSet null, so a fresh set is created below.
		String data = intent.getStringExtra("holidayGuardSet");
		if(data != null){
			holidayGuardSet = HolidayGuardHelper.parseHolidayGuardSet(data);
		}
		if(holidayGuardSet != null){
			try{
				//保存原始主题
				themeTitle = holidayGuardSet.getThemeTitle();
				originalThemeTitle = themeTitle;
				//保存原始开始时间、结束时间
				beginHour = Integer.parseInt((holidayGuardSet.getBeginTime().substring(0, 2)));
				originalBeginHour =  beginHour;
				beginMinute = Integer.parseInt((holidayGuardSet.getBeginTime().substring(3, 5)));
				originalBeginMinute = beginMinute;
				endHour = Integer.parseInt((holidayGuardSet.getEndTime().substring(0, 2)));
				originalEndHour = endHour;
				endMinute = Integer.parseInt((holidayGuardSet.getEndTime().substring(3, 5)));
				originalEndMinute = endMinute;
				//保存原始周期
				week = holidayGuardSet.getWeek();
				originalWeek = week;
				//保存原始wifi名称、wifi mac地址
				wifiName = holidayGuardSet.getWifiName();
				originalWifiName = wifiName;
				wifiMac = holidayGuardSet.getWifiMac();
				populateViews();
			}catch (Exception e){
				LogUtil.e(e);
			}
		}else{
			// A new set receives the defaults at once through fillHolidayGuardSet, for example
			// begin 08:00:00 and end 10:00:00.
			holidayGuardSet = new HolidayGuardSet();
			fillHolidayGuardSet();
		}
	}
	
	/**
	 * Refreshes all labels from the working fields; refreshTimeTexts also rebuilds the beginTime
	 * and endTime strings from the hour and minute fields.
	 */
	private void populateViews() {
		refreshWeekText();
		refreshTimeTexts();
		// An empty Wi-Fi name, or the literal text null, shows the example hint instead of a name.
		if(TextUtils.isEmpty(wifiName) || "null".equals(wifiName)) {
			hgWifiName.setText(getString(R.string.holiday_guard_home_wifi_example));
		}else {
			hgWifiName.setText(wifiName);
		}
		settingTheme.setText(themeTitle);
	}

	@OnClick({R.id.rl_holiday_guard_theme, R.id.rl_holiday_guard_begintime, R.id.rl_holiday_guard_endtime, R.id.rl_setting_week,
			R.id.rl_holiday_guard_wifi, R.id.tv_hg_save, R.id.tv_titleBarView_left, R.id.tv_titleBarView_right})
	@Override
	public void onClick(View v) {
		// A second click within 500 ms is dropped, in addition to the binder's own debouncing.
		if (BusinessUtil.isFastDoubleClick(500)) {
			LogUtil.i("---click too fast---");
			return;
		}
		
		switch (v.getId()) {
		
		case R.id.rl_holiday_guard_begintime:
			showTimePicker(PICK_BEGIN_TIME);
			break;
		
		case R.id.rl_holiday_guard_endtime:
			showTimePicker(PICK_END_TIME);
			break;
		
		// CommonTitleActivity opens in mode 2 with the current theme; the new title comes back in
		// onActivityResult under REQUEST_THEME.
		case R.id.rl_holiday_guard_theme:
			// 主题
			Intent intent = new Intent(HolidayGuardSettingActivity.this, CommonTitleActivity.class);
			intent.putExtra("Title", themeTitle);
			intent.putExtra("Mode", 2);
			startActivityForResult(intent, REQUEST_THEME);
			break;
			
		// The Wi-Fi screen receives the current SSID, BSSID and watch id, and its result is
		// applied only with RESULT_OK.
		case R.id.rl_holiday_guard_wifi:
			// 家的wifi
			String name = wifiName;
			String mac = wifiMac;
			Intent wifiIntent = new Intent(HolidayGuardSettingActivity.this, HolidayGuardWiFiActivity.class);
			wifiIntent.putExtra("SSID", name);
			wifiIntent.putExtra("BSSID", mac);
			wifiIntent.putExtra("CurrentWatchId", watchId);
			startActivityForResult(wifiIntent, REQUEST_WIFI);
			break;
			
		case R.id.rl_setting_week:
			// 周期
			Intent weekIntent = new Intent(HolidayGuardSettingActivity.this, TimedRepeatActivity.class);
			weekIntent.putExtra("week", week);
			startActivityForResult(weekIntent, REQUEST_WEEK_REPEAT);
			break;
		
		// Saving requires a network connection, and a week of 0 stops here with a toast before any
		// other check runs.
		case R.id.tv_hg_save:
			// 保存
			if (!BusinessUtil.isConnectToNet(this)) {
				ToastUtil.toastFail(getString(R.string.timed_reminder_not_connect_net), ToastUtil.LENGTH_SHORT);
				return;
			}
			LogUtil.d("------week------" + week);
			if (week == 0){
				ToastUtil.toastNormal(getString(R.string.sg_repeat_week_null), ToastUtil.LENGTH_SHORT);
			}else{
				validateAndSave();
			}
			break;
		
		// Leaves at once when adding or when nothing changed; otherwise asks first through the
		// cancel dialog. onKeyDown repeats the same logic for the back key.
		case R.id.tv_titleBarView_left:
			if (!updateSaveButtonState() || openType == OPEN_TYPE_ADD) {
				backToMain(0);
			} else {
				showCancelDialog();
			}
			break;
			
		// Adding hides this view, so delete is reached when editing; it also requires a network
		// connection.
		case R.id.tv_titleBarView_right:
			HolidayGuardBeh.reportHolidayGuard(this, 2);
			// 删除
			if (!BusinessUtil.isConnectToNet(this)) {
				ToastUtil.toastFail(R.string.holiday_guard_not_connect_net, ToastUtil.LENGTH_SHORT);
			} else {
				showDeleteDialog();
			}
			break;
			
		default:
			break;
		}
	}
	
	/*
	 * 校验本地条件后保存提交
	 */
	private void validateAndSave(){
		// 开启上课模式且与上课时间段冲突时，提醒用户是否继续设置
		if(accountWatch != null && accountWatch.getOnTimeSwitch() == 1
				&& holidayGuardHelper.isOverlapping(accountWatch.getOffTime(), accountWatch.getOnTime(), beginTime, endTime)){
			// The class-time overlap is checked first, and that dialog's confirm button repeats
			// the duration check, so both warnings can appear one after the other.
			showConflictRemindDialog();
		}else if(holidayGuardHelper.getDurationMillis(beginHour, beginMinute, endHour, endMinute) > 14400000L
				&& holidayGuardHelper.getDurationMillis(beginHour, beginMinute, endHour, endMinute) < 28800000L){
			// 时长大于4小时且小于8小时，提醒用户是否继续设置
			showOverFourHourDialog();
		}else{ // 保存操作
			// Durations outside the open range of 4 to 8 hours save directly. Exactly 4 h
			// (14400000 ms) gives no warning, and 8 h or more goes on to validateInput, which
			// rejects it.
			saveSetting();
		}
	}
	/**
	 * 按打开方式新增或更新
	 */
	private void saveSetting(){
		// fillHolidayGuardSet must run before validateInput, because the overlap check compares
		// holidayGuardSet rather than the fields. New sets get guard status 1, and an openType
		// other than ADD or EDIT saves nothing.
		if (openType == OPEN_TYPE_ADD) {
			fillHolidayGuardSet();
			holidayGuardSet.setGuardStatus(1);
			if (validateInput()) {
				save();
			}
		} else if (openType == OPEN_TYPE_EDIT) {
			fillHolidayGuardSet();
			if (validateInput()) {
				update();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data returns early, so a child activity closed without result data changes
		// nothing.
		if(data == null){
			return;
		}
		
		// Week and theme results are applied before the RESULT_OK check, so they take effect
		// whatever the result code is.
		if (requestCode == REQUEST_WEEK_REPEAT) {
			week = HandleWeekUtils.booleanArrayToWeek(data.getBooleanArrayExtra("weekResult"));
			refreshWeekText();
		}
		if(requestCode == REQUEST_THEME){
			String theme = data.getExtras().getString("newTitleName");
			// The guard tests the current themeTitle; the returned theme is shown and stored as it
			// is.
			if(themeTitle != null){
				settingTheme.setText(theme);
				themeTitle = theme;
				updateSaveButtonState();
			}else{
				LogUtil.i("accountInfo is null");
			}
		}
		
		if (resultCode != RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
		
		case REQUEST_WEEK:
			// Falls back to the default mask 0x1f when the Week extra is missing.
			week = data.getIntExtra("Week", 0x1f);
			refreshWeekText();
			break;
			
		case REQUEST_WIFI:
			Bundle extras = data.getExtras();
			// With no extras, only the label resets: wifiName and wifiMac keep their old values
			// and the save button is not refreshed.
			if(extras == null) {
				hgWifiName.setText(getString(R.string.holiday_guard_home_wifi_example));
				return;
			}
			wifiName = extras.getString("wifiName");
			wifiMac = extras.getString("wifiMac");
			// The name is shown only when both name and MAC are present, but wifiName is stored
			// either way, and validateInput checks only the name.
			if (!TextUtils.isEmpty(wifiName) && !TextUtils.isEmpty(wifiMac)) {
				hgWifiName.setText(wifiName);
			} else {
				hgWifiName.setText(getString(R.string.holiday_guard_home_wifi_example));
			}
			updateSaveButtonState();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 填入HolidayGuardSet
	 */
	private void fillHolidayGuardSet(){
		// Seconds are appended here, so beginTime 09:05 is stored as 09:05:00, the form that
		// initData parses back.
		holidayGuardSet.setWeek(week);
		holidayGuardSet.setBeginTime(beginTime + ":00");
		holidayGuardSet.setEndTime(endTime + ":00");
		holidayGuardSet.setThemeTitle(themeTitle);
		holidayGuardSet.setWatchId(watchId);
		holidayGuardSet.setWifiName(wifiName);
		holidayGuardSet.setWifiMac(wifiMac);
	}
	
	/**
	 * 显示删除对话框
	 */
	private Dialog deleteDialog;
	/**
	 * The right button dismisses the dialog and calls delete; the left button only dismisses it.
	 */
	private void showDeleteDialog(){
		String title = getString(R.string.tip);
		String message = getString(R.string.holiday_guard_setting_delete);
		String btnLeftTxt = getString(R.string.cancel);
		String btnRightTxt = getString(R.string.holiday_guard_setting_delete_confirm);
		DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, message, btnLeftTxt, btnRightTxt);
		confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
			@Override
			public void onLeftClick(Dialog dialog, View v) {
				DialogUtil.dismissDialog(dialog);
			}
			
			@Override
			public void onRightClick(Dialog dialog, View v) {
				DialogUtil.dismissDialog(dialog);
				delete();
			}
		});
		deleteDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
		DialogUtil.showDialog(deleteDialog);
	}
	
	/**
	 * 显示取消对话框
	 */
	private Dialog cancelDialog;
	/**
	 * The left button leaves without saving (showHint 0). The right button runs validateAndSave,
	 * which can still stop on a warning or an error.
	 */
	private void showCancelDialog(){
		String title = getString(R.string.tip);
		String message = getString(R.string.holiday_guard_setting_cancel);
		String btnLeftTxt = getString(R.string.cancel);
		String btnRightTxt = getString(R.string.holiday_guard_setting_cancel_confirm);
		DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, message, btnLeftTxt, btnRightTxt);
		confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
			@Override
			public void onLeftClick(Dialog dialog, View v) {
				DialogUtil.dismissDialog(dialog);
				backToMain(0);
			}
			
			@Override
			public void onRightClick(Dialog dialog, View v) {
				DialogUtil.dismissDialog(dialog);
				validateAndSave();
			}
		});
		cancelDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
		DialogUtil.showDialog(cancelDialog);
	}
	
	/**
	 * 验证
	 */
	private boolean validateInput(){
		// Checks run in order: Wi-Fi name, zero length, negative length, then under 8 h with no
		// overlap. Each failure shows its own toast or dialog and returns false.
		if(TextUtils.isEmpty(wifiName)){
			ToastUtil.toastNormal(getString(R.string.holiday_guard_wifi_notallow_null), ToastUtil.LENGTH_SHORT);// 家的wifi名称不能为空！
			return false;
		}
		// The raw duration is compared with 0: equal times give 0, and a start after the end gives
		// a negative value. getDurationMillis is used for the 8-hour limit.
		if(holidayGuardHelper.getRawDurationMillis(beginHour, beginMinute, endHour, endMinute) == 0){
			ToastUtil.toastNormal(getString(R.string.holiday_guard_setting_notice103), ToastUtil.LENGTH_SHORT);// 开始不能等于结束时间
			return false;
		}else if(holidayGuardHelper.getRawDurationMillis(beginHour, beginMinute, endHour, endMinute) < 0){
			ToastUtil.toastNormal(getString(R.string.holiday_guard_setting_notice101), ToastUtil.LENGTH_SHORT);// 开始时间不能大于结束时间
			return false;
		}else if(holidayGuardHelper.getDurationMillis(beginHour, beginMinute, endHour, endMinute) <= 28800000L
				&& holidayGuardHelper.getDurationMillis(beginHour, beginMinute, endHour, endMinute) != 28800000L){
			// Taken together, the two conditions mean a duration under 28800000 ms (8 h). The new
			// set is then checked against this watch's locally stored guards, and the first
			// conflict returned is shown.
			HolidayGuardInfo holidayGuardInfo = holidayGuardHelper.findConflictingGuard(HolidayGuardServiceImpl
					.getInstance(getApplicationContext()).searchLocalHolidayGuards(watchId), holidayGuardSet);
			if(holidayGuardInfo == null){
				return true;
			}else{
				showConflictDialog(holidayGuardInfo);
				return false;
			}
		}else{
			// Reached for 8 h or more; for example, 08:00 to 16:00 gives 28800000 ms and ends here
			// without saving.
			showModifyRemindDialog();
			return false;
		}
	}
	
	/**
	 * 保存到服务器
	 */
	private void save() {
		// The save button stays disabled while the request runs and is re-enabled on both success
		// and HTTP error.
		saveTxt.setClickable(false);
		HolidayGuardServiceImpl.getInstance(getApplicationContext()).createHolidayGuardAsync(holidayGuardSet)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<String>() {
					@Override
					public void onNext(String guardId) {
						super.onNext(guardId);
						saveTxt.setClickable(true);
						backToMain(1);
						HolidayGuardBeh.reportHolidayGuard(HolidayGuardSettingActivity.this, 9);
					}

					@Override
					public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
						super.onHttpError(e, codeWapper);
						saveTxt.setClickable(true);
						LogUtil.d("------codeWapper.code----->"+codeWapper.code);
						// Codes 1109 and 1003 each get their own message with the code and a
						// closing parenthesis appended; any other code gets a generic
						// connection-failure toast.
						if(codeWapper.code==1109){
							ToastUtil.toastNormal(getString(R.string.holiday_guard_over_limit)+codeWapper.code+")", ToastUtil.LENGTH_SHORT);
						}else if(codeWapper.code==1003){
							ToastUtil.toastFail(getString(R.string.holiday_guard_save_net_error_fail)+codeWapper.code+")", ToastUtil.LENGTH_SHORT);
						}else{
							ToastUtil.toastFail(R.string.fail_connect_internet, ToastUtil.LENGTH_SHORT);
						}
						HolidayGuardBeh.reportHolidayGuard(HolidayGuardSettingActivity.this, 16);
					}
				});
	}
	
	/**
	 * 更新到服务器
	 */
	private void update() {
		// Unlike save, update leaves the save button clickable while the request runs.
		HolidayGuardBeh.reportHolidayGuard(this, 3);
		HolidayGuardServiceImpl.getInstance(getApplicationContext()).updateHolidayGuardAsync(holidayGuardSet)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<String>() {
					@Override
					public void onNext(String string) {
						super.onNext(string);
						HolidayGuardBeh.reportHolidayGuard(HolidayGuardSettingActivity.this, 19);
						backToMain(1);
					}

					@Override
					public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
						super.onHttpError(e, codeWapper);
						ToastUtil.toastFail(R.string.fail_connect_internet, ToastUtil.LENGTH_SHORT);
						HolidayGuardBeh.reportHolidayGuard(HolidayGuardSettingActivity.this, 20);
					}
				});
	}
	
	/**
	 * 删除假日卫士时间段
	 */
	private void delete() {
		// Deletes by the id of the set parsed from the intent.
		HolidayGuardServiceImpl.getInstance(getApplicationContext()).deleteHolidayGuardAsync(holidayGuardSet.getId())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<String>() {
					@Override
					public void onNext(String string) {
						super.onNext(string);
						backToMain(1);
						HolidayGuardBeh.reportHolidayGuard(HolidayGuardSettingActivity.this, 17);
					}

					@Override
					public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
						super.onHttpError(e, codeWapper);
						// The failure toast appends the server code and a closing parenthesis to
						// the message.
						ToastUtil.toastNormal(getString(R.string.holiday_guard_delete_fail)+codeWapper.code+")", ToastUtil.LENGTH_SHORT);
						HolidayGuardBeh.reportHolidayGuard(HolidayGuardSettingActivity.this, 18);
					}
				});
	}

	/**
	 * 时间选择器
	 * @param type 1：开始，2：结束
	 */
	private Dialog timePickerDialog;
	private void showTimePicker(final int type){
		// 弹出时间选择器
		int hour = 0;
		int minute = 0;
		// The picker opens at the current begin or end time; an unknown type is logged and the
		// picker opens at 00:00.
		if (type == PICK_BEGIN_TIME) {
			hour = beginHour;
			minute = beginMinute;
		} else if (type == PICK_END_TIME) {
			hour = endHour;
			minute = endMinute;
		} else {
			LogUtil.e("error type");
		}
		// If a picker is already on screen, a second one is not opened.
		if (DialogUtil.isDialogShowing(timePickerDialog) || DialogUtil.isDialogShowing(timePickerDialog)) {
			return;
		}
		TimeSelectBean timeSelectBean = new TimeSelectBean(getApplicationContext(), hour, minute);
		timeSelectBean.setListener(new TimeSelectBean.OnClickListener() {
			@Override
			public void onLeftClick(Dialog dialog, View v) {
				DialogUtil.dismissDialog(dialog);
			}
			
			@Override
			public void onRightClick(Dialog dialog, View v, int hour, int minute) {
				// The picked time is stored before the dialog closes, which refreshes the labels,
				// the save button and the hint.
				setPickedTime(hour, minute, type);
				DialogUtil.dismissDialog(dialog);
			}
		});
		timePickerDialog = DialogUtil.makeTimeSelectDialog(HolidayGuardSettingActivity.this, timeSelectBean, false);
		DialogUtil.showDialog(timePickerDialog);
	}
	
	private void setPickedTime(int hour, int minute, int type) {
		if (type == PICK_BEGIN_TIME) {
			beginHour = hour;
			beginMinute = minute;
		} else if (type == PICK_END_TIME) {
			endHour = hour;
			endMinute = minute;
		} else {
			LogUtil.e("error type");
		}
		refreshTimeTexts();
	}
	
	@SuppressLint("DefaultLocale")
	private void refreshTimeTexts() {
		// %02d pads each value to two digits, so 9 and 5 give 09:05, the form used by
		// fillHolidayGuardSet and by the overlap check.
		beginTime = String.format("%02d:%02d", beginHour, beginMinute);
		txtBeginTime.setText(beginTime.substring(0, 5));
		endTime = String.format("%02d:%02d", endHour, endMinute);
		txtEndTime.setText(endTime.substring(0, 5));
		// Every time change refreshes both the save button and the duration hint.
		updateSaveButtonState();
		refreshNoticeHint();
	}

	private void refreshWeekText() {
		txtWeek.setText(TimeAndWeekUtil.intWeekToStrWeek(this, week));
		updateSaveButtonState();
	}
	
	private boolean updateSaveButtonState() {
		if (holidayGuardSet == null) {
			return false;
		}
		// Adding always counts as changed, so the save button stays enabled for a new set; when
		// editing, it is enabled only once a field differs from its original.
		boolean isChanged = (openType == OPEN_TYPE_ADD);
		if (!originalThemeTitle.equals(themeTitle)) {
			isChanged = true;
		}
		if (beginHour != originalBeginHour) {
			isChanged = true;
		}
		if (beginMinute != originalBeginMinute) {
			isChanged = true;
		}
		if (endHour != originalEndHour) {
			isChanged = true;
		}
		if (endMinute != originalEndMinute) {
			isChanged = true;
		}
		if (week != originalWeek) {
			isChanged = true;
		}
		if (!wifiName.equals(originalWifiName)) {
			isChanged = true;
		}
		if (isChanged) {
			//修改有效
			saveTxt.setClickable(true);
			saveTxt.setBackgroundResource(R.drawable.bg_btn_yellow_long);
		} else {
			//修改无效
			saveTxt.setClickable(false);
			saveTxt.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
		}
		// The result also decides, in onClick and onKeyDown, whether leaving needs confirmation.
		return isChanged;
	}
	
	private void refreshNoticeHint() {
		// The hint reads hint1, then the range, then a suffix chosen by duration; for example,
		// 08:00-11:00 is 3 h (10800000 ms) and uses hint3.
		String time = beginTime + "-" + endTime;
		hgNoticeHint.setText("");

		boolean b_1 = false;
		boolean b_2_4 = false;
		boolean b_4_8 = false;
		boolean b_8 = false;
		// The buckets are: up to 2 h (7200000 ms) hides the hint, over 2 h and under 4 h uses
		// hint3, 4 h up to under 8 h uses hint4, and 8 h or more uses hint5.
		if(holidayGuardHelper.getDurationMillis(beginHour, beginMinute, endHour, endMinute) < 7200000L || 
				7200000L == holidayGuardHelper.getDurationMillis(beginHour, beginMinute, endHour, endMinute)){ // 不超过2小时
			b_1 = true;
		}else if( (7200000L < holidayGuardHelper.getDurationMillis(beginHour, beginMinute, endHour, endMinute) && holidayGuardHelper.getDurationMillis(beginHour, beginMinute, endHour, endMinute) < 14400000L) ){ // 大于2小时小于4小时
			b_2_4 = true;
		}else if ((14400000L < holidayGuardHelper.getDurationMillis(beginHour, beginMinute, endHour, endMinute) && holidayGuardHelper.getDurationMillis(beginHour, beginMinute, endHour, endMinute) < 28800000L) ||
				(14400000L == holidayGuardHelper.getDurationMillis(beginHour, beginMinute, endHour, endMinute))){ // 4小时及以上且小于8小时
			b_4_8 = true;
		}else if(28800000L <= holidayGuardHelper.getDurationMillis(beginHour, beginMinute, endHour, endMinute) ||
				28800000L == holidayGuardHelper.getDurationMillis(beginHour, beginMinute, endHour, endMinute)){
			b_8 = true;
		}
		if(b_1){ // 不超过2小时
			hgNoticeHint.setVisibility(View.GONE);
		}else if(b_2_4){ // 在2小时到4小时
			hgNoticeHint.setVisibility(View.VISIBLE);
			String str = getResources().getString(R.string.holiday_guard_setting_notice_hint1) + time + getResources().getString(R.string.holiday_guard_setting_notice_hint3);
			hgNoticeHint.setText(str);
		}else if(b_4_8){ // 在4小时到8小时
			hgNoticeHint.setVisibility(View.VISIBLE);
			String str = getResources().getString(R.string.holiday_guard_setting_notice_hint1) + time + getResources().getString(R.string.holiday_guard_setting_notice_hint4);
			hgNoticeHint.setText(str);
		}else if(b_8){ // 8小时及以上
			hgNoticeHint.setVisibility(View.VISIBLE);
			String str = getResources().getString(R.string.holiday_guard_setting_notice_hint1) + time + getResources().getString(R.string.holiday_guard_setting_notice_hint5);
			hgNoticeHint.setText(str);
		}else{
			hgNoticeHint.setVisibility(View.GONE);
		}
	}
	/**
	 * 与已有假日守护时间段冲突的对话框
	 */
	private Dialog conflictDialog;
	private void showConflictDialog(HolidayGuardInfo holidayGuardInfo){
		String title = getString(R.string.holiday_guard_setting_modify_title2);
		// The message is built from conflict1, the other guard's theme, conflict2, its HH:mm-HH:mm
		// range and week text in parentheses, then conflict3.
		String week = HandleWeekUtils.weekToText(HolidayGuardSettingActivity.this, holidayGuardInfo.getWeek());
		String message = getString(R.string.holiday_guard_conflict1) +
				holidayGuardInfo.getThemeTitle() + getString(R.string.holiday_guard_conflict2)+"("+holidayGuardInfo.getBeginTime().substring(0, 5)+
				"-"+holidayGuardInfo.getEndTime().substring(0, 5)+","+week+"),"+getString(R.string.holiday_guard_conflict3);
		String btnText = getString(R.string.i_known);
		SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(title, message, btnText);
		confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
			@Override
			public void onButtonClick(Dialog dialog, View v) {
				DialogUtil.dismissDialog(dialog);
			}
		});
		conflictDialog = DialogUtil.makeSingleBtnConfirmDialog(HolidayGuardSettingActivity.this, confirmBean, false);
		DialogUtil.showDialog(conflictDialog);
	}
	
	/**
	 * 时长达到8小时及以上时的提示框
	 */
	private Dialog modifyRemindDialog;
	@SuppressLint("InflateParams")
	private void showModifyRemindDialog(){
		String title = getString(R.string.tip);
		String message = getString(R.string.holiday_guard_setting_modify);
		String btnText = getString(R.string.i_known);
		SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(title, message, btnText);
		confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
			@Override
			public void onButtonClick(Dialog dialog, View v) {
				DialogUtil.dismissDialog(dialog);
			}
		});
		modifyRemindDialog = DialogUtil.makeSingleBtnConfirmDialog(HolidayGuardSettingActivity.this, confirmBean, false);
		DialogUtil.showDialog(modifyRemindDialog);
	}
	/**
	 * 当开始与结束时间相差时长超过四小时,弹框提醒用户是否继续设置
	 */
	private Dialog overFourHourDialog;
	@SuppressLint("InflateParams")
	private void showOverFourHourDialog(){
		String title = getString(R.string.tip);
		String message = getString(R.string.holiday_guard_setting_over_four_hour);
		String btnLeftTxt = getString(R.string.cancel);
		String btnRightTxt = getString(R.string.holiday_guard_setting_save);
		DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, message, btnLeftTxt, btnRightTxt);
		confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
			@Override
			public void onLeftClick(Dialog dialog, View v) {
				DialogUtil.dismissDialog(dialog);
			}
			
			@Override
			public void onRightClick(Dialog dialog, View v) {
				DialogUtil.dismissDialog(dialog);
				// Confirming skips the duration check and goes straight to saveSetting, where
				// validateInput still runs.
				saveSetting();
			}
		});
		overFourHourDialog = DialogUtil.makeDoubleBtnConfirmDialog(HolidayGuardSettingActivity.this, confirmBean, false);
		DialogUtil.showDialog(overFourHourDialog);
	}
	
	/**
	 * 上课时间跟 假日冲突
	 */
	private Dialog conflictRemindDialog;
	@SuppressLint("InflateParams")
	private void showConflictRemindDialog(){
		String startTime = "";//上课开始时间
		String endTime = "";//上课结束时间
		// Class times are shown as HH:mm only when both are present; otherwise the range appears
		// as a bare dash.
		if(!TextUtils.isEmpty(accountWatch.getOffTime()) && !TextUtils.isEmpty(accountWatch.getOnTime())){
			// offTime is shown as the start and onTime as the end, the same order that
			// validateAndSave passes to isOverlapping.
			startTime = accountWatch.getOffTime().substring(0, 5);
			endTime = accountWatch.getOnTime().substring(0, 5);
		}
		
		String title = getString(R.string.tip);
		String message = getString(R.string.holiday_guard_setting_confilit_remind1)+startTime+"-"+endTime+
				getString(R.string.holiday_guard_setting_confilit_remind2);
		String btnLeftTxt = getString(R.string.cancel);
		String btnRightTxt = getString(R.string.holiday_guard_setting_save);
		DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, message, btnLeftTxt, btnRightTxt);
		confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
			@Override
			public void onLeftClick(Dialog dialog, View v) {
				DialogUtil.dismissDialog(dialog);
			}
			
			@Override
			public void onRightClick(Dialog dialog, View v) {
				DialogUtil.dismissDialog(dialog);
				// 时长大于4小时且小于8小时时,弹框提醒用户是否继续设置
				if((holidayGuardHelper.getDurationMillis(beginHour, beginMinute, endHour, endMinute) > 14400000L) 
						&& holidayGuardHelper.getDurationMillis(beginHour, beginMinute, endHour, endMinute) < 28800000L){
					showOverFourHourDialog();
				}else{ // 保存操作
					saveSetting();
				}
			}
		});
		conflictRemindDialog = DialogUtil.makeDoubleBtnConfirmDialog(HolidayGuardSettingActivity.this, confirmBean, false);
		DialogUtil.showDialog(conflictRemindDialog);
	}

    /***返回主界面的时候带一个参数***/
    private HolidayGuardSet holidayGuardSet;
    private HolidayGuardHelper holidayGuardHelper;
	/**
	 * Returns to HolidayGuardMainActivity and closes this screen. showHint is 1 after a successful
	 * create, update or delete, and 0 when leaving without saving.
	 */
	public void backToMain(int showHint) {
		Intent intent = new Intent(this, HolidayGuardMainActivity.class);
		intent.putExtra("showHint", showHint);
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled like the title bar's left button, and the key is then consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!updateSaveButtonState() || openType == OPEN_TYPE_ADD) {
				backToMain(0);
			} else {
				showCancelDialog();
			}
			return true;
		}
		// Keys other than back keep the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
}
