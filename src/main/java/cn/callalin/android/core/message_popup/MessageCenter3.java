/*
 * Lazily created singleton whose doMessage shows nothing and only writes a log line naming the
 * activity's class.
 */
package cn.callalin.android.core.message_popup;

import android.app.Activity;

import cn.callalin.android.core.utils.Logger;

/**
 * 消息弹窗：主界面从第二次启动起调用 doMessage，显示待推送的消息。
 * 消息从哪里来（消息服务器的地址和协议），代码里没有写明，所以这里没有可显示的消息，只记下这次调用。
 */
public class MessageCenter3 {
    private static MessageCenter3 instance;

    private MessageCenter3() {
    }

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public static synchronized MessageCenter3 getInstance() {
        if (instance == null) {
            instance = new MessageCenter3();
        }
        return instance;
    }

    public void doMessage(Activity activity) {
        Logger.info("MessageCenter3", "no message to show on " + activity.getClass().getSimpleName());
    }
}
