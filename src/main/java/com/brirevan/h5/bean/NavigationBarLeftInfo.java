/*
 * Carries one flag from a page. It is false by default, so the back button stays visible unless
 * the page sets hidden to true.
 */
package com.brirevan.h5.bean;

/**
 * Whether a page hides the title bar's back button.
 */
public class NavigationBarLeftInfo {

    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public String toString() {
        return "NavigationBarLeftInfo{hidden=" + hidden + "}";
    }
}
