/*
 * The envelope every bridge answer uses; its fields are set through setters and reach the page
 * only as the JSON that toJSON returns.
 */
package com.brirevan.h5.js;

import com.brirevan.watch.util.JSONUtil;

/**
 * The envelope a bridge method hands back to the page: code ("000001" success, see JsCode), desc
 * and the data.
 */
public class JsResponse<T> {

    private String code;
    private String desc;
    private T data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String toJSON() {
        // JSONUtil serialises the whole object, and the result is what a CompletionHandler passes
        // to the page.
        return JSONUtil.toJSON(this);
    }
}
