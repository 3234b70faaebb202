/*
 * Holds the right title-bar button a page asks for, filled and read only through its setters and
 * getters. Nothing here checks the values, so type, hidden and colour carry whatever the page
 * sent, and an unset int reads as 0.
 */
package com.brirevan.h5.bean;

/**
 * The title bar's right button a page asks for: text or image (type 1), colour, hidden (1), method.
 */
public class OperationData {

    private String name;
    private String method;
    private int type;
    private int hidden;
    private String color;
    /**
     * The image reference for the button; it is kept apart from name, and nothing in this class
     * links either one to the value of type.
     */
    private String img3x;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImg3x() {
        return img3x;
    }

    public void setImg3x(String img3x) {
        this.img3x = img3x;
    }

    @Override
    public String toString() {
        // String concatenation prints an unset field as "null", so this is fit for logging a
        // half-filled request.
        return "OperationData{name=" + name + ", method=" + method + ", type=" + type + ", hidden=" + hidden + ", color=" + color + ", img3x=" + img3x + "}";
    }
}
