package cn.callalin.android.core.callphone;

/**
 * A phone call: the number, and where it comes from (group, source, label) for the call log.
 */
public class PhoneCallRequest {
    final String phone;
    final String group;
    final String source;
    final String label;
    boolean needConfirm;

    public PhoneCallRequest(String phone, String group, String source, String label) {
        this.phone = phone;
        this.group = group;
        this.source = source;
        this.label = label;
    }

    public PhoneCallRequest(String phone, String group, String title) {
        this(phone, group, title, null);
    }

    /**
     * True when the caller asks the user first and dials on its own; the call is then only logged.
     */
    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }
}
