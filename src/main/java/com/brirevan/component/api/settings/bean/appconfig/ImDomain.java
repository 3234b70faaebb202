/*
 * Holds four IM domain strings: a join domain, a grey join domain, and a backup domain for each of
 * them, all with plain getters and setters.
 */
package com.brirevan.component.api.settings.bean.appconfig;

/**
 * Each getter returns its own field, or null when unset; this class never falls back from a join
 * domain to its backup.
 */
public class ImDomain {
    /**
     * im域名
     */
    private String imJoinDomain;

    /**
     * im灰度域名
     */
    private String imJoinGreyDomain;

    /**
     * im备用域名
     */
    private String imBackupDomain;

    /**
     * im灰度备用域名
     */
    private String imGreyBackupDomain;

    public String getImJoinDomain() {
        return imJoinDomain;
    }

    public void setImJoinDomain(String imJoinDomain) {
        this.imJoinDomain = imJoinDomain;
    }

    public String getImJoinGreyDomain() {
        return imJoinGreyDomain;
    }

    public void setImJoinGreyDomain(String imJoinGreyDomain) {
        this.imJoinGreyDomain = imJoinGreyDomain;
    }

    public String getImBackupDomain() {
        return imBackupDomain;
    }

    public void setImBackupDomain(String imBackupDomain) {
        this.imBackupDomain = imBackupDomain;
    }

    public String getImGreyBackupDomain() {
        return imGreyBackupDomain;
    }

    public void setImGreyBackupDomain(String imGreyBackupDomain) {
        this.imGreyBackupDomain = imGreyBackupDomain;
    }

    /**
     * Each value is wrapped in single quotes, so an unset field prints as imBackupDomain='null',
     * and the output shows which of the four domains are missing.
     */
    @Override
    public String toString() {
        return "ImDomain{" +
                "imJoinDomain='" + imJoinDomain + '\'' +
                ", imJoinGreyDomain='" + imJoinGreyDomain + '\'' +
                ", imBackupDomain='" + imBackupDomain + '\'' +
                ", imGreyBackupDomain='" + imGreyBackupDomain + '\'' +
                '}';
    }
}
