/*
 * Mutable holder whose setters are independent: nothing ties netNormal to netClose or netWeak, or
 * any flag to status. Whoever fills it has to keep these fields consistent.
 */
package com.brirevan.common.onlinestatus.bean;

/**
 * Connection state of the app: the last status code and the flags it set (network normal, weak or
 * closed, push channel error, server error). Starts as normal.
 */
public class AppStatus {
    /**
     * Stays 0 until set, and no flag is derived from it here.
     */
    private int status;
    /**
     * netNormal is the only flag that starts true, so a fresh object reads as a normal connection
     * with no errors.
     */
    private boolean netNormal = true;
    private boolean netClose;
    private boolean netWeak;
    private boolean imError;
    private boolean serverError;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isNetNormal() {
        return netNormal;
    }

    public void setNetNormal(boolean netNormal) {
        this.netNormal = netNormal;
    }

    public boolean isNetClose() {
        return netClose;
    }

    public void setNetClose(boolean netClose) {
        this.netClose = netClose;
    }

    public boolean isNetWeak() {
        return netWeak;
    }

    public void setNetWeak(boolean netWeak) {
        this.netWeak = netWeak;
    }

    public boolean isImError() {
        return imError;
    }

    public void setImError(boolean imError) {
        this.imError = imError;
    }

    public boolean isServerError() {
        return serverError;
    }

    public void setServerError(boolean serverError) {
        this.serverError = serverError;
    }

    @Override
    public String toString() {
        // Lists every field, so one logged line shows the whole state.
        return "AppStatus{" +
                "status=" + status +
                ", netNormal=" + netNormal +
                ", netClose=" + netClose +
                ", netWeak=" + netWeak +
                ", imError=" + imError +
                ", serverError=" + serverError +
                '}';
    }
}
