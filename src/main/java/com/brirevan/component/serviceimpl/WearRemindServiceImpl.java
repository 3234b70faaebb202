/*
 * Opens the wear-reminder screens and passes wear-record push messages to WearRemindHandle. Both
 * start methods add FLAG_ACTIVITY_NEW_TASK so any Context can be used. getWearMainActivityIntent
 * returns an intent with no flags for callers that start it themselves.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.wearremind.IWearRemindService;
import com.brirevan.wearremind.WearMainActivity;
import com.brirevan.wearremind.WearOpenActivity;
import com.brirevan.wearremind.helper.WearRemindHandle;

public class WearRemindServiceImpl implements IWearRemindService {

    @Override
    public void startWearMainActivity(Context context) {
        Intent intent = new Intent(context, WearMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startWearOpenActivity(Context context) {
        Intent intent = new Intent(context, WearOpenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Intent getWearMainActivityIntent(Context context) {
        // The same target as startWearMainActivity but without the new-task flag.
        return new Intent(context, WearMainActivity.class);
    }

    @Override
    public void handleWearRecord(Context mContext, ImMessage imMessage) {
        // The context and message are passed unchanged, and all the handling happens in
        // WearRemindHandle.
        WearRemindHandle.handleWearRecord(mContext, imMessage);
    }
}
