/*
 * Holds the data a watch downloads when it starts up: the linked mobile-watch records, one mobile
 * account, the watch accounts, a heartbeat timing string for web instant messaging, and two grey
 * codes. Every field is a plain reference with a matching getter and setter. Callers fill the
 * object through setters or a serializer and read the values back unchanged, because nothing here
 * validates, copies or defaults them.
 */
package com.brirevan.watch.net.watch.bean.account;

import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

/**
 * 描述: 手表端初始化时下载的数据
 */
public class InitData {

    private List<NetMobileWatch> mobileWatchs;
    private NetMobileAccount mobileAccount;
    private List<NetWatchAccount> watchAccounts;

    /**
     * web 即时通讯上发送心跳包时间配置
     */
    private String imHeartConf;

    /**
     * These are boxed Integers rather than int, so a value the server never sent stays null, and
     * callers must null-check before unboxing or comparing with ==.
     */
    private Integer greyCode;
    private Integer serverGreyCode;

    public List<NetMobileWatch> getMobileWatchs() {
        return mobileWatchs;
    }

    public void setMobileWatchs(List<NetMobileWatch> mobileWatchs) {
        this.mobileWatchs = mobileWatchs;
    }

    public NetMobileAccount getMobileAccount() {
        return mobileAccount;
    }

    public void setMobileAccount(NetMobileAccount mobileAccount) {
        this.mobileAccount = mobileAccount;
    }

    public List<NetWatchAccount> getWatchAccounts() {
        return watchAccounts;
    }

    public void setWatchAccounts(List<NetWatchAccount> watchAccounts) {
        this.watchAccounts = watchAccounts;
    }

    public String getImHeartConf() {
        return imHeartConf;
    }

    public void setImHeartConf(String imHeartConf) {
        this.imHeartConf = imHeartConf;
    }

    public Integer getGreyCode() {
        return greyCode;
    }

    public void setGreyCode(Integer greyCode) {
        this.greyCode = greyCode;
    }

    public Integer getServerGreyCode() {
        return serverGreyCode;
    }

    public void setServerGreyCode(Integer serverGreyCode) {
        this.serverGreyCode = serverGreyCode;
    }

    @Override
    public String toString() {
        // Delegates to JSONUtil.toJSON, so the logged form is whatever that utility produces for
        // this object rather than a hand-built string.
        return JSONUtil.toJSON(this);
    }
}
