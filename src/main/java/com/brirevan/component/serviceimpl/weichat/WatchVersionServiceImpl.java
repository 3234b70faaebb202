/*
 * Opens WatchVersionActivity from the given Activity and passes isFromMainActivityPop as a boolean
 * extra under that same key name. A null activity makes the call do nothing.
 */
package com.brirevan.component.serviceimpl.weichat;

import android.app.Activity;
import android.content.Intent;

import com.brirevan.component.api.watch.IWatchVersionService;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;

public class WatchVersionServiceImpl implements IWatchVersionService {

    @Override
    public void startWatchVersionActivity(Activity activity, boolean isFromMainActivityPop) {
        if (activity != null) {
            Intent intent = new Intent(activity, WatchVersionActivity.class);
            intent.putExtra("isFromMainActivityPop", isFromMainActivityPop);
            activity.startActivity(intent);
        }
    }

}
