package com.brirevan.watch.net.watch.bean.baby;

/**
 * 家长账户对手表的自动升级授权开关
 */
public class MobileWatchParam {

    private String mobileId;
    private int curAuthorizeSwitch;

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setCurAuthorizeSwitch(int curAuthorizeSwitch) {
        this.curAuthorizeSwitch = curAuthorizeSwitch;
    }
}
