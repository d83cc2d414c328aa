/*
 * Immutable: the constructor sets both values once and they are only read back; nothing here
 * splits the channels or checks for null.
 */
package cn.callalin.android.core.protocol.model;

/**
 * 网页设置的分享：渠道（逗号分隔）和分享数据。
 */
public class ShareData {
    private final String channels;
    private final String data;

    public ShareData(String channels, String data) {
        this.channels = channels;
        this.data = data;
    }

    public String getChannels() {
        return channels;
    }

    public String getData() {
        return data;
    }
}
