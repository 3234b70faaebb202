/*
 * Holds a page's title bar settings: the title text, background and text colours, a back button
 * style and a fullscreen flag.
 */
package com.brirevan.h5.bean;

/**
 * Title bar look a page asks for.
 */
public class NavigationBarTitleInfo {

    private String text;
    /**
     * Colours are kept as strings, so no colour format is checked here.
     */
    private String bgcolor;
    private String color;
    /**
     * A free string; this class defines no allowed values.
     */
    private String backstyle;
    /**
     * An int flag, 0 when the page sends none.
     */
    private int fullscreen;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBackstyle() {
        return backstyle;
    }

    public void setBackstyle(String backstyle) {
        this.backstyle = backstyle;
    }

    public int getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(int fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public String toString() {
        return "NavigationBarTitleInfo{text=" + text + ", bgcolor=" + bgcolor + ", color=" + color + ", backstyle=" + backstyle + ", fullscreen=" + fullscreen + "}";
    }
}
