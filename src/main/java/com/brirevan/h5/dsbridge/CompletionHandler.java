/*
 * Lets a bridge method answer a page call either as text or as a JSON object.
 */
package com.brirevan.h5.dsbridge;

import org.json.JSONObject;

/**
 * Hands the answer of a bridge method back to the page call that asked for it.
 */
public interface CompletionHandler {

    void complete(String value);

    /**
     * In DsWebview's handler the object is turned into its JSON text and then follows the string
     * path.
     */
    void complete(JSONObject value);
}
