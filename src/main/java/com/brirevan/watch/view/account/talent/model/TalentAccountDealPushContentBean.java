/*
 * Holds a watch id and a talent id as two mutable strings with plain getters and setters; both
 * stay null until set, and nothing checks them.
 */
package com.brirevan.watch.view.account.talent.model;

public class TalentAccountDealPushContentBean {

    private String watchId;
    private String talentId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(final String watchId) {
        this.watchId = watchId;
    }

    public String getTalentId() {
        return talentId;
    }

    public void setTalentId(final String talentId) {
        this.talentId = talentId;
    }
}
