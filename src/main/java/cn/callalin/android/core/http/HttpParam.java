/*
 * One name and value pair, used as a form field or as a request header.
 */
package cn.callalin.android.core.http;

public class HttpParam {
    private final String name;
    private final String value;

    public HttpParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
