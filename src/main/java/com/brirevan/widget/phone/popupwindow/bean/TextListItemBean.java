/*
 * Holds one menu row; the id and gravity are fixed at construction, while the text can be replaced
 * through setText.
 */
package com.brirevan.widget.phone.popupwindow.bean;

/**
 * One row of the text menu: an id for the caller, the text and its gravity.
 */
public class TextListItemBean {
    private String id;
    private String text;
    private int gravity;

    public TextListItemBean(String id, String text, int gravity) {
        this.id = id;
        this.text = text;
        this.gravity = gravity;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Only this field changes; nothing here redraws the row.
        this.text = text;
    }

    public int getGravity() {
        return gravity;
    }
}
