package cn.callalin.android.sdk.advert.event.target;

/**
 * Unlike the other events here, this one extends Event directly and carries no space id, ad or
 * item.
 */
public final class EventOpenWebPage extends Event {

    private boolean enabled;

    private boolean hidden;

    private boolean animated;

    private boolean deleted;

    private String title;

    private boolean skippable;

    private boolean playable;

    private String url;

    /**
     * hidden, animated and deleted are not constructor arguments and start false. Every field can
     * be changed later through its setter.
     */
    public EventOpenWebPage(boolean enabled,
                  String title,
                  boolean skippable, boolean playable,
                  String url) {
        super(true);
        this.enabled = enabled;
        this.title = title;
        this.skippable = skippable;
        this.playable = playable;
        this.url = url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
