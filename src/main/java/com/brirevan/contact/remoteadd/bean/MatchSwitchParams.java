/*
 * Body for turning address-book matching on or off for a watch, holding an account id, the watch
 * id and the switch state.
 */
package com.brirevan.contact.remoteadd.bean;

/**
 * 通讯录匹配开关（PUT /mobileaccount）：手机账号、手表和开关状态
 */
public class MatchSwitchParams {

    private String id;
    private String watchId;
    /**
     * Held as a String, not a boolean; this class does no checking of the value it is given.
     */
    private String importPhonebookSwitch;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getImportPhonebookSwitch() {
        return importPhonebookSwitch;
    }

    public void setImportPhonebookSwitch(String importPhonebookSwitch) {
        this.importPhonebookSwitch = importPhonebookSwitch;
    }

    @Override
    public String toString() {
        return "MatchSwitchParams{" +
                "id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", importPhonebookSwitch='" + importPhonebookSwitch + '\'' +
                '}';
    }
}
