/*
 * Plain package-private fields with no logic; only code in this package can set or read them.
 */
package cn.callalin.android.core.update;

/**
 * 更新中心返回的一次更新：版本、标题、内容、是否强制、文件大小，以及“确定”和“取消”的统计地址与跳转地址。
 */
class UpdateInfo {
    String version;
    String title;
    String message;
    boolean forceUpdate;
    String fileSize;
    String okTrackUrl;
    String okClickUrl;
    String cancelTrackUrl;
    String cancelClickUrl;
}
