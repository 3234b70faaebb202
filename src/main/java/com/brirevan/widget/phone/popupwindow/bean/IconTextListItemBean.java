/*
 * Holds one menu row's optional id, title and icon. Every value is fixed at construction and read
 * through the getters.
 */
package com.brirevan.widget.phone.popupwindow.bean;

import android.graphics.Bitmap;

/**
 * One row of the icon and text menu; id tells the caller which entry was chosen.
 */
public class IconTextListItemBean {
    private String id;
    private String titleText;
    private Bitmap iconBitmap;

    public IconTextListItemBean(String id, String titleText, Bitmap iconBitmap) {
        this.id = id;
        this.titleText = titleText;
        this.iconBitmap = iconBitmap;
    }

    public IconTextListItemBean(String titleText, Bitmap iconBitmap) {
        // Leaves id null, so a caller that tells rows apart by id needs the three-argument
        // constructor.
        this(null, titleText, iconBitmap);
    }

    public String getId() {
        return id;
    }

    public String getTitleText() {
        return titleText;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }
}
