/*
 * Callbacks the contact screen implements: show a cropped header photo, refresh the baby item,
 * friend applications and changes, and reload contacts, optionally delayed.
 */
package com.brirevan.contact.view;

import android.graphics.Bitmap;

import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.remoteadd.bean.FriendApply;

import java.util.List;

public interface ContactView extends IView {

    void dealHeaderAfterCropPhoto(Bitmap bitmap);

    void updateBabyItem();

    void refreshRemoteFriendApply(List<FriendApply> applies);

    void refreshRemoteFriendChange();

    void refreshContactWhenChange(List<DbContact> allDbContact, boolean needDelay);
}
