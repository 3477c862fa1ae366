/*
 * JSON request object that starts with only a protocol field; other fields are added later.
 */
package org.jalvevo.j8sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class J8Protocol extends JSONObject {

    public J8Protocol(String protocol) throws JSONException {
        put("protocol", protocol);
    }
}
