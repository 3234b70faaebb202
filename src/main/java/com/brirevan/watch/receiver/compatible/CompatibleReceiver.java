/*
 * Turns a broadcast carrying the compatible action into an upgrade dialog. It reads the URL,
 * version, tip and type extras, copies them into a VersionCompatible with tip type 1, and passes
 * it with the receiving context to VersionCompatibleDeal.showUpgradeDialog.
 */
package com.brirevan.watch.receiver.compatible;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.compatible.bean.VersionCompatible;
import com.brirevan.watch.view.compatible.business.VersionCompatibleDeal;

/**
 * 接受兼容性弹框的广播
 */
public class CompatibleReceiver extends BroadcastReceiver {
    /**
     * 读取的extra:
     * versionCompatible_versionUrl
     * versionCompatible_version
     * versionCompatible_tip
     * versionCompatible_type
     */
    public static final String COMPATIBLE_ACTION = "com.brirevan.watch.receiver.compatible.CompatibleReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast with no action is ignored.
        if (action == null) {
            return;
        }
        if (action.equals(COMPATIBLE_ACTION)) {
            LogUtil.i("action.equals(COMPATIBLE_RECEIVER)");
            // A missing string extra comes back as null and is passed on unchanged.
            String versionUrl = intent.getStringExtra("versionCompatible_versionUrl");
            String version = intent.getStringExtra("versionCompatible_version");
            String tip = intent.getStringExtra("versionCompatible_tip");
            // A missing type extra defaults to 2.
            Integer type = intent.getIntExtra("versionCompatible_type", 2);
            
            VersionCompatible compatible = new VersionCompatible();
            compatible.setAppMiniVersion(version);
            compatible.setTips(tip);
            compatible.setType(type);
            // Every dialog built from this broadcast uses tip type 1, whatever the sender sent.
            compatible.setTipType(1);
            compatible.setVersionUrl(versionUrl);
            VersionCompatibleDeal.showUpgradeDialog(context, compatible);
        }
    }
}
