/*
 * Watches SMS changes and, on each change, reads the newest unread inbox message from the last ten
 * minutes and writes its first standalone six-digit number into the given EditText.
 * SetVerificationCodeActivity registers it with a Handler made in onCreate, so onChange runs on
 * the main thread and may touch the view.
 */
package com.brirevan.changephone;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.brirevan.log.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* 功能：短信更改内容的观察者，接收短信验证码后会监听到，然后填充到输入框里面
*/
public class SmsContent extends ContentObserver {

    public static final String INBOX_URI = "content://sms/inbox";
    private Activity activity = null;
    private String smsContent = "";
    private EditText codeEditText = null;

    public SmsContent(Activity activity, Handler handler, EditText returnTextView) {
        super(handler);
        this.activity = activity;
        this.codeEditText = returnTextView;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // Checked on every change because the permission can be revoked after the observer was
        // registered.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Uri inboxUri = Uri.parse(INBOX_URI);
        String[] projection = new String[]{"_id", "address", "body", "read"};
        // 10 * 60000 = 600000 ms, so only unread messages (read = 0) dated within the last ten
        // minutes match, newest first.
        long lastTime = System.currentTimeMillis() - 10 * 60000;
        String selection = "date > ? and read = ?";
        String[] selectArgs = new String[]{lastTime + "", "0"};
        Cursor managedQuery = activity.managedQuery(inboxUri, projection, selection, selectArgs, "date desc");
        if (managedQuery != null && managedQuery.getCount() > 0 && managedQuery.moveToFirst()) {
            String body = managedQuery.getString(managedQuery.getColumnIndex("body"));
            // extractCode returns null when no six-digit run exists, and that null is passed to
            // setText unchanged.
            smsContent = extractCode(body, 6);
            codeEditText.setText(smsContent);
        }
        closeCursor(managedQuery);
    }

    /**
     * Closes only below API 14; on later versions the cursor from managedQuery is left to the
     * activity. Any exception, including a null cursor, is caught and logged.
     */
    private void closeCursor(Cursor cursor) {
        try {
            if (!cursor.isClosed()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            LogUtil.e("SmsContent", "closeCursor(), exception = " + e);
        }
    }


    /**
     * 通过短信筛选出验证码
     * @param text       短信内容
     * @param codeLength 短信验证码长度
     * @return 返回短信验证码，共有codeLength位，没有则返回null
     */
    private String extractCode(String text, int codeLength) {
        String code = null;
        // The lookarounds require no digit on either side, so "Code 123456, valid 10 min" yields
        // "123456" while "1234567" yields no match.
        String pattern = "(?<![0-9])([0-9]{" + codeLength + "})(?![0-9])";
        Matcher m = Pattern.compile(pattern).matcher(text);
        // The break stops at the first match, so the earliest qualifying run in the message wins.
        while (m.find()) {
            code = m.group(0);
            break;
        }
        return code;
    }


}
