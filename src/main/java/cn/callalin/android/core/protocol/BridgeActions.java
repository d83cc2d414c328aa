package cn.callalin.android.core.protocol;

/**
 * 早先的网页请求处理（现由 NativeBridgeHandler 处理），只剩作为几个任务的 owner 类型。
 */
class BridgeActions {
}
