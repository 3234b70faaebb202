/*
 * Data for an official points activity page: activity url, expiry time, prize page url, share
 * entries, status and token. expireTime and status are boxed and may be null. The share list is
 * returned as stored, so editing it changes this object.
 */
package com.brirevan.watch.net.watch.bean.paradise;

import com.brirevan.component.api.share.bean.ShareInfo;

import java.util.List;

/**
 * 积分官方活动（H5）的地址、奖品页与分享信息
 */
public class IntegralOfficialBean {

    private String activityUrl;
    private Long expireTime;
    private String prizeUrl;
    private List<ShareInfo> shareInfo;
    private Integer status;
    private String token;

    public String getActivityUrl() {
        return activityUrl;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public String getPrizeUrl() {
        return prizeUrl;
    }

    public List<ShareInfo> getShareInfo() {
        return shareInfo;
    }

    public Integer getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
