/*
 * Small helpers for the calculator: screen capture and sharing, input checks for price and name,
 * and an MD5 signature over a URI plus a secret.
 */
package cn.callalin.android.common.chexianjisuan.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import cn.callalin.android.core.utils.Logger;
import cn.callalin.android.core.utils.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 车险计算模块内部的小工具。
 */
public class InnerMisUtils {

	/**
	 * Captures the screen into a picture and hands it to the system's share chooser, titled with
	 * the share name.
	 */
	public static void share(Handler handler, final Activity activity, View view, final String shareName) {
		// The capture runs later on the handler's thread, so the decor view has to be drawable on
		// that thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				View decor = activity.getWindow().getDecorView();
				// Math.max keeps the bitmap at least 1x1, because createBitmap throws on a zero
				// width or height, as happens before the first layout.
				Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
						Bitmap.Config.ARGB_8888);
				decor.draw(new Canvas(bitmap));
				// Uses a fixed name in the cache directory, so each share overwrites the previous
				// image.
				File file = new File(activity.getCacheDir(), "share.png");
				try {
					FileOutputStream out = new FileOutputStream(file);
					try {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					} finally {
						out.close();
					}
				} catch (Exception e) {
					// If writing fails, the error is logged and the method returns without opening
					// the chooser.
					Logger.error("InnerMisUtils", "capture failed", e);
					return;
				}
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("image/png");
				send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				send.putExtra(Intent.EXTRA_SUBJECT, shareName);
				activity.startActivity(Intent.createChooser(send, "分享"));
			}
		});
	}

	/**
	 * 购车价格（万元）：数字，可带小数。
	 */
	public static boolean isValidPrice(String price) {
		// Accepts digits with an optional fractional part: 12 and 12.5 pass, while .5, 12., -3 and
		// the empty string fail.
		return price != null && price.matches("\\d+(\\.\\d+)?");
	}

	/**
	 * 姓名：汉字或字母。
	 */
	public static boolean isValidName(String name) {
		// Accepts CJK unified ideographs, Latin letters and the middle dot; spaces, digits and the
		// empty string fail.
		return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z·]+");
	}

	/**
	 * 地址的签名值：md5(地址 + 密钥)，与UrlUtils.sign相同的算法。
	 */
	public static String sign(Uri uri, String secret) {
		// Hashes the full URI string followed by the secret, so any change in the URI, including
		// the order of its query parameters, changes the result.
		return Md5Utils.md5String(uri.toString() + secret);
	}
}
