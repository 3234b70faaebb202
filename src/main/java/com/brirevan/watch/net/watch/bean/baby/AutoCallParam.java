/*
 * One contact entry in a request that changes auto-answer, identified by its id, long and short
 * numbers and watch id. Callers fill type for older watches or autoCall for newer ones, so only
 * one of them is normally set.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 修改联系人自动接听的请求项：旧版手表用联系人类型，新版手表用 autoCall
 */
public class AutoCallParam {

    private String id;
    private String mobileNumber;
    private String shortNumber;
    /**
     * Boxed, so when only autoCall is used this stays null rather than reading as 0; autoCall
     * works the same way the other way round.
     */
    private Integer type;
    private String watchId;
    private Integer autoCall;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getAutoCall() {
        return autoCall;
    }

    public void setAutoCall(Integer autoCall) {
        this.autoCall = autoCall;
    }
}
