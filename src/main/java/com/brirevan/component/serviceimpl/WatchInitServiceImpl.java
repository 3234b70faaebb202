/*
 * Forwards account offline handling, HTTP re-initialisation and clearing of the encryption switch
 * and RSA public key to the watch app's own classes.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.watch.IWatchInitService;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.HttpInit;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.view.account.offline.DealOffLine;

public class WatchInitServiceImpl implements IWatchInitService{

    @Override
    public void dealOffLine(Context context, int type) {
        // The type is passed through and the third argument is always null.
        DealOffLine.startWatchSystemService(context, type, null);
    }

    @Override
    public void dealHttpInit() {
        LogUtil.d("dealHttpInit initData");
        ((XtcApplication) XtcApplication.getContext()).reinit();
    }

    @Override
    public void clearEncSwitchAndRsaPublicKey(Context context) {
        HttpInit.clearEncSwitchAndRsaPublicKey(context);
    }
}
