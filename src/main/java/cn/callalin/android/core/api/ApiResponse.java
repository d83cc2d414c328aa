/*
 * Read-only wrapper over a parsed API answer.
 */
package cn.callalin.android.core.api;

import com.alibaba.fastjson.JSONObject;

/**
 * An API's answer: {"success":true|false, "message":"…", "data":…, …}.
 */
public class ApiResponse {
    private final JSONObject jsonObject;

    public ApiResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public boolean isSuccess() {
        // getBooleanValue yields false when success is missing, so an answer without it counts as
        // a failure.
        return jsonObject.getBooleanValue("success");
    }

    public String getMessage() {
        return jsonObject.getString("message");
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
