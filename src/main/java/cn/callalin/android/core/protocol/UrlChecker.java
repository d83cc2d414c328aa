/*
 * Decides whether openWebPage may open a given URL.
 */
package cn.callalin.android.core.protocol;

public interface UrlChecker {

    public boolean isAllowed(String url);

}
