/*
 * Holds the body of a download token request, which is passed to getDownloadToken. The edges,
 * quality and format are boxed, so they can stay null when the caller does not want them.
 */
package com.brirevan.icloud.http;

import java.util.List;

/**
 * Body of a download token request: the file type, the file keys, the picture size wanted
 * (long and short edge) and, for pictures, quality and format.
 */
public class DownloadTokenParam {
    private int fileType;
    private List<String> keys;
    private Integer longEdge;
    private Integer shortEdge;
    private Integer quality;
    private String format;

    /**
     * Quality and format are not taken here. Callers set them afterwards through the setters only
     * when they want them; otherwise they stay null.
     */
    public DownloadTokenParam(int fileType, List<String> keys, Integer longEdge, Integer shortEdge) {
        this.fileType = fileType;
        this.keys = keys;
        this.longEdge = longEdge;
        this.shortEdge = shortEdge;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public String toString() {
        return "DownloadTokenParam{" +
                "fileType=" + fileType +
                ", keys=" + keys +
                ", longEdge=" + longEdge +
                ", shortEdge=" + shortEdge +
                ", quality=" + quality +
                ", format='" + format + '\'' +
                '}';
    }
}
