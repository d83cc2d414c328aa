/*
 * Runs HTTP requests for web pages on one shared OkHttp client. Headers and POST parameters arrive
 * as JSON object text and go through parseParams into name/value pairs. builder() adds the URL,
 * the optional tag and the headers. execute() then runs the call synchronously on the calling
 * thread and returns the body text.
 */
package cn.callalin.android.core.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 网页经 mc-web://http/get、http/post 发出的请求（OkHttp）：请求头和参数是JSON对象文本，
 * tag 是网页的 httpId，http/abort 按它中断；响应码不是2xx时抛出IOException。
 */
public class CallalinProtocolHttpClient {
    public enum ProtocolHttpMethod {
        Get, Post
    }

    private static final CallalinProtocolHttpClient INSTANCE = new CallalinProtocolHttpClient();
    /**
     * One client serves every request here, so the timeouts set in the constructor apply to each
     * call.
     */
    private final OkHttpClient client = new OkHttpClient();

    private CallalinProtocolHttpClient() {
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public static CallalinProtocolHttpClient getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getHttpClient() {
        return client;
    }

    public String httpGet(String tag, String url, String headerJson) throws Exception {
        return execute(builder(tag, url, headerJson).build());
    }

    /**
     * 参数作为表单提交。
     */
    public String httpPost(String tag, String url, String headerJson, String paramsJson) throws Exception {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (HttpParam param : parseParams(paramsJson)) {
            form.add(param.getName(), param.getValue());
        }
        return execute(builder(tag, url, headerJson).post(form.build()).build());
    }

    /**
     * JSON对象 {"name":"value",...} 的各项；空文本或不是JSON对象时没有。
     */
    public static List<HttpParam> parseParams(String json) {
        List<HttpParam> params = new ArrayList<HttpParam>();
        // Null, empty or blank text gives an empty list without any parsing.
        if (json == null || json.trim().length() == 0) {
            return params;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns any value into text, so numbers or nested objects arrive as
                // strings.
                params.add(new HttpParam(key, object.optString(key)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    private Request.Builder builder(String tag, String url, String headerJson) {
        Request.Builder builder = new Request.Builder().url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        for (HttpParam header : parseParams(headerJson)) {
            // header() replaces any earlier value of the same name.
            builder.header(header.getName(), header.getValue());
        }
        return builder;
    }

    private String execute(Request request) throws IOException {
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            // The body is closed before throwing so the connection is released. The message
            // carries the status and the URL, for example HTTP 404 followed by the URL.
            response.body().close();
            throw new IOException("HTTP " + response.code() + " " + request.urlString());
        }
        return response.body().string();
    }
}
