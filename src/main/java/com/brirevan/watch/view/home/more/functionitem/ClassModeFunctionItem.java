/*
 * Shows the 'More' page entry for the watch's class mode as an on/off switch and opens the
 * school-forbidden settings on click. The switch state is 1 or 0, read from the watch account held
 * by StateManager through SchoolForbiddenUtil, and is reloaded on construction, on watch change,
 * on account data changes and on class mode EventBus events. When a reload finds a different
 * value, the new state is stored and a function event is posted so listeners can redraw. EventBus
 * registration follows the attach and clear hooks.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.watch.view.functionswitch.bean.ClassModeEvent;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassModeFunctionItem extends AbstractFunctionItem {

    public ClassModeFunctionItem() {
    }

    public ClassModeFunctionItem(Context context) {
        super(context);
        // Loading the switch in the constructor means the entry shows the right on/off state
        // before any event arrives.
        loadAccountSwitch();
    }

    @Override
    protected void loadAccountSwitch() {
        setFuncSwitchState(getClassModeState());
    }

    // 1 when class mode is on, 0 otherwise
    private int getClassModeState() {
        // Uses the inherited watchId, so the state always belongs to the watch this item was bound
        // to; a watch with class mode enabled yields 1, otherwise 0.
        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(mContext, watchId);
        boolean classModeStatus = SchoolForbiddenUtil.getClassModeStatus(mContext, watchAccount);
        return classModeStatus ? 1 : 0;
    }

    @Override
    protected void initItemConfig() {
        // The first argument true marks the item as switch-style, which is why open and closed
        // icons differ here.
        setIconResIds(true, R.drawable.more_fobbiden_icon, R.drawable.more_fobbiden_icon_close,
                R.string.more_fun_class_mode);
    }

    @Override
    public void dealWatchChanged() {
        loadAccountSwitch();
    }

    @Override
    protected void onAccountDataChanged() {
        Integer classModeState = getClassModeState();
        // Only a real change is stored and announced; for example a stored 1 and a freshly read 1
        // post nothing, while 1 then 0 posts one event with state 0.
        if (classModeState != getFuncSwitchState()) {
            setFuncSwitchState(classModeState);
            postFunctionEvent(1,
                    getPackageName(), watchId, getFuncSwitchState());
        }
    }

    @Override
    protected void onContextAttached() {
        super.onContextAttached();
        // EventBus rejects a second registration of the same subscriber, so this relies on
        // onItemCleared unregistering before any later attach.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onItemCleared() {
        super.onItemCleared();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassModeEvent(ClassModeEvent event) {
        switch (event.getAction()) {
            // Action 1 rereads the class mode exactly as onAccountDataChanged does; all other
            // actions are ignored.
            case 1:
                Integer classModeState = getClassModeState();
                if (classModeState != getFuncSwitchState()) {
                    setFuncSwitchState(classModeState);
                    postFunctionEvent(1,
                            getPackageName(), watchId, getFuncSwitchState());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(Bundle itemClickEvent) {
        super.onItemClick(itemClickEvent);
        // A click always opens the school-forbidden settings, whatever the current switch state.
        ActivityStarter.startSchoolForbidden(mContext);
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.class.mode";
    }
}
