/*
 * Holds the URL, UUID and code of one camera interaction as three mutable strings with plain
 * accessors and no checks.
 */
package com.brirevan.videocall.bean;

public class InteractBean{

    private String interactUrl;

    private String interactUuid;

    private String interactCode;

    public String getInteractUrl() {
        return interactUrl;
    }

    public void setInteractUrl(String interactUrl) {
        this.interactUrl = interactUrl;
    }

    public String getInteractUuid() {
        return interactUuid;
    }

    public void setInteractUuid(String interactUuid) {
        this.interactUuid = interactUuid;
    }

    public String getInteractCode() {
        return interactCode;
    }

    public void setInteractCode(String interactCode) {
        this.interactCode = interactCode;
    }

}
