/*
 * Asks for a web page to be opened. It carries the url, the title and flags for progress display,
 * original url, hash parameters, hiding, finishing after redirect and deletion, and every one of
 * these is a mutable field with a getter and a setter.
 */
package cn.callalin.android.sdk.advert.event.target;

/**
 * Unlike the other events here, this one extends Event directly and carries no space id, ad or
 * item.
 */
public final class EventOpenWebPage extends Event {

    /**
     * Kept separate from useHashConnectParams; this class applies neither flag to url itself.
     */
    private boolean useOriginalUrl;

    private boolean hidden;

    private boolean finishAfterRedirect;

    private boolean deleted;

    /**
     * Title text passed through unchanged; it may be null.
     */
    private String title;

    private boolean showProgress;

    private boolean useHashConnectParams;

    /**
     * The address to open, stored exactly as given with no null check.
     */
    private String url;

    /**
     * hidden, finishAfterRedirect and deleted are not constructor arguments and start false. Every field can
     * be changed later through its setter.
     */
    public EventOpenWebPage(boolean useOriginalUrl,
                  String title,
                  boolean showProgress, boolean useHashConnectParams,
                  String url) {
        // Interceptable, as is every event subclass shown in this package.
        super(true);
        this.useOriginalUrl = useOriginalUrl;
        this.title = title;
        this.showProgress = showProgress;
        this.useHashConnectParams = useHashConnectParams;
        this.url = url;
    }

    public boolean isUseOriginalUrl() {
        return useOriginalUrl;
    }

    public void setUseOriginalUrl(boolean useOriginalUrl) {
        this.useOriginalUrl = useOriginalUrl;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isFinishAfterRedirect() {
        return finishAfterRedirect;
    }

    public void setFinishAfterRedirect(boolean finishAfterRedirect) {
        this.finishAfterRedirect = finishAfterRedirect;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isUseHashConnectParams() {
        return useHashConnectParams;
    }

    public void setUseHashConnectParams(boolean useHashConnectParams) {
        this.useHashConnectParams = useHashConnectParams;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the current url, including any change made through setUrl after construction.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
