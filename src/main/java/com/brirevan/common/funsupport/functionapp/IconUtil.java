/*
 * Returns the launcher icon by delegating to AppFunSupportUtil.getIcon, which throws while ApkType
 * is unset.
 */
package com.brirevan.common.funsupport.functionapp;

/**
 * App图标工具类
 */
public class IconUtil {

    /**
     * 根据不同的apkType返回不同的icon资源
     */
    public static int getIcon() {

        return AppFunSupportUtil.getIcon();
    }
}
