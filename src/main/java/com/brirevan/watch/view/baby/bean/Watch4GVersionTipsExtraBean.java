/*
 * Middle level of the version tips tree: one group with its list of single tips.
 */
package com.brirevan.watch.view.baby.bean;

import java.util.List;

/**
 * 一组版本提示语
 */
public class Watch4GVersionTipsExtraBean {

    private List<Watch4GVersionTipsDetailBean> versionTips;

    public List<Watch4GVersionTipsDetailBean> getVersionTips() {
        return versionTips;
    }
}
