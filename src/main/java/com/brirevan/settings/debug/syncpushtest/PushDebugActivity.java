/*
 * A debug screen that shows the IM connection state as text and lets the user shut the connection
 * down. On each onResume, and after a close click, refreshImInfo rebuilds the text from
 * ImPhoneApi, the account bean and ThirdPushUtil. A broadcast receiver is registered in onCreate
 * and removed in onDestroy. When sync init finishes, it turns that broadcast into two Handler
 * messages: one updates the close button's text, then one refreshes the info on the main thread.
 * The handler holds the activity only through a weak reference.
 */
package com.brirevan.settings.debug.syncpushtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirevan.common.Constants;
import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.im.core.app.bean.AccountBean;
import com.brirevan.im.core.common.third.ThirdPushUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;

import java.lang.ref.WeakReference;

/**
 * 测试IM收发消息界面
 *
 */
public class PushDebugActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Values for msg.what. TestHandler acts on MSG_UPDATE_CLOSE_BUTTON_TEXT and MSG_REFRESH_INFO
	 * and ignores any other code.
	 */
	private static final int MSG_UPLOAD_BUTTON = 0x1;
	private static final int MSG_START_TEST_BUTTON = 0x2;
	private static final int MSG_CLOSE_IM_BUTTON = 0x3;
	private static final int MSG_UPDATE_CLOSE_BUTTON_TEXT = 0x4;
	private static final int MSG_REFRESH_INFO = 0x5;

	Button closeImButton;

	TextView imInfoText;


	/**
	 * Created in onCreate before the receiver is registered, since the receiver posts through it.
	 * Its pending messages are cleared in onDestroy.
	 */
	private Handler handler;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity_push_debug);
		closeImButton = (Button) findViewById(R.id.close_im_btn);
		imInfoText = (TextView) findViewById(R.id.im_info_tv);
		closeImButton.setOnClickListener(this);
		findViewById(R.id.upload_btn).setOnClickListener(this);
		findViewById(R.id.start_test_btn).setOnClickListener(this);
		handler = new TestHandler(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sync_init_on_finish");
		// With a permission string, only senders holding
		// Constants.BroadcastPermission.Permission_Name can deliver to this receiver. The null
		// scheduler makes onReceive run on the main thread.
		registerReceiver(receiver, intentFilter,
						Constants.BroadcastPermission.Permission_Name,
						null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume, so the text reflects changes made while the screen was hidden.
		refreshImInfo();

	}

	private void refreshImInfo() {
		final String[] imInfoLables = getResources().getStringArray(R.array.im_debug_status_info);
		// Labels are read up to index 13, so a shorter array would throw
		// ArrayIndexOutOfBoundsException. In that case the text is left unchanged. Indices 8 to 12
		// are not used.
		if (imInfoLables.length < 14) {
			return;
		}

		StringBuilder builder = new StringBuilder();

		String label = imInfoLables[0];
		// The first line shows whether the connection is open, the inverse of isClosed, so a
		// closed connection prints false.
		boolean value = !ImPhoneApi.isClosed();
		builder.append(label).append(value).append("\n");

		label = imInfoLables[1];
		value = ImPhoneApi.isLogined();
		builder.append(label).append(value).append("\n");

		label = imInfoLables[2];
		String valueString = ImPhoneApi.getRealHostname();
		builder.append(label).append(valueString).append("\n");

		label = imInfoLables[3];
		int valueInt = ImPhoneApi.getRealPort();
		builder.append(label).append(valueInt).append("\n");

		label = imInfoLables[4];
		valueString = ImPhoneApi.getSdkName();
		builder.append(label).append(valueString).append("\n");

		label = imInfoLables[5];
		valueInt = ImPhoneApi.getSdkVersion();
		builder.append(label).append(valueInt).append("\n");

		label = imInfoLables[6];
		long valueLong = ImPhoneApi.getRegistId();
		builder.append(label).append(valueLong).append("\n");

		label = imInfoLables[7];
		valueString = getAccountInfoText();
		builder.append(label).append(valueString).append("\n\n");

		label = imInfoLables[13];
		valueString = getDeviceToken();
		builder.append(label).append(valueString);

		imInfoText.setText(builder.toString());

	}

	private String getDeviceToken() {
		StringBuilder sb = new StringBuilder();
		// Gives two lines: the push tag followed by " regId: ", then the registration id on its
		// own line.
		sb.append(ThirdPushUtil.getThirdPushTag()).append(" regId: \n").append(ThirdPushUtil.getThirdPushRegId());
		return sb.toString();
	}

	private String getAccountInfoText() {
		// Each field goes through StringBuilder.append, so a null String field prints as null. The
		// IM account id and the state are printed without quotes.
		AccountBean accountBean = ImPhoneApi.getAccountInfo();
		StringBuilder sb = new StringBuilder();
		sb.append("AccountBean{")
						.append("businessId=").append("'").append(accountBean.getBusinessId()).append("'")
						.append(", businessToken=").append("'").append(accountBean.getBusinessToken()).append("'")
						.append(", imAccountId=").append(accountBean.getImAccountId())
						.append(", imAccountToken=").append("'").append(accountBean.getImAccountToken()).append("'")
						.append(", state=").append(accountBean.getState())
						.append("}");
		return sb.toString();
	}






	public String formatFileSize(long size) {
		return Formatter.formatFileSize(getApplicationContext(), size);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.close_im_btn) {
			// Acts only while the connection is open. It exits, switches the button to the
			// open-connection label and refreshes, so the first info line then reads false. A
			// click while closed does nothing.
			if (!ImPhoneApi.isClosed()) {
				ImPhoneApi.exit();
				closeImButton.setText(R.string.open_im_connect);
				refreshImInfo();
			}
		} else if (id == R.id.upload_btn) {

		} else if (id == R.id.start_test_btn) {
			LogUtil.d("do nothing in new im");
		}
	}



	@Override
	protected void releaseDialogs() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(receiver);
		handler.removeCallbacksAndMessages(null);
	}

	private static class TestHandler extends Handler {
		/**
		 * Weak, so a queued message does not keep a destroyed activity in memory. handleMessage
		 * returns early if the activity has been collected.
		 */
		WeakReference<PushDebugActivity> target;
		TestHandler(PushDebugActivity activity) {
			target = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			if (target.get() == null) return;
			int type = msg.what;
			int per = msg.arg1;
			// msg.obj is cast to String, so any message sent to this handler must carry a String
			// or null in obj.
			String msgString = (String) msg.obj;
			switch (type) {
				case MSG_UPDATE_CLOSE_BUTTON_TEXT:
					target.get().closeImButton.setText(msgString);
					break;

				case MSG_REFRESH_INFO:
					target.get().refreshImInfo();
					break;

				default:
					break;
			}
		}
	}

	/**
	 * UI层进度条回调函数
	 */
	public abstract class UpdateProgressListener {

		/**
		 * The varargs array passed to the constructor, stored as is rather than copied. It is
		 * empty when no steps are given.
		 */
		protected int[] progressSteps;

		public UpdateProgressListener(int... steps) {
			this.progressSteps = steps;
		}

		public int[] getProgressSteps() {
			return progressSteps;
		}

		/**
		 * @param progressStep 相当于用户自定义步骤
		 * @param dialogTitleResId 进度条上的文字
		 * @param max 进度条最大值
		 */
		public abstract void onProgress(int progressStep, String dialogTitleResId, double max);
	}


	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				return;
			}

			if (action.equals("sync_init_on_finish")) {
				// A missing extra counts as failure. On success the button offers to close the
				// connection; otherwise it offers to open it.
				boolean isSuccess = intent.getBooleanExtra("is_success", false);
				Message msg = handler.obtainMessage();
				msg.what = MSG_UPDATE_CLOSE_BUTTON_TEXT;
				if (isSuccess) {
					msg.obj = context.getString(R.string.close_im_connect);
				} else {
					msg.obj = context.getString(R.string.open_im_connect);
				}
				// Both messages go to the same handler in order, so the button text is set before
				// the info is rebuilt.
				handler.sendMessage(msg);
				handler.sendEmptyMessage(MSG_REFRESH_INFO);
			}
		}
	};
}
