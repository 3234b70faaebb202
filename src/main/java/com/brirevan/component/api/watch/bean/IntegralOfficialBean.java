/*
 * Plain holder for the points activity info: two page addresses, a token with its expiry, a status
 * and a list of ShareInfo entries used when sharing those pages. Every field has a getter and
 * setter, and nothing is checked.
 */
package com.brirevan.component.api.watch.bean;

import com.brirevan.component.api.share.bean.ShareInfo;
import java.util.List;

/**
 * The points activity pages (activity, prize), their share texts and the token to open them.
 */
public class IntegralOfficialBean {
    private String activityUrl;
    /**
     * expireTime is a Long, so null means no expiry was given; this class does not fix its unit.
     */
    private Long expireTime;
    private String prizeUrl;
    /**
     * The list is stored by reference and may be null or empty, so callers must check it before
     * picking an entry.
     */
    private List<ShareInfo> shareInfo;
    /**
     * status is an Integer that is null when unset; its codes are decided by callers.
     */
    private Integer status;
    private String token;

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public String getPrizeUrl() {
        return prizeUrl;
    }

    public void setPrizeUrl(String prizeUrl) {
        this.prizeUrl = prizeUrl;
    }

    public List<ShareInfo> getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(List<ShareInfo> shareInfo) {
        this.shareInfo = shareInfo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "IntegralOfficialBean{" +
                "activityUrl='" + activityUrl + '\'' +
                ", expireTime=" + expireTime +
                ", prizeUrl='" + prizeUrl + '\'' +
                ", shareInfo=" + shareInfo +
                ", status=" + status +
                ", token='" + token + '\'' +
                '}';
    }
}
