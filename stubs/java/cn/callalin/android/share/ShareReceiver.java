package cn.callalin.android.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Stand-in for the share module (cn.callalin.android.share), which posts to the channels through
 * their SDKs; neither is in the tree nor served. It receives DO_SHARE_SINGLE_CHANNEL and hands the
 * share on to the system's share: the share data as text (the share id where the page gave none),
 * the channel in the chooser's title.
 */
public class ShareReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String text = intent.getStringExtra("share_data");
        if (TextUtils.isEmpty(text)) {
            text = intent.getStringExtra("share_id");
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, "分享到 " + intent.getStringExtra("shareType"));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
