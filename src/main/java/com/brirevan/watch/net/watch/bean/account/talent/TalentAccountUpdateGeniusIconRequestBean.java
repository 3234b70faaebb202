/*
 * Request that sets a child account's icon: the id and the new icon address are fixed in the
 * constructor and have no setters, so a new change needs a new object.
 */
package com.brirevan.watch.net.watch.bean.account.talent;

/**
 * 修改天才账户头像的请求
 */
public class TalentAccountUpdateGeniusIconRequestBean {

    /**
     * 天才账户ID
     */
    private String id;

    /**
     * 新头像地址
     */
    private String icon;

    public TalentAccountUpdateGeniusIconRequestBean(String id, String icon) {
        this.id = id;
        this.icon = icon;
    }
}
