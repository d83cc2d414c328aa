package cn.callalin.android.sdk.advert.event.target;

/**
 * Unlike the other events here, this one extends Event directly and carries no space id, ad or
 * item.
 */
public final class EventB extends Event {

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
    public EventB(boolean enabled,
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

    public boolean ib() {
        return enabled;
    }

    public void sb(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean ih() {
        return hidden;
    }

    public void sh(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean iaf() {
        return animated;
    }

    public void saf(boolean animated) {
        this.animated = animated;
    }

    public boolean id() {
        return deleted;
    }

    public void sd(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean ip() {
        return playable;
    }

    public void sp(boolean playable) {
        this.playable = playable;
    }

    public boolean is() {
        return skippable;
    }

    public void ss(boolean skippable) {
        this.skippable = skippable;
    }

    public String gt() {
        return title;
    }

    public void st(String title) {
        this.title = title;
    }

    public String gu() {
        return url;
    }

    public void su(String url) {
        this.url = url;
    }

}
