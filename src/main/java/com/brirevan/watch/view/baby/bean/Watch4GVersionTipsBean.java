/*
 * Top level of the version tips: a list of tip groups, each a Watch4GVersionTipsExtraBean.
 */
package com.brirevan.watch.view.baby.bean;

import java.util.List;

/**
 * 4G手表新版本的提示语，按服务端约定的顺序分组
 */
public class Watch4GVersionTipsBean {

    private List<Watch4GVersionTipsExtraBean> versionTipBos;

    public List<Watch4GVersionTipsExtraBean> getVersionTipBos() {
        return versionTipBos;
    }
}
