/*
 * Builds the bottom share panel: build inflates the layout, adds one row per requested channel,
 * and shows or hides the copy and refresh items. Every button dismisses the dialog before it acts.
 * Setters only store values and return the builder for chaining. A channel tap reads fromPackage,
 * shareId and shareData at tap time in share. Picking a channel sends a broadcast, while copy and
 * refresh call the listener, which may be null.
 */
package cn.callalin.android.core.activity.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.core.DrawableRes;
import cn.callalin.android.core.IdRes;
import cn.callalin.android.core.LayoutRes;
import cn.callalin.android.core.StyleRes;
import cn.callalin.android.core.activity.HTML5WebView2;
import cn.callalin.android.core.utils.MiscUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 网页的底部分享面板：分享渠道（逗号分隔，空时全部），和菜单项“复制链接”“刷新”（menuItems
 * 逗号分隔的 copy、refresh，空时都有）。选中渠道时广播 DO_SHARE_SINGLE_CHANNEL 交给分享模块。
 */
public class ShareDialogBuilder {
    /**
     * Parallel arrays: one index gives a channel's key, display name and icon, so all three must
     * keep the same length and order.
     */
    private static final String[] CHANNELS = {"weixin", "moment", "qq", "qzone", "sina"};
    private static final String[] CHANNEL_NAMES = {"微信好友", "朋友圈", "QQ", "QQ空间", "新浪微博"};
    private static final int[] CHANNEL_ICONS = {DrawableRes.core__share_bottom_weixin_friend,
            DrawableRes.core__share_bottom_weixin_moment, DrawableRes.core__share_bottom_qq,
            DrawableRes.core__share_bottom_q_zone, DrawableRes.core__share_bottom_sina};

    /**
     * Receives the panel's two menu actions; each is called after the dialog has been dismissed.
     */
    public interface OnShareActionListener {
        void onCopyLink();

        void onRefresh();
    }

    private final Context context;
    private String fromPackage;
    private String menuItems;
    private String shareId;
    private String channels;
    /**
     * Passed along untouched; the builder never parses it.
     */
    private String shareData;
    private OnShareActionListener listener;

    public ShareDialogBuilder(Context context) {
        this.context = context;
    }

    public ShareDialogBuilder setFromPackage(String fromPackage) {
        this.fromPackage = fromPackage;
        return this;
    }

    public ShareDialogBuilder setMenuItems(String menuItems) {
        this.menuItems = menuItems;
        return this;
    }

    public ShareDialogBuilder setShareId(String shareId) {
        this.shareId = shareId;
        return this;
    }

    public ShareDialogBuilder setChannels(String channels) {
        this.channels = channels;
        return this;
    }

    public ShareDialogBuilder setShareData(String shareData) {
        this.shareData = shareData;
        return this;
    }

    public ShareDialogBuilder setListener(OnShareActionListener listener) {
        this.listener = listener;
        return this;
    }

    public Dialog build() {
        final Dialog dialog = new Dialog(context, StyleRes.core__share_bottom_dialog);
        View root = View.inflate(context, LayoutRes.core__share_bottom_layout, null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout channelList = (LinearLayout) root.findViewById(IdRes.lv_share_channel);
        // Channels are lower-cased and stripped of spaces before splitting, so " WeiXin, QQ" gives
        // [weixin, qq]. A blank string means all five channels in their fixed order.
        List<String> wanted = MiscUtils.isBlank(channels) ? Arrays.asList(CHANNELS)
                : Arrays.asList(channels.toLowerCase().replace(" ", "").split(","));
        for (final String channel : wanted) {
            // An unknown name still gets a row, labelled with the raw name and with no icon, so
            // "weixin,foo" gives a second row labelled foo. A name listed twice gets two rows.
            int index = Arrays.asList(CHANNELS).indexOf(channel);
            View item = View.inflate(context, LayoutRes.core__share_bottom_share_channel_list_item, null);
            ((TextView) item.findViewById(IdRes.tv_share_channel)).setText(index < 0 ? channel : CHANNEL_NAMES[index]);
            if (index >= 0) {
                ((ImageView) item.findViewById(IdRes.iv_share_channel)).setImageResource(CHANNEL_ICONS[index]);
            }
            // channel is final, so each row's click closure captures its own value.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    share(channel);
                }
            });
            channelList.addView(item);
        }

        // A blank menuItems shows both rows. Otherwise a row shows only if its exact lower-cased
        // name is in the list, so "Copy" shows copy and hides refresh.
        List<String> menu = MiscUtils.isBlank(menuItems) ? null : Arrays.asList(menuItems.toLowerCase().split(","));
        root.findViewById(IdRes.copy_layout).setVisibility(menu == null || menu.contains("copy") ? View.VISIBLE : View.GONE);
        root.findViewById(IdRes.refresh_layout).setVisibility(menu == null || menu.contains("refresh") ? View.VISIBLE : View.GONE);
        root.findViewById(IdRes.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCopyLink();
                }
            }
        });
        root.findViewById(IdRes.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        // Cancel only dismisses; it calls nothing.
        root.findViewById(IdRes.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Broadcasts the pick with the channel key, or the raw lower-cased name for an unknown
     * channel; null shareData is sent as an empty string.
     */
    private void share(String channel) {
        Intent intent = new Intent(HTML5WebView2.ACTION_DO_SHARE_SINGLE_CHANNEL);
        intent.putExtra(HTML5WebView2.INTENT_SHARE_FROM_PACKAGE, fromPackage);
        intent.putExtra(HTML5WebView2.INTENT_SHARE_ID, shareId);
        intent.putExtra(HTML5WebView2.INTENT_SHARE_TYPE, channel);
        intent.putExtra(HTML5WebView2.INTENT_SHARE_DATA, shareData == null ? "" : shareData);
        context.sendBroadcast(intent);
    }
}
