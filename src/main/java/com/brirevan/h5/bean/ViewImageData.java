/*
 * The list of picture references a page wants to view.
 */
package com.brirevan.h5.bean;

import java.util.List;

/**
 * Pictures a page wants to show full screen.
 */
public class ViewImageData {

    /**
     * This is null until setPics is called, and the list is stored as it was passed in.
     */
    private List<String> pics;

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    @Override
    public String toString() {
        return "ViewImageData{pics=" + pics + "}";
    }
}
