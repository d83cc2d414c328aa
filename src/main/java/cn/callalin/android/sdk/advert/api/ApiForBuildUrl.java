/*
 * Base API whose only settings are an empty host and the sign key shared with AdApi.
 */
package cn.callalin.android.sdk.advert.api;

import cn.callalin.android.core.api.BaseApi;

/**
 * 给完整地址（统计、第三方广告）补上公共参数并签名
 */
public class ApiForBuildUrl extends BaseApi {
    @Override
    protected String getApiHost() {
        return "";
    }

    @Override
    protected String getSignKey() {
        return AdApi.SIGN_KEY;
    }
}
