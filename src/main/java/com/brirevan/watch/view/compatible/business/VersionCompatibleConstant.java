/*
 * Holds the int codes that VersionCompatibleDeal compares against: TipeType picks notification (0)
 * or popup (1), and CompatibleType picks prompt (1) or forced update (2).
 */
package com.brirevan.watch.view.compatible.business;

public class VersionCompatibleConstant {

    public interface TipeType {
        /**
         * 通知
         */
        int TIP_NOTIFICATION = 0;

        /**
         * 弹窗
         */
        int TIP_POPUP = 1;

    }

    public interface CompatibleType {
        /**
         * 提示
         */
        int TYPE_PROMPT = 1;

        /**
         * 强制更新
         */
        int TYPE_UPDATE = 2;
    }
}
