/*
 * Shows the 'More' page entry for contacts, with a red point driven by two per-watch flags kept in
 * SharedTool. The red point is set unless both flags are false; it is computed on construction and
 * on watch change and updated by contact events of type 409 delivered through EventObserver. The
 * listener for those events is created in initItemConfig, registered when a context is attached
 * and unregistered when the item is cleared. Clicking clears the first-enter flag for the watch
 * and opens the contact screen.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 联系人功能项
 */
public class ContactFunctionItem extends AbstractFunctionItem {

    /**
     * Both keys are stored with the watch id appended, so each watch keeps its own pair of flags.
     */
    public static final String firstEnterContactKey = "isFirstEnterContact";
    public static final String firstUseMatchContactKey = "isFirstUseMatchContact";

    private EventListener eventListener;

    public ContactFunctionItem(Context context) {
        super(context);
        refreshRedPoint();

    }


    @Override
    protected void refreshRedPoint() {
        SharedTool sharedTool = SharedTool.getInstance(mContext);
        // The defaults differ: a missing first-enter flag counts as false but a missing match flag
        // counts as true, so a watch with neither flag stored shows the red point (false || true).
        boolean firstEnterContact = sharedTool.getBoolean(firstEnterContactKey + watchId, false);
        boolean firstUseMatchContact =
                sharedTool.getBoolean(firstUseMatchContactKey + watchId, true);
        if (firstEnterContact || firstUseMatchContact) {
            setShowRedPoint(true);
        } else {
            setShowRedPoint(false);
        }
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_mailli_icon, R.drawable.more_mailli_icon, R.string.more_fun_contact);

        // The listener is built here but only starts receiving events when onContextAttached
        // registers it for type 409, so it must exist before that hook runs.
        eventListener = new EventListener() {
            @Override
            public void onEventDispense(int type, Object data) {
                super.onEventDispense(type, data);
                LogUtil.d("onEventDispense: type" + type + "data--" + data);
                switch (type) {
                case 409: {
                       // The payload is cast to Boolean, so a 409 event is expected to carry a
                       // Boolean; it is saved as the new first-enter flag before the red point is
                       // recomputed.
                       SharedTool.getInstance(mContext).saveBoolean(
                                firstEnterContactKey + watchId,(Boolean)data);
                        boolean firstEnterContact = (Boolean) data;
                        boolean showRedPoint = true;
                        // The red point is hidden only when both flags are false; for example data
                        // false with a stored match flag of true still shows it.
                        if (!firstEnterContact && !SharedTool.getInstance(mContext).getBoolean(firstUseMatchContactKey + watchId, true)) {
                            showRedPoint = false;
                        }
                        setShowRedPoint(showRedPoint);

                        // 3: red point update
                        postSwitchEvent(3, getPackageName(), watchId, showRedPoint);
                    }
                    break;
                default:
                    break;
                }
            }
        };
    }

    @Override
    public void dealWatchChanged() {
        refreshRedPoint();
    }

    @Override
    protected void loadAccountSwitch() {

    }

    @Override
    protected void onAccountDataChanged() {

    }

    @Override
    protected void onContextAttached() {
        super.onContextAttached();
        EventObserver.register(eventListener, 409);
    }

    @Override
    protected void onItemCleared() {
        super.onItemCleared();
        // Must use the same listener and type as the registration, otherwise the cleared item
        // would keep receiving contact events.
        EventObserver.unRegister(eventListener, 409);
    }

    @Override
    public void onItemClick(Bundle itemClickEvent) {
        super.onItemClick(itemClickEvent);
        // The first-enter flag is cleared before leaving, but the red point is not recomputed
        // here; it changes on the next refreshRedPoint or 409 event.
        SharedTool.getInstance(mContext).saveBoolean(firstEnterContactKey + watchId,false);
        ActivityStarter.startContact(mContext);
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.contact";
    }
}
