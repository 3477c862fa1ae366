package com.brabevio.sdk.oversea.core.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** What a login hands to the game: its toString is the JSON {"uid","token"}. */
public class RespondTransData {
    private String uid;
    private String token;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
