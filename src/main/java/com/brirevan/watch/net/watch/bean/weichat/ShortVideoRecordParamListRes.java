/*
 * Maps a string type key to the video recording parameters for that type.
 */
package com.brirevan.watch.net.watch.bean.weichat;

import java.util.HashMap;

public class ShortVideoRecordParamListRes {

    /**
     * Declared as HashMap rather than Map, so the setter needs that concrete class. toString
     * prints it in HashMap's {key=value} form, with each value in its own JSON-shaped text.
     */
    private HashMap<String,VideoRecordParamRes> differentTypeParam;

    public HashMap<String, VideoRecordParamRes> getDifferentTypeParam() {
        return differentTypeParam;
    }

    public void setDifferentTypeParam(HashMap<String, VideoRecordParamRes> differentTypeParam) {
        this.differentTypeParam = differentTypeParam;
    }

    @Override
    public String toString() {
        return "{\"ShortVideoRecordParamListRes\":{" +
                "\"differentTypeParam\":" + differentTypeParam +
                "}}";
    }
}
