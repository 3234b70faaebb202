/*
 * Holds what a page gives to open a WeChat mini program: appId, userName, a path inside it and the
 * program type.
 */
package com.brirevan.h5.bean;

/**
 * A WeChat mini program a page wants to open.
 */
public class H5MiniProgram {

    /**
     * appId and userName are kept side by side; this class checks neither.
     */
    private String appId;
    private String userName;
    /**
     * Null when not set; nothing here supplies a default.
     */
    private String path;
    /**
     * An int, so 0 when the page sends no type.
     */
    private int miniProgramType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    @Override
    public String toString() {
        return "H5MiniProgram{appId=" + appId + ", userName=" + userName + ", path=" + path + ", miniProgramType=" + miniProgramType + "}";
    }
}
