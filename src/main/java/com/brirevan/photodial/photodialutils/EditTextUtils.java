/*
 * Sets up an EditText for an input dialog. It focuses the field, opens the keyboard after 500 ms,
 * shows or hides a clear icon and a confirm button as the text changes, and on each change keeps
 * the text within a GB2312 byte limit and a regex filter. The last accepted text and cursor
 * position sit in two static fields, so every EditText set up here shares them.
 */
package com.brirevan.photodial.photodialutils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.R;
import com.brirevan.common.util.CutStringUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class EditTextUtils {
	/**
	 * The last accepted text, which is put back when an edit ends up over the limit. It is shared
	 * by all listeners because the field is static.
	 */
	private static String initialStr = "";// 初始Str
	/**
	 * Cursor position to restore, kept equal to the length of initialStr.
	 */
	private static int initialSelEndIndex;

	/**
	 *
	 * @param context
	 * @param inputEt
	 *            EditText的引用
	 * @param delImageView
	 *            中心X的引用
	 * @param rightTextView
	 *            确定TextView的引用
	 * @param regEx
	 *            正则表达式，如果是null则不过滤
	 * @param maxLength
	 *            EditText允许输入的最大长度,一个汉字(或者全角字符)为两个单位
	 */
	public static void setInputFilter(final Context context,
			final EditText inputEt, final ImageView delImageView,
			final TextView rightTextView, final String regEx,
			final int maxLength) {

		// Focus and the keyboard come first, then the initial button state.
		EditTextUtils.showSoftInputFromWindow(inputEt);

		// 选填项, 首次进入, 文本为空时不显示"确定"的按钮
		EditTextUtils.setCenterDelAndTrue(context, inputEt, delImageView,
				rightTextView, 0);

		// Calling setText inside onTextChanged runs this listener again with the new text. That
		// nested run sees text within the limit and only refreshes the shared state.
		inputEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// A maxLength of 0 skips the later revert check.
				int length = maxLength;
				String editStr = inputEt.getText().toString();

				// 选填项, 文本变化时, 文本为空时不显示"确定"的按钮
				EditTextUtils.setCenterDelAndTrue(context, inputEt,
						delImageView, rightTextView, 0);

				// GB2312 counts a Chinese character as 2 bytes and ASCII as 1. With maxLength 10,
				// five Chinese characters make 10 bytes and pass, while a sixth makes 12 bytes and
				// is cut.
				if (EditTextUtils.getLengthStringByGB2312(editStr) > length) { // 当输入字符个数超过限制的大小时，进行截断操作
					try {
						// Text that is too long is cut to length using GB2312 byte counting. The
						// check below then reverts to the last accepted text if the result is
						// still over the GB2312 limit.
						initialStr = CutStringUtil.substring(editStr, length, "gb2312");
						editStr = initialStr;
						inputEt.setText(initialStr);
						initialSelEndIndex = initialStr.length();
						inputEt.setSelection(initialSelEndIndex);
					} catch (UnsupportedEncodingException e) {
						LogUtil.e(e);
					}
				}

				// The regex matches the characters to remove. For example, "[^a-zA-Z0-9]" keeps
				// only letters and digits.
				if (regEx != null) {
					String stringFilter = EditTextUtils.stringFilter(editStr,
							regEx);
					if (!editStr.equals(stringFilter)) { //设置新的截取的字符串
						inputEt.setText(stringFilter);
						inputEt.setSelection(initialSelEndIndex);
					}
				}

				// Checks again after filtering, and reverts to the last accepted text and cursor
				// if the byte count is still over the limit.
				if (length != 0
						&& EditTextUtils.getLengthStringByGB2312(editStr) > length) {
					inputEt.setText(initialStr);
					inputEt.setSelection(initialSelEndIndex);
				}

				// Whatever the field now holds becomes the new baseline for the next edit.
				initialStr = inputEt.getText().toString();
				initialSelEndIndex = initialStr.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * @see EditTextUtils#setInputFilter(Context, EditText, ImageView,
	 *      TextView, String, int)
	 */
	public static void setInputFilter(final EditText inputEt,
			final ImageView delImageView, final String regEx, final int maxLength) {
		// With a null context and confirm view, setCenterDelAndTrue only toggles the clear icon.
		EditTextUtils.setInputFilter(null, inputEt, delImageView, null, regEx, maxLength);
	}

	/**
	 * 计算字符串长度
	 * @param str 长度字符串
	 * @return GB2312 编码下的字节数
	 */
	public static int getLengthStringByGB2312(String str) {
		try {
			// If encoding fails, this returns 0, which lets the text pass both length checks.
			return str.getBytes("gb2312").length;
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return 0;
	}

	/**
	 * 过滤字符
	 * @param str 操作的字符串
	 * @param regEx 正则表达式
	 * @return str
	 * @throws PatternSyntaxException
	 */
	private static String stringFilter(String str, String regEx)
			throws PatternSyntaxException {
		// The pattern is compiled on every call, so a bad regex throws PatternSyntaxException out
		// of the text listener.
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(str);
		return matcher.replaceAll("");
	}

	/**
	 * 显示软键盘
	 * @param editText EditText引用
	 */
	public static void showSoftInputFromWindow(final EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		final InputMethodManager inputManager = (InputMethodManager) editText
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard request is delivered on the main thread 500 ms after focus is requested.
		Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<Long>() {
					@Override
					public void onNext(Long aLong) {
						// If no input manager is available, no keyboard is shown.
						if (inputManager != null) {
							inputManager.showSoftInput(editText, 0);
						}
					}
				});
	}

	/**
	 * 选填项, 文本变化时, 文本为空时不显示"确定"的按钮
	 * @param context 上下文
	 * @param inputEt EditText的引用
	 * @param delImageView 中心X的引用
	 * @param rightTextView 确定TextView的引用
	 * @param minLength 若文本的长度小于指定的长度, 则禁用"确定"
	 */
	private static void setCenterDelAndTrue(Context context,
			EditText inputEt, ImageView delImageView, TextView rightTextView,
			int minLength) {
		String editStr = inputEt.getText().toString();
		// Both callers in this class pass minLength 0. Since length < 0 never holds, any non-empty
		// text enables confirm.
		if (!TextUtils.isEmpty(editStr)) {
			delImageView.setVisibility(View.VISIBLE);
			if (rightTextView != null && context != null) {

				if (editStr.length() < minLength) {
					rightTextView.setTextColor(context.getResources()
							.getColor(R.color.edit_dialog_sure_view_gray));
					rightTextView.setClickable(false);
				} else {
					rightTextView.setTextColor(context.getResources()
							.getColor(R.color.edit_dialog_sure_view_normal));
					rightTextView.setClickable(true);
				}
			}

		} else {
			// Empty text hides the clear icon and greys out and disables confirm.
			delImageView.setVisibility(View.GONE);
			if (rightTextView != null && context != null) {
				rightTextView.setTextColor(context.getResources().getColor(
						R.color.edit_dialog_sure_view_gray));
				rightTextView.setClickable(false);
			}
		}
	}

}
