package cn.callalin.android.core.activity;

/**
 * The application hands out the ProtocolHandler of the mc-xxx addresses.
 */
public interface ProtocolHandlerProvider {
    ProtocolHandler getProtocolHandler();
}
