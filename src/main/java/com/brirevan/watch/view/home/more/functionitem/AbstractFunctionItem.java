/*
 * Base for one entry on the "more" functions screen. It holds what the entry shows (icons, title,
 * extra text or icon, switch state, red dot, position in a column) and forwards changes as
 * FunctionEvent posts on the default EventBus. Construction first fixes the type and calls the
 * subclass's initItemConfig. With a Context, it then attaches the Context, runs onContextAttached
 * and registers accountListener with DataUpdateManager; clear undoes the registration and drops
 * the Context. Subclasses react to a watch switch in dealWatchChanged and to writes to the watch
 * account table in onAccountDataChanged, usually by re-reading the account and posting an event
 * only when a value changed. The watch id and model are static, so every item shares them.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.view.home.more.function.FunctionEvent;
import com.brirevan.watch.view.receivemsg.ReceiveMsgHandler;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractFunctionItem {
    /**
     * Shared by all items of every subclass. It is null until setWatchInfo is first called and
     * never null afterwards, because that method turns null into an empty string.
     */
    protected static String watchId;
    protected static String watchModel;

    private int funcType = 0;//功能类型
    private int columnIndex; // 功能所在的列
    private int indexInColumn; // 功能在所在列中的位置
    private int funcIconResId;
    private int funcGrayIconResId;
    private int funcTitleResId;
    private String extraText; // 功能的额外文本，文本信息时用于显示
    private String extraIconUrl;// 功能的额外url，Url信息显示的是图标
    private int funcExtraIconResId;   // 功能的额外图标，资源id，图标信息使用
    /**
     * Starts at 1, while getOffSwitchValue gives 0 as the off value; items with a switch overwrite
     * it from the watch account.
     */
    private int funcSwitchState = 1;  // 功能开关状态，开还是关
    private boolean isShowRedPoint = false; // 是否显示小红点
    private boolean isShowExtraIcon = true; // 是否显示额外图标
    private boolean isShowRightArrow = true; // 是否显示右边箭头
    /**
     * Set through setIconResIds, normally from initItemConfig.
     */
    private boolean haveSwitch;

    /**
     * Filled by a call to the abstract getDefaultPackageName while the base part is being built,
     * before any subclass field initializer or constructor body runs. An override must therefore
     * return a value that needs no subclass state; the ones here return constants. The value is
     * also passed to click reports and events.
     */
    private String packageName = getDefaultPackageName(); // 功能对应的packageName
    protected Context mContext;

    /**
     * Used alone, this constructor gives the item its type and config but no Context and no
     * account listener, so onItemClick reports nothing and account changes are never delivered.
     */
    public AbstractFunctionItem() {
        // getItemType runs before initItemConfig, so config code can already read getFuncType.
        funcType = getItemType();
        initItemConfig();
    }

    /**
     * accountListener is already built here, because field initializers run before the constructor
     * body even though the field is declared lower down. Registration comes last, so
     * onContextAttached runs before this item's listener is registered.
     */
    public AbstractFunctionItem(Context context) {
        this();
        mContext = context;
        onContextAttached();
        DataUpdateManager.getInstance().register(accountListener);
    }

    /**
     * Called on a switch to another watch. Implementations here either re-read data tied to the
     * static watchId or the current account, or do nothing.
     */
    public abstract void dealWatchChanged();
    protected abstract void initItemConfig();
    /**
     * Called from accountListener each time the watch account table is reported as changed.
     */
    protected abstract void onAccountDataChanged();
    protected abstract int getItemType();
    protected abstract String getDefaultPackageName();
    protected abstract void loadAccountSwitch();

    protected void onContextAttached() {
    }

    protected void onItemCleared() {
    }

    /**
     * Reads whether there are unread messages for the shared watchId. It needs mContext, so it
     * only makes sense on an item built with a Context.
     */
    protected void refreshRedPoint() {
        setShowRedPoint(ReceiveMsgHandler.hasNewMsg(mContext, watchId));
    }

    /**
     * Sends the click report only while a Context is attached. Subclasses call super first and
     * then open their own screen.
     */
    public void onItemClick(Bundle extras) {
        if (mContext != null) {
            HomePageBehavior.reportFunctionClick(mContext, false, getFuncType(), getPackageName());
        }
    }

    protected void postEvent(FunctionEvent functionEvent) {
        EventBus.getDefault().post(functionEvent);
    }

    /**
     * Arguments go to FunctionEvent with watchId ahead of packageName. The int state selects this
     * constructor, while the boolean in postSwitchEvent and the String in postTextEvent select
     * others.
     */
    protected void postFunctionEvent(int funcType, String packageName,
                                     String watchId, int funcSwitchState) {
        FunctionEvent functionEvent = new FunctionEvent(funcType,
                watchId, funcSwitchState, packageName);
        EventBus.getDefault().post(functionEvent);
    }

    protected void postSwitchEvent(int funcType, String packageName,
                                   String watchId, boolean isChecked) {
        FunctionEvent functionEvent = new FunctionEvent(funcType, watchId, packageName,
                isChecked);
        EventBus.getDefault().post(functionEvent);
    }

    protected void postTextEvent(int funcType, String packageName, String watchId, String extraText) {
        FunctionEvent functionEvent = new FunctionEvent(funcType, watchId, packageName, extraText);
        EventBus.getDefault().post(functionEvent);
    }

    /**
     * Runs the subclass hook first while mContext is still set, then unregisters the listener so
     * DataUpdateManager stops calling this item, then drops the Context. After this, onItemClick
     * reports nothing.
     */
    public void clear() {
        onItemCleared();
        if (accountListener != null) {
            DataUpdateManager.getInstance().unRegister(accountListener);
        }
        mContext = null;
    }

    protected void setIconResIds(boolean haveSwitch, int funcIconResId,
                                 int funcGrayIconResId, int funcTitleResId) {
        this.haveSwitch = haveSwitch;
        this.funcIconResId = funcIconResId;
        this.funcGrayIconResId = funcGrayIconResId;
        this.funcTitleResId = funcTitleResId;
    }

    protected void setExtraIconInfo(boolean isShowExtraIcon, @Nullable String extraIconUrl, int funcExtraIconResId) {
        this.isShowExtraIcon = isShowExtraIcon;
        this.extraIconUrl = extraIconUrl;
        this.funcExtraIconResId = funcExtraIconResId;
    }

    /**
     * Static, so one call changes the watch seen by every item; null arguments become empty
     * strings.
     */
    public static void setWatchInfo(String wid, String model) {
        watchModel = (model != null) ? model : "";
        watchId = (wid != null) ? wid : "";
    }

    public String getWatchId() {
        return watchId;
    }

    public String getWatchModel() {
        return watchModel;
    }

    /** Value of a watch switch that is off. */
    protected int getOffSwitchValue() {
        return 0;
    }

    public int getFuncType() {
        return funcType;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public int getIndexInColumn() {
        return indexInColumn;
    }

    public void setIndexInColumn(int indexInColumn) {
        this.indexInColumn = indexInColumn;
    }

    public int getFuncIconResId() {
        return funcIconResId;
    }

    public void setFuncIconResId(int funcIconResId) {
        this.funcIconResId = funcIconResId;
    }

    public int getFuncGrayIconResId() {
        return funcGrayIconResId;
    }

    public void setFuncGrayIconResId(int funcGrayIconResId) {
        this.funcGrayIconResId = funcGrayIconResId;
    }

    public int getFuncTitleResId() {
        return funcTitleResId;
    }

    public void setFuncTitleResId(int funcTitleResId) {
        this.funcTitleResId = funcTitleResId;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public String getExtraIconUrl() {
        return extraIconUrl;
    }

    public void setExtraIconUrl(String extraIconUrl) {
        this.extraIconUrl = extraIconUrl;
    }

    public int getFuncExtraIconResId() {
        return funcExtraIconResId;
    }

    public void setFuncExtraIconResId(int funcExtraIconResId) {
        this.funcExtraIconResId = funcExtraIconResId;
    }

    public int getFuncSwitchState() {
        return funcSwitchState;
    }

    public void setFuncSwitchState(int funcSwitchState) {
        this.funcSwitchState = funcSwitchState;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }

    public boolean isShowExtraIcon() {
        return isShowExtraIcon;
    }

    public void setShowExtraIcon(boolean showExtraIcon) {
        isShowExtraIcon = showExtraIcon;
    }

    public boolean isShowRightArrow() {
        return isShowRightArrow;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        isShowRightArrow = showRightArrow;
    }

    public boolean isHaveSwitch() {
        return haveSwitch;
    }

    public void setHaveSwitch(boolean haveSwitch) {
        this.haveSwitch = haveSwitch;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Built for every item, but registered only by the Context constructor.
     */
    private DataListener accountListener = new DataListener() {
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            // A null or empty table name matches nothing and is ignored.
            if (TextUtils.isEmpty(tableName)) {
                return;
            }
            // The account table name is derived on each call through EncryptDatabaseUtil, so only
            // notices for the WatchAccount table reach onAccountDataChanged; other tables are
            // ignored.
            String accountTableName = EncryptDatabaseUtil.extractTableName(WatchAccount.class);
            if (tableName.equals(accountTableName)) {
                onAccountDataChanged();
            }
        }
    };

    /**
     * Includes mContext, so the text shows the Context's own toString, or null after clear.
     */
    @Override
    public String toString() {
        return "AbstractFunctionItem{" +
                "funcType=" + funcType +
                ", columnIndex=" + columnIndex +
                ", indexInColumn=" + indexInColumn +
                ", funcIconResId=" + funcIconResId +
                ", funcGrayIconResId=" + funcGrayIconResId +
                ", funcTitleResId='" + funcTitleResId + '\'' +
                ", funcExtraText='" + extraText + '\'' +
                ", funcExtraIconUrl='" + extraIconUrl + '\'' +
                ", funcExtraIconResId=" + funcExtraIconResId +
                ", funcSwitchState=" + funcSwitchState +
                ", isShowRedPoint=" + isShowRedPoint +
                ", isShowExtraIcon=" + isShowExtraIcon +
                ", isShowRightArrow=" + isShowRightArrow +
                ", haveSwitch=" + haveSwitch +
                ", packageName='" + packageName + '\'' +
                ", mContext=" + mContext +
                '}';
    }
}
