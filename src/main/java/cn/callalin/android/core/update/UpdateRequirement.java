/*
 * Holds an update requirement and compares it with the running app's display version, split into
 * at least four integer parts. Channel 0K, matched ignoring case, routes the checks:
 * isBelowMinVersion and isRevisionOlder answer false for it, while isZeroKRevisionOlder answers
 * only for it.
 */
package cn.callalin.android.core.update;

import cn.callalin.android.core.utils.MiscUtils;

/**
 * 升级需求对象
 */
@SuppressWarnings({"unused"})
public class UpdateRequirement {
    int major, minor, build, revision;
    String channel;
    String title = "";
    String message = "";
    String downloadUrl;
    String trackUrl;
    String extraInfo;
    boolean forced;
    // Read once, when the object is built, from UpdateManager2's singleton.
    final String currentVersion = UpdateManager2.getInstance().getDisplayVersion();

    UpdateRequirement() {
    }

    // Each dot-separated piece goes through MiscUtils.parseInt with 0 as the second argument.
    // Short versions are padded with zeros: 5.2 gives {5, 2, 0, 0}, while 1.2.3.4.5 keeps all five
    // parts.
    private int[] getVersionParts() {
        int[] versionNumbers;
        if (MiscUtils.isEmpty(currentVersion)) {
            versionNumbers = new int[]{0, 0, 0, 0};
        } else {
            String[] pieces = currentVersion.split("\\.");
            versionNumbers = new int[pieces.length];
            // 补齐四部分
            if (versionNumbers.length < 4) {
                versionNumbers = new int[4];
            }
            // 转换并赋值
            for (int i = 0; i < pieces.length; i++) {
                versionNumbers[i] = MiscUtils.parseInt(pieces[i], 0);
            }
        }
        return versionNumbers;
    }

    // Compares major, then minor, then build, ignoring revision. Example: running 3.4.1 against
    // build 3.4.2 gives true; against 3.3.9 it gives false, because minor 4 is already higher.
    public boolean isBelowMinVersion() {
        if ("0K".equalsIgnoreCase(channel)) {
            return false;
        }
        int[] versionNumbers = getVersionParts();
        // 检查第一位
        if (versionNumbers[0] < major) {
            return true;
        }
        if (versionNumbers[0] == major) {
            if (versionNumbers[1] < minor) {
                return true;
            }
            if (versionNumbers[1] == minor) {
                if (versionNumbers[2] < build) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isRevisionOlder() {
        // 0K 类应用不适用
        if ("0K".equalsIgnoreCase(channel)) {
            return false;
        }
        int[] versionNumbers = getVersionParts();
        // 只比较第四位
        return versionNumbers[3] < revision;
    }

    public boolean isZeroKRevisionOlder() {
        // 只适用于0K
        if (!"0K".equalsIgnoreCase(channel)) {
            return false;
        }
        int[] versionNumbers = getVersionParts();
        // 只比较第四位
        return versionNumbers[3] < revision;
    }

    public String getTitle() {
        return title;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isForced() {
        return forced;
    }
}
