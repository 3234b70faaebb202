/*
 * Places one pendant on a dial as fractions of the dial's width and height, not in pixels.
 */
package com.brirevan.photodial.bean;

/**
 * 表盘挂件（时间、日期等）在表盘上的位置，以表盘宽高的比例表示
 */
public class PendantProperty {
    /**
     * For example, percentX 0.5 on a dial 400 pixels wide puts the pendant at x = 200.
     */
    private float percentX;
    private float percentY;

    public float getPercentX() {
        return percentX;
    }

    public void setPercentX(float percentX) {
        this.percentX = percentX;
    }

    public float getPercentY() {
        return percentY;
    }

    public void setPercentY(float percentY) {
        this.percentY = percentY;
    }
}
