/*
 * Submits feedback fields as query parameters on a GET request through the base API. Any
 * unsuccessful response becomes an ApiException.
 */
package cn.callalin.android.feedback.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.utils.MiscUtils;

import java.util.Map;

/**
 * 意见反馈接口：把反馈的各项作为参数提交，服务器答复失败时抛出ApiException（带服务器的提示）。
 */
public class FeedbackApi extends BaseApi {

    /**
     * Null values are left out of the request.
     */
    public void submit(Map<String, String> params) {
        StringBuilder path = new StringBuilder("/api/open/feedback/submit.htm");
        // The first parameter that is kept gets '?' and every later one gets '&'. Values are
        // URL-encoded as UTF-8 but keys are not, and the order follows the map's iteration order.
        char mark = '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                path.append(mark).append(entry.getKey()).append('=').append(MiscUtils.urlEncode(entry.getValue(), "UTF-8"));
                mark = '&';
            }
        }
        ApiResponse response = httpGet(path.toString());
        if (!response.isSuccess()) {
            // The server's message becomes the exception message, which may be null.
            throw new ApiException(response.getMessage());
        }
    }

    @Override
    protected String getApiHost() {
        return "http://feedback.example";
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }
}
