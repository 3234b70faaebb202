/*
 * Row model for the merged family chat screen. convertMergerItemData copies the WatchAccount's id,
 * number and icon into the row. It falls back to a default name when the account name is empty,
 * derives the local head image path from the watch id, and always sets the not-supported hint
 * text. That call never touches the support, canCancel, select and bindType flags; the list sets
 * them through their setters, so it can change them after the row is built.
 */
package com.brirevan.watch.view.weichat.bean;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.R;

/**
 * 合并家庭群聊界面中的一只手表
 */
public class MergerItem {

    private String watchId;
    private String name;
    private String number;
    private String customIcon;
    private String path;
    private String hintTvText;
    private Integer bindType;
    private boolean support;
    private boolean canCancel;
    private boolean select;

    public String getWatchId() {
        return watchId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public String getPath() {
        return path;
    }

    public String getHintTvText() {
        return hintTvText;
    }

    public Integer getBindType() {
        return bindType;
    }

    public void setBindType(Integer bindType) {
        this.bindType = bindType;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Fills the row from the watch: name, number, custom head and the hint shown when the watch
     * cannot join a merged family chat.
     */
    public void convertMergerItemData(Context context, WatchAccount watchAccount) {
        watchId = watchAccount.getWatchId();
        // TextUtils.isEmpty treats both null and "" as missing, so either case shows the default
        // watch name.
        name = TextUtils.isEmpty(watchAccount.getName())
                ? context.getString(R.string.watch_default_name) : watchAccount.getName();
        number = watchAccount.getNumber();
        customIcon = watchAccount.getIcon();
        path = PhoneFolderManager.getHeadImagePath(watchAccount.getWatchId());
        // Set for every watch whatever its support flag; this method never reads or changes that
        // flag.
        hintTvText = context.getString(R.string.chat_merger_not_support);
    }

}
