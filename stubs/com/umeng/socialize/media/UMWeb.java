/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served here: only the members
 * the app calls. A share goes to the platform's app with an ACTION_SEND intent (SMS with ACTION_SENDTO);
 * when that app is not installed the listener gets error 2008.
 */
package com.umeng.socialize.media;

/**
 * A web page to share: its url, title and description.
 */
public class UMWeb extends BaseMediaObject {

    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toShareText() {
        // The title is left out of the text, so no share carries it, unlike Umeng's web card,
        // which shows it.
        StringBuilder text = new StringBuilder();
        if (description != null && description.length() > 0) {
            text.append(description);
        }
        if (url != null && url.length() > 0) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url);
        }
        return text.toString();
    }
}
