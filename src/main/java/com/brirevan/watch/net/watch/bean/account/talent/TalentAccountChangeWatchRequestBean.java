/*
 * Carries a request to move a talent account from one watch to another. The orig fields name the
 * current bind number, watch id and genius id, and the dest fields name the target bind number and
 * watch id. Because of the Jackson annotation, unknown JSON properties are skipped during
 * deserialization instead of failing the parse. Every field is a plain String with a getter and
 * setter and no checks.
 */
package com.brirevan.watch.net.watch.bean.account.talent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 天才账号更换手表接口请求实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TalentAccountChangeWatchRequestBean {

    private String destBindNumber;
    private String destWatchId;
    private String origBindNumber;
    private String origWatchId;
    /**
     * Only the original side carries a genius id; the destination side has no matching field.
     */
    private String origGeniusId;


    public String getDestBindNumber() {
        return destBindNumber;
    }

    public void setDestBindNumber(String destBindNumber) {
        this.destBindNumber = destBindNumber;
    }

    public String getDestWatchId() {
        return destWatchId;
    }

    public void setDestWatchId(String destWatchId) {
        this.destWatchId = destWatchId;
    }

    public String getOrigBindNumber() {
        return origBindNumber;
    }

    public void setOrigBindNumber(String origBindNumber) {
        this.origBindNumber = origBindNumber;
    }

    public String getOrigWatchId() {
        return origWatchId;
    }

    public void setOrigWatchId(String origWatchId) {
        this.origWatchId = origWatchId;
    }

    public String getOrigGeniusId() {
        return origGeniusId;
    }

    public void setOrigGeniusId(String origGeniusId) {
        this.origGeniusId = origGeniusId;
    }



    @Override
    public String toString() {
        // Each String field is wrapped in single quotes, so a null field prints as 'null'. That
        // looks the same as a field whose text really is null.
        return "TalentAccountChangeWatchRequestBean{" +
                "destBindNumber='" + destBindNumber + '\'' +
                ", destWatchId='" + destWatchId + '\'' +
                ", origBindNumber='" + origBindNumber + '\'' +
                ", origWatchId='" + origWatchId + '\'' +
                ", origGeniusId='" + origGeniusId + '\'' +
                '}';
    }

}
