package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Umeng push SDK's UMessage: a push message read from its JSON, whose fields
 * sit in the "body" object.
 */
public class UMessage {

    public String custom;
    public String title;
    public String text;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.has("body") ? json.getJSONObject("body") : json;
        custom = body.optString("custom");
        title = body.optString("title");
        text = body.optString("text");
    }
}
