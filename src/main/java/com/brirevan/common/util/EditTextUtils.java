/*
 * Wires EditText fields to input rules and to the visibility and clickable state of a delete icon
 * and a confirm label. Both setInputFilter and the five-argument fixInputType follow the same
 * steps. Each focuses the field and requests the keyboard after a delay. It then syncs the icon
 * and label once and adds a TextWatcher that re-syncs them on every change. The name filter caps
 * length in GB2312 bytes and strips regex matches, keeping the last accepted text and cursor
 * position in static fields shared by every field using it. The phone variant restricts keys to a
 * resource digit set and to 20 characters.
 */
package com.brirevan.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 输入框输入限制：字符过滤 与 字符数量
 */
public class EditTextUtils {
	/**
	 * Byte cap for text that is not Chinese. Every setInputFilter call resets it to 8 or 16, so
	 * the most recent call decides the cap for all fields.
	 */
	public static int  mMaxContactNameLength = 16;

	/**
	 * Last text accepted by the watcher and its length as the cursor position; being static, they
	 * are shared by all fields filtered at the same time.
	 */
	private static String initialStr = "";
	private static int initialSelEndIndex;

	// 按正则过滤并限制长度的输入监听
	public static void setInputFilter(final Context context,final EditText inputEt, final ImageView delImageView,final TextView rightTextView, final String regEx, final int maxLength) {
		if (FunSupportUtil.isInternalSeriesWatch(context)) {
			mMaxContactNameLength = 8;
		}else {
			mMaxContactNameLength = 16;
		}

		showSoftInputFromWindow(inputEt);
		// 监听前先按当前内容初始化按钮状态
		setCenterDelAndTrue(context, inputEt, delImageView, rightTextView, 0);
		inputEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int maxCountLen = 0;
				String charSequence = inputEt.getText().toString();
				setCenterDelAndTrue(context, inputEt, delImageView, rightTextView, 0);
				// Chinese text uses the caller's maxLength and other text uses the shared cap,
				// both counted in GB2312 bytes. A Chinese character takes two bytes and ASCII one,
				// so a 16-byte limit fits 8 Chinese or 16 ASCII characters.
				if (StringUtils.isChinese(charSequence)) {
					maxCountLen = maxLength;
				} else {
					maxCountLen = mMaxContactNameLength;
				}

				if (getLengthStringByGB2312(charSequence) > maxCountLen) {
					try {
						// Truncates to maxCountLen GB2312 bytes. The setText below fires this
						// watcher again re-entrantly, and that nested pass then sees text within
						// the limit.
						initialStr = CutStringUtil.substring(charSequence, maxCountLen, "gb2312");
						charSequence = initialStr;
						inputEt.setText(initialStr);
						initialSelEndIndex = initialStr.length();
						inputEt.setSelection(initialSelEndIndex);
					} catch (UnsupportedEncodingException e) {
						LogUtil.e(e);
					}
				}

				// Every match of regEx is removed, so the pattern describes disallowed characters;
				// the cursor is then put back at the last accepted length.
				if (regEx != null) {
					// 将用户输入所有不属于输入字符全部去掉
					String tempStr = stringFilter(charSequence, regEx);
					if (!charSequence.equals(tempStr)) {
						inputEt.setText(tempStr);
						inputEt.setSelection(initialSelEndIndex);
					}
				}

				if (maxCountLen != 0) {
					// Checks charSequence as possibly truncated above, and if it is still over the
					// cap, restores the last accepted text.
					if (getLengthStringByGB2312(charSequence) > maxCountLen) {
						inputEt.setText(initialStr);
						// 设置光标停留段为输入字符的长度
						inputEt.setSelection(initialSelEndIndex);
					}
				}

				// Records the field's final text after any rewrites, so the next over-length edit
				// can be rolled back to it.
				initialStr = inputEt.getText().toString();
				// 设置光标停留段为输入字符的长度
				initialSelEndIndex = initialStr.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	public static void setInputFilter(final EditText inputEt, final ImageView delImageView, final String regEx, final int maxLength) {
		// With no context and no label, only the delete icon is kept in sync.
		setInputFilter(null, inputEt, delImageView, null, regEx, maxLength);
	}

	/**
	 * 获取字符串按GB2312编码的字节长度
	 */
	public static int getLengthStringByGB2312(String value) {
		try {
			// A null value or an unsupported charset is caught and yields 0, which passes any
			// length check.
			return value.getBytes("gb2312").length;
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return 0;
	}

	/**
	 * 过滤特殊字符
	 */
	private static String stringFilter(String str, String regEx) throws PatternSyntaxException {
		// 清除掉所有特殊字符
		return Pattern.compile(regEx).matcher(str).replaceAll("");
	}

	/**
	 * EditText 更改为电话号码输入
	 */
	public static void fixInputType(final Activity activity, final EditText et, final ImageView delImageView) {
		// No confirm label and a minimum length of 0.
		fixInputType(activity, et, delImageView, null, 0);
	}

	/**
	 * EditText 更改为电话号码输入
	 * @param et EditText
	 */
	public static void fixInputType(final Activity activity, final EditText et, final ImageView delImageView,final TextView rightTextView, final int minSupportLength) {
		showSoftInputFromWindow(et);

		setCenterDelAndTrue(activity, et, delImageView, rightTextView, minSupportLength);
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setCenterDelAndTrue(activity, et, delImageView, rightTextView, minSupportLength);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Only characters in the phoneStrict resource can be typed, and the length filter caps the
		// field at 20 characters; setFilters replaces any filters set before.
		et.setKeyListener(DigitsKeyListener.getInstance(ResUtil.getString(activity, R.string.phoneStrict)));
		et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)} );//最多输入20个字符
	}

	public static void fixInputType(final EditText et, final String phoneStrict) {
		et.setKeyListener(DigitsKeyListener.getInstance(phoneStrict));
	}

	/**
	 * 使用软键盘
	 *
	 * @param editText
	 */
	public static void showSoftInputFromWindow(final EditText editText) {
		// 设置edittext可以获取焦点
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();

		final InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard request runs 500 ms later and is delivered on the main thread, where view
		// calls must run.
		Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Long>() {
			
			@Override
			public void onNext(Long value) {
				if (null != inputManager) {
					inputManager.showSoftInput(editText, 0);
				}
			}
		});
	}
	
	/**
	 * Shows the delete icon only when the field has text. The label turns normal and clickable
	 * once the length reaches minSupportLength, and gray and unclickable otherwise; with
	 * minSupportLength 3, "12" stays gray and "123" enables it. An empty field always leaves the
	 * label gray, and a null label or context leaves it untouched.
	 */
	private static void setCenterDelAndTrue(Context context, EditText et, ImageView delImageView, TextView rightTextView, int minSupportLength) {
		String content = et.getText().toString();
		if (!TextUtils.isEmpty(content)) {
			delImageView.setVisibility(View.VISIBLE);
			if (rightTextView == null || context == null) { return;}
			if (content.length() < minSupportLength) {
				rightTextView.setTextColor(context.getResources().getColor(R.color.edit_dialog_sure_view_gray));
				rightTextView.setClickable(false);
			}else {
				rightTextView.setTextColor(context.getResources().getColor(R.color.edit_dialog_sure_view_normal));
				rightTextView.setClickable(true);
			}
		}else {
			delImageView.setVisibility(View.GONE);
			if (rightTextView == null || context == null) { return;}
			rightTextView.setTextColor(context.getResources().getColor(R.color.edit_dialog_sure_view_gray));
			rightTextView.setClickable(false);
		}
	}
}
