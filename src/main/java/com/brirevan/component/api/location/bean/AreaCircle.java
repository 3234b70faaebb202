/*
 * Holds one circle in two coordinate sets, filled through setters and read back field by field.
 * Nothing here converts between the sets or checks that they describe the same circle.
 */
package com.brirevan.component.api.location.bean;

/**
 * A circular area: centre and radius, in the map's own coordinates (x, y, r) or in Baidu
 * coordinates (baiduX, baiduY, baiduR); AreaCircleAgent picks the pair that applies to the watch.
 */
public class AreaCircle {
    private String watchId;
    /**
     * These are boxed Doubles, so any coordinate missing from the source stays null, and callers
     * must check before unboxing.
     */
    private Double x;
    private Double y;
    private Double r;
    /**
     * The Baidu triple is kept beside the own-map triple, not derived from it, so each set must be
     * filled for a caller choosing it to get values.
     */
    private Double baiduX;
    private Double baiduY;
    private Double baiduR;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Double getX() {
        return x;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }

    public Double getR() {
        return r;
    }

    public void setR(Double r) {
        this.r = r;
    }

    public Double getBaiduX() {
        return baiduX;
    }

    public void setBaiduX(Double baiduX) {
        this.baiduX = baiduX;
    }

    public Double getBaiduY() {
        return baiduY;
    }

    public void setBaiduY(Double baiduY) {
        this.baiduY = baiduY;
    }

    public Double getBaiduR() {
        return baiduR;
    }

    public void setBaiduR(Double baiduR) {
        this.baiduR = baiduR;
    }

    /**
     * Prints both triples, so a log shows which set was filled.
     */
    @Override
    public String toString() {
        return "AreaCircle{" +
                "watchId='" + watchId + '\'' +
                ", x=" + x +
                ", y=" + y +
                ", r=" + r +
                ", baiduX=" + baiduX +
                ", baiduY=" + baiduY +
                ", baiduR=" + baiduR +
                '}';
    }
}
