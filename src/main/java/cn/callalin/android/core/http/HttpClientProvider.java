/*
 * Sends synchronous HTTP requests through one OkHttp client per instance, with a 15-second connect
 * timeout and a 30-second read timeout; DEFAULT is a shared instance. Each public method builds a
 * Request and passes it to execute(), which throws on a non-2xx status. The method then reads the
 * body as text, as bytes or as a stream.
 */
package cn.callalin.android.core.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * HTTP请求（OkHttp）：GET和POST返回响应的文本；响应码不是2xx时抛出IOException。
 */
public class HttpClientProvider {
    private static final HttpClientProvider DEFAULT = new HttpClientProvider();
    /**
     * Content type of the JSON post body, declaring UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();

    public HttpClientProvider() {
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public static HttpClientProvider getDefault() {
        return DEFAULT;
    }

    public String httpGet(String url) throws IOException {
        return execute(new Request.Builder().url(url).build()).body().string();
    }

    /**
     * A form post.
     */
    public String httpPost(String url, List<HttpParam> params) throws IOException {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (HttpParam param : params) {
            form.add(param.getName(), param.getValue());
        }
        // Parameters are form-encoded in list order, and a duplicate name is sent twice.
        return execute(new Request.Builder().url(url).post(form.build()).build()).body().string();
    }

    /**
     * A JSON post.
     */
    public String httpPost(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(JSON, json);
        return execute(new Request.Builder().url(url).post(body).build()).body().string();
    }

    /**
     * The page as text in the given charset, with the given headers (may be null).
     */
    public String fetchText(String url, Map<String, String> headers, String charset) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        byte[] bytes = execute(builder.build()).body().bytes();
        // The bytes are decoded in the caller's charset, not the one the server names. An unknown
        // charset name makes Charset.forName throw.
        return new String(bytes, Charset.forName(charset));
    }

    public InputStream openStream(String url) throws IOException {
        // The caller owns the returned stream and must close it to release the connection.
        return execute(new Request.Builder().url(url).build()).body().byteStream();
    }

    private Response execute(Request request) throws IOException {
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            // Closed before throwing, because this response is never returned to be read.
            response.body().close();
            throw new IOException("HTTP " + response.code() + " " + request.urlString());
        }
        return response;
    }
}
