/*
 * A read-only pair: the source app's name and the path of its logo.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 表情的来源（表情所属的应用）
 */
public class EmojiSourceDetail {

    private String name;
    private String appLogoPath;

    public String getName() {
        return name;
    }

    public String getAppLogoPath() {
        return appLogoPath;
    }

}
