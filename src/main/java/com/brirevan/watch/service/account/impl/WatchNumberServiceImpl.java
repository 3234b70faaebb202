/*
 * Detects that a watch's number has changed between two snapshots of its account and shows a popup
 * announcing the new number. Confirming the popup makes that watch the current one through
 * StateManager if needed, then opens the contacts screen in a new task. When the home activity is
 * not on top, the popup is shown after a three-second delay instead of at once.
 */
package com.brirevan.watch.service.account.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.api.ContactApi;
import com.brirevan.common.util.AppUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.WatchNumberService;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.CustomActivity13;
import com.brirevan.widget.phone.popup.bean.CustomBean13;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class WatchNumberServiceImpl implements WatchNumberService {

    private static final String TAG = "WatchNumberServiceImpl";

    @Override
    public void checkChangeNumber(final Context context, WatchAccount watchAccount, WatchAccount oldWatchAccount) {
        String oldShortNumber = oldWatchAccount.getShortNumber();
        String oldNumber = oldWatchAccount.getNumber();
        final String newNumber = watchAccount.getNumber();
        LogUtil.d(TAG, " dealNumberChange() oldShortNumber = " + oldShortNumber + " ,oldNumber= " + oldNumber + " ,newNumber=" + newNumber);
        // No prompt unless both numbers are present, the old account had a short number, and the
        // number actually differs; for example, an empty old number returns here whatever the new
        // one is.
        if (TextUtils.isEmpty(oldNumber)
                || TextUtils.isEmpty(newNumber)) {
            return;
        }
        if (TextUtils.isEmpty(oldShortNumber)) {
            return;
        }
        if (oldNumber.equals(newNumber)) {
            return;
        }
        // Watch id and name come from the old account and are captured as finals so the delayed
        // callback can use them.
        final String watchId = oldWatchAccount.getWatchId();
        final String watchName = oldWatchAccount.getName();
        if (AppUtil.isTopActivity(context, XtcHomeActivity.class)) {
            LogUtil.d(TAG, "XtcHomeActivity 已存在");
            showChangeNumberPrompt(context, newNumber,watchId,watchName);
        } else {
            LogUtil.d(TAG, "XtcHomeActivity 不存在，延迟3秒后弹框");
            // Observable.timer emits once after three seconds on RxJava's computation scheduler by
            // default, so the popup is started from that thread; the subscription is not kept and
            // cannot be cancelled here.
            Observable.timer(3, TimeUnit.SECONDS)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            showChangeNumberPrompt(context, newNumber,watchId,watchName);
                        }
                    });
        }
    }

    /**
     * Fills the title, body and button texts from string resources, formatting the watch name and
     * the new number into the body, and hands them with a banner bitmap to PopupActivityManager.
     */
    private void showChangeNumberPrompt(final Context context, final String newShortNumber,
                                        final String watchId,String watchName) {
        String warningTitle = context.getResources().getString(R.string.short_number_change_prompt_title);
        String warningContent = String.format(context.getResources().getString(R.string.short_number_change_prompt_content),
                watchName, newShortNumber);
        String warningBtnContent = context.getResources().getString(R.string.short_number_change_prompt_ok);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.banner_change_number);

        CustomBean13 customBean13 = CustomBean13.configCommon2(bitmap, warningTitle, warningContent, warningBtnContent, new CustomBean13.OnActivityCallBack() {
            @Override
            public void onSingleClick(CustomActivity13 customActivity13, View view) {
                // Tapping the button switches watch and opens contacts first, and only then
                // finishes the popup.
                super.onSingleClick(customActivity13, view);
                switchToWatch(context, watchId);
                customActivity13.finish();
            }
        });
        PopupActivityManager.startActivity(context, customBean13);
    }

    private void switchToWatch(Context context, String newID) {
        StateManager stateManager = StateManager.getInstance();
        String curSelectedId = stateManager.getCurrentWatchId(context);
        // If either id is null nothing happens, not even opening contacts. The current watch is
        // changed only when it differs, and in both branches that happens before the contacts
        // screen starts.
        if (newID == null || curSelectedId == null) {
            return;
        }
        if (newID.equals(curSelectedId)) {
            startContactActivity(context);
        } else {
            stateManager.setCurrentWatch(context, newID);
            startContactActivity(context);
        }
    }

    private void startContactActivity(Context context) {
        Intent contactIntent = ContactApi.getContactNewActivityIntent(context);
        // NEW_TASK lets the activity start from a non-Activity context such as the application
        // context, where Android requires this flag.
        contactIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(contactIntent);
    }
}
