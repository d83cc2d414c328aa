/*
 * Plain holder for the values needed to open a web page.
 */
package cn.callalin.android.core.webpage;

import android.content.Context;

/**
 * 一个网页的参数：界面、地址，以及按地址保存页面设置的偏好文件名。
 */
public class WebPageParams {
    public Context context;
    public String url;
    public String preferenceName;
}
