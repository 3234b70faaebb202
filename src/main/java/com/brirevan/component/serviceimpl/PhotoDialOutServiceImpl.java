/*
 * Entry points for the photo-dial feature. Both start methods record an "Operate_dial_enter"
 * behaviour event tagged with the current relationship, then open one of two dial screens. The two
 * push handlers update the stored dial status from the push content and then post a PhotoEvent
 * carrying that content, using a different event code for each kind of push.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.component.api.photodial.IPhotoDialService;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.PhotoDialActivity;
import com.brirevan.photodial.event.PhotoEvent;
import com.brirevan.photodial.event.PhotoEventManager;
import com.brirevan.photodial.manyphotodial.activity.PhotoDialNewActivity;
import com.brirevan.photodial.photodialutils.PhotoDialStatusDeal;

import java.util.HashMap;

public class PhotoDialOutServiceImpl implements IPhotoDialService{
    private static final String TAG = "PhotoDialOutServiceImpl";

    @Override
    public void startPhotoDialActivity(Context context) {
        HashMap<String,String> map = new HashMap<>();
        String relationShip = AccountInfoApi.getCurrentRelationShip(context);
        map.put("relationship",relationShip);
        // The event is counted before the screen starts, so it is recorded even if starting the
        // activity fails.
        BehaviorUtil.countEvent(context, "Operate_dial_enter", "photodial", null,map);
        Intent intent = new Intent(context, PhotoDialActivity.class);
        // Only this screen adds FLAG_ACTIVITY_NEW_TASK. startPhotoDialNewActivity omits it, so
        // that method should be given an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startPhotoDialNewActivity(Context context) {
        HashMap<String,String> map = new HashMap<>();
        String relationShip = AccountInfoApi.getCurrentRelationShip(context);
        map.put("relationship",relationShip);
        BehaviorUtil.countEvent(context, "Operate_dial_enter", "photodial", null,map);
        Intent intent = new Intent(context, PhotoDialNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void dealPhotoDialSyncPush(Context context, String content) {
        LogUtil.i(TAG,"DOWNLOAD_DIAL_STATUS：");
        //处理推送
        new PhotoDialStatusDeal().handleDownloadStatus(content);
        PhotoEventManager.postPhotodialEvent(new PhotoEvent(2, content));
    }

    @Override
    public void dealPhotoDialDeletePush(Context context, String content) {
        LogUtil.i(TAG,"DELETE_PHOTO_DIAL：");
        new PhotoDialStatusDeal().updateDbStatusByPhotoId(content);
        // Code 1 marks the delete push, while the sync handler above posts code 2; both events
        // carry the raw content.
        PhotoEventManager.postPhotodialEvent(new PhotoEvent(1, content));
    }
}
