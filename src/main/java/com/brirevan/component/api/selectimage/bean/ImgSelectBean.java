/*
 * Read-only picture quality: no setter or constructor sets quality, so it stays 0.0 unless filled
 * by reflection, such as a JSON parser.
 */
package com.brirevan.component.api.selectimage.bean;

/**
 * A picture request from an H5 page: quality is a fraction (0.85 means 85).
 */
public class ImgSelectBean {
    private double quality;

    public double getQuality() {
        return quality;
    }

    @Override
    public String toString() {
        return "ImgSelectBean{" +
                "quality=" + quality +
                '}';
    }
}
