/*
 * Holds the success flag, error code and message that every response shares.
 */
package cn.callalin.android.sdk.advert.bean;

import org.json.JSONObject;

/**
 * 接口返回的公共部分：{"success":…, "errorCode":…, "message":…}
 */
public class AdResp {
    private boolean success;
    private int errorCode;
    private String message;

    public AdResp fill(JSONObject json) {
        // A missing success flag counts as failure.
        success = json.optBoolean("success", false);
        // A missing error code reads as 0 and a missing message as null.
        errorCode = json.optInt("errorCode", 0);
        message = json.optString("message", null);
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
