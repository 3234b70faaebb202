/*
 * Callback that receives the result of an image selection in one of two forms: a path string or a
 * JSONObject.
 */
package com.brirevan.component.api.selectimage;

import org.json.JSONObject;

public interface SelectImageCompletionHandler {


    /**
     * 回调方法
     */
    void complete(String path);

    /**
     * json回调方法
     */
    void complete(JSONObject param);
}
