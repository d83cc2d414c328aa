/*
 * Contract for handling mc- scheme actions, optionally reporting back through a ProtocolCallback.
 */
package cn.callalin.android.core.activity;

/**
 * 处理mc类型的协议
 *
 */
public interface ProtocolHandler {

    /**
     * 处理从web或者从其他入口传递过来的action：mc-xxx
     * @param action 跳转地址
     */
    public boolean handleScheme(String action);

    public boolean handleSchemeWithCallback(String action, ProtocolCallback cb);
}
