/*
 * Offers baby-profile helpers to other components: uploading a watch account's head image through
 * a BabyHeadManager built per call, and building an explicit Intent that opens CutImageActivity.
 */
package com.brirevan.component.serviceimpl.baby;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.baby.IBabyService;
import com.brirevan.watch.view.baby.activity.CutImageActivity;
import com.brirevan.watch.view.baby.controller.BabyHeadManager;

public class BabyServiceImpl implements IBabyService {

    @Override
    public void upLoadBabyHead(Context context, WatchAccount watchAccount) {
        // A new manager is created on every call and not kept, so no upload state is shared
        // between calls.
        BabyHeadManager babyHeadManager = new BabyHeadManager(context);
        babyHeadManager.uploadBabyHead(watchAccount);
    }

    @Override
    public Intent getCutImageActivityIntent(Context context) {
        return new Intent(context, CutImageActivity.class);
    }

}
