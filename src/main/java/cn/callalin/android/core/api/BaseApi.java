package cn.callalin.android.core.api;

import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.http.HttpClientProvider;
import cn.callalin.android.core.utils.AppInfoBuilder;
import cn.callalin.android.core.utils.UrlUtils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.Map;

/**
 * 接口基类：接口地址加上公共参数和子类的额外参数，再用子类的key签名。
 */
public abstract class BaseApi {

    protected abstract String getApiHost();

    protected abstract String getSignKey();

    protected Map<String, String> getExtraParams() {
        return null;
    }

    /**
     * A path is put behind the API host; a whole URL stays as it is.
     */
    public String buildFullUrl(String path) {
        StringBuilder url = new StringBuilder();
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            url.append(getApiHost());
        }
        url.append(path);
        AppInfoBuilder.appendCommonParams(url, "4.7", null, true, getExtraParams());
        return UrlUtils.sign(url.toString(), getSignKey());
    }

    /**
     * @throws HttpException when the server cannot be reached or answers with an error status
     * @throws InternalException when the answer is not a JSON object
     */
    protected ApiResponse httpGet(String path) {
        String text;
        try {
            text = HttpClientProvider.getDefault().httpGet(buildFullUrl(path));
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        }
        try {
            return new ApiResponse(JSON.parseObject(text));
        } catch (Exception e) {
            throw new InternalException("返回数据不正确：" + text, e);
        }
    }
}
