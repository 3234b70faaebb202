/*
 * Opens the photo-dial screen and can mark the entry with a red dot until the first click. Red-dot
 * behaviour stays off until setRedDotEnabled(true) is called. That call reads the persisted
 * "photo_dial_is_show_red_dot" flag, defaulting to true. With the dot enabled, a click opens the
 * newer photo-dial screen; otherwise it opens the older one. The switch state mirrors the
 * account's interaction-call flag, loaded once at construction.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.PhotoDialApi;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;

public class PhotoDialFunctionItem extends AbstractFunctionItem {

    /**
     * Set only by setRedDotEnabled, and decides which screen a click opens.
     */
    private boolean redDotEnabled;
    /**
     * A snapshot of the persisted flag, taken when the dot is enabled.
     */
    private boolean showRedDot;

    public PhotoDialFunctionItem(Context context) {
        super(context);
        loadAccountSwitch();
    }

    @Override
    protected void onAccountDataChanged() {
    }


    @Override
    protected void loadAccountSwitch() {
        StateManager stateManager = StateManager.getInstance();
        WatchAccount watchAccount = stateManager.getWatchAccountById(mContext,watchId);
        if (watchAccount != null && watchAccount.getInteractionCallSwitch() != null) {
            int deviceState = watchAccount.getInteractionCallSwitch();
            if (deviceState != getFuncSwitchState()) {
                setFuncSwitchState(deviceState);
            }
        }
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_album_icon, R.drawable.more_album_icon,
                R.string.more_fun_photo_dial);
    }

    @Override
    public void dealWatchChanged() {
    }
    private int index;

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        if(redDotEnabled){
            // On a click with the dot showing, the flag is persisted false, the dot is hidden, and
            // a change-type-3 switch event carrying the new red-point state is posted.
            if(showRedDot){
                SharedTool.getInstance(mContext).saveBoolean("photo_dial_is_show_red_dot", false);
                setShowRedPoint(false);
                postSwitchEvent(3, getPackageName(), watchId, isShowRedPoint());
            }
            PhotoDialApi.startPhotoDialNewActivity(mContext);
        } else {
            PhotoDialApi.startPhotoDialActivity(mContext);
        }
    }

    /**
     * Must be called after construction for a dot to appear. For example, enabling with no stored
     * flag shows the dot, because the default is true. Disabling always hides it.
     */
    public void setRedDotEnabled(boolean enabled){
        redDotEnabled = enabled;
        if(redDotEnabled){
            showRedDot = SharedTool.getInstance(mContext).getBoolean("photo_dial_is_show_red_dot", true);
            setShowRedPoint(showRedDot);
        } else {
            setShowRedPoint(false);
        }
    }


    @Override
    protected int getItemType() {
        return 0;
    }


    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.dial";
    }

}
