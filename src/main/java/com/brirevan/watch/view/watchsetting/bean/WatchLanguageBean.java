/*
 * Describes one selectable watch language: an id such as "en" or "zh-CN", a display name and a tip
 * text. WatchLanguageZoneUtil builds these from two parallel string-array resources. Its
 * getLanguageTips finds an entry by an exact, case-sensitive equals on languageId.
 */
package com.brirevan.watch.view.watchsetting.bean;

/**
 * Description: 手表语言
 */
public class WatchLanguageBean {


    /**语言Id*/
    private String languageId;

    /**语言*/
    private String language;

    /**语言提示*/
    private String languageTips;

    public WatchLanguageBean() {
    }

    /**
     * Stores the three values as given, without null or empty checks.
     */
    public WatchLanguageBean(String languageId, String language, String languageTips) {
        this.languageId = languageId;
        this.language = language;
        this.languageTips = languageTips;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguageTips() {
        return languageTips;
    }

    public void setLanguageTips(String languageTips) {
        this.languageTips = languageTips;
    }

    @Override
    public String toString() {
        // Unlike the other fields, languageId is printed without quotes.
        return "WatchLanguage{" +
                "languageId=" + languageId +
                ", language='" + language + '\'' +
                ", languageTips='" + languageTips + '\'' +
                '}';
    }
}
