/*
 * Turns notification broadcasts into launches of VideoChatActivity. onReceive drops null intents
 * and empty actions, then routes by action. The incoming-call action copies the call parameters
 * from the broadcast's extras into a new activity intent. The during-calling action brings the
 * activity up with no extras. Any other action is ignored.
 */
package com.brirevan.videocall.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.videocall.view.VideoChatActivity;

public class VideoChatNotificationReceiver extends BroadcastReceiver {
    public static final String TAG = "VideoChatNotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null || TextUtils.isEmpty(intent.getAction())){
            return;
        }
        LogUtil.d(TAG, "intent.getAction():"+intent.getAction());
        // The switch on a String compares with equals, and there is no default branch, so unknown
        // actions end here without effect.
        switch (intent.getAction()) {
            case Action.INCOMING_NOTIFICATION_ACTION:
                startIncomingCallActivity(context, intent);
                break;
            case Action.DURING_CALLING_NOTIFICATION_ACTION:
                startDuringCallingActivity(context,intent);
                break;
        }
    }
    
    /**
     * Starts the activity with no extras; with SINGLE_TOP, an instance already on top of its task
     * is reused instead of being created again.
     */
    private void startDuringCallingActivity(Context context,Intent intent) {
        LogUtil.d(TAG, "idealDuringCallingNotification() --->");
        Intent activityIntent = new Intent();
        activityIntent.setComponent(new ComponentName(context, VideoChatActivity.class));
        // NEW_TASK is needed because a receiver's context is not an Activity, and starting an
        // activity from such a context without it fails.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(activityIntent);
    }

    private void startIncomingCallActivity(Context context,Intent intent) {
        Intent activityIntent = new Intent();
        activityIntent.setComponent(new ComponentName(context, VideoChatActivity.class));
    
        // String extras that the broadcast lacks come back as null and are passed on as null.
        String channelName = intent.getStringExtra("action_key_channel_name");
        String token = intent.getStringExtra("action_key_token");
        String crop = intent.getStringExtra("action_key_crop");
        String callerId = intent.getStringExtra("action_key_callerid");
        String watchId = intent.getStringExtra("action_key_watchid");
        String watchName = intent.getStringExtra("action_key_watchname");
        String bindNumber = intent.getStringExtra("action_key_bindnumber");
        String interactUrl = intent.getStringExtra("action_key_interact_url");
        String interactUuid = intent.getStringExtra("action_key_interact_uuid");
        // Missing int extras default to -1, so the activity sees -1 rather than 0 for absent
        // values.
        int uid = intent.getIntExtra("action_key_uid", -1);
        int frameRate = intent.getIntExtra("action_key_framerate", -1);
        int bitRate = intent.getIntExtra("action_key_bitrate", -1);
        int providers = intent.getIntExtra("action_key_providers_type", -1);
        int callerNetStatus = intent.getIntExtra("action_key_caller_net_status", -1);
        int quality = intent.getIntExtra("action_key_quality", -1);
        int qualityStrategy = intent.getIntExtra("action_key_quality_strategy", -1);
    
        LogUtil.d(TAG,
                "dealInComingCallNotification() ----> mChannelName = " + channelName + " ,uid = " + uid + " ,token =" + token
                        + " ,mFramerate =" + frameRate + " ,mBitrate =" + bitRate + " ,mCrop =" + crop + " ,mQuality ="
                        + quality + ",providers = " + providers + " ,callerId = " + callerId + " ,callerNetStatus= " + callerNetStatus + " ,watchId = " + watchId
                        + " ,watchName = " + watchName + " ,bindNumber = " + bindNumber +
                        " ,interactUrl" + interactUrl + ", interactUuid" + interactUuid);
        // This flag is added here and not read from the broadcast; every other key keeps the same
        // name as in the broadcast, so the activity reads them under the keys the sender used.
        activityIntent.putExtra("action_key_is_in_calling", true);
        activityIntent.putExtra("action_key_channel_name", channelName);
        activityIntent.putExtra("action_key_uid", uid);
        activityIntent.putExtra("action_key_token", token);
        activityIntent.putExtra("action_key_framerate", frameRate);
        activityIntent.putExtra("action_key_bitrate", bitRate);
        activityIntent.putExtra("action_key_crop", crop);
        activityIntent.putExtra("action_key_quality", quality);
        activityIntent.putExtra("action_key_quality_strategy", qualityStrategy);
        activityIntent.putExtra("action_key_providers_type", providers);
        activityIntent.putExtra("action_key_callerid",callerId);
        activityIntent.putExtra("action_key_caller_net_status",callerNetStatus);
        activityIntent.putExtra("action_key_watchid",watchId);
        activityIntent.putExtra("action_key_watchname",watchName);
        activityIntent.putExtra("action_key_bindnumber",bindNumber);
        activityIntent.putExtra("action_key_interact_url", interactUrl);
        activityIntent.putExtra("action_key_interact_uuid", interactUuid);
        // Same flag pair as the during-calling path, for the same reasons: a non-Activity context
        // and reuse of an instance already on top.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(activityIntent);
    }
    
    public interface Action {

        String INCOMING_NOTIFICATION_ACTION = "com.brirevan.watch.videochat.ACTION_INCOMING_NOTIFICATION";
        String DURING_CALLING_NOTIFICATION_ACTION = "com.brirevan.watch.videochat.ACTION_DURING_CALLING_NOTIFICATION";
    }
}
