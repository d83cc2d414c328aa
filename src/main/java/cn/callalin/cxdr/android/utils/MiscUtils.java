/*
 * Static helpers for preference lookup, launching the in-app web view, the market or a URL, blank
 * and empty checks, the device id, and a screen capture with a white flash. doCaptureShare starts
 * the capture chain: it adds the overlay window, then posts CaptureShareTask, which writes the
 * activity to a JPEG via captureScreen and hands off to FadeThread. The overlay, the done flag and
 * the handler are shared across those classes.
 */
package cn.callalin.cxdr.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.utils.Logger;
import cn.callalin.cxdr.android.ac.more.MyWebView;
import cn.callalin.cxdr.android.data.MyApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiscUtils {

	public static boolean enabled = false;
	public static final Date startDate;

	static {
		// Only year, month and day are set afterwards, so startDate keeps the current time of day
		// and default time zone.
		Calendar c = Calendar.getInstance();
		c.set(2012, 3, 10);
		
		startDate = c.getTime();
	}

	/**
	 * Reads a string from the named private preferences file, returning defVal when the key is
	 * absent.
	 */
	public static String getPreference(String name, String key, String defVal) {
		Context context = AppContext.getContext();
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sp.getString(key, defVal);
	}

	/**
	 * Opens MyWebView with the same url and title extras as openWebPage, plus a flag for showing
	 * its title bar.
	 */
	public static void openWebPageWithTitleBar(Context ctx, String url, String title, boolean showTitlebar) {
		Intent intent = new Intent(ctx, MyWebView.class);
		intent.putExtra("__intent_url__", url);
		intent.putExtra("__intent_title__", title);
		intent.putExtra("__intent_show_title__", showTitlebar);
		ctx.startActivity(intent);
	}
	public static void openWebPage(Context ctx, String url, String title) {
		Intent intent = new Intent(ctx, MyWebView.class);
		intent.putExtra("__intent_url__", url);
		intent.putExtra("__intent_title__", title);
		ctx.startActivity(intent);
	}

	/**
	 * startActivity throws ActivityNotFoundException when nothing handles the URL; hasActivityFor
	 * can check first.
	 */
	public static void openUrl(Context ctx, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		ctx.startActivity(intent);
	}

	/**
	 * On interruption the exception is printed and the call returns early with the interrupt
	 * status cleared, so calling loops keep going.
	 */
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isMobileNumber(String mobile) {
		// matches() needs the whole string to be 11 digits starting with 1: "12345678901" passes,
		// "1234567890" fails.
		Pattern pattern = Pattern.compile("1[0-9]{10}");
		Matcher m = pattern.matcher(mobile);
		return m.matches();
	}
	
	public static String getImei() {
		MyApplication instance = MyApplication.getInstance();
		TelephonyManager telephonyManager = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		// A null or empty device id is replaced by a fixed string, so callers get a non-empty
		// value.
		if(TextUtils.isEmpty(imei)) {
			imei = "123";
		}
		Logger.debug("HadesLee", "imei=" + imei);
		return imei;
	}

	/**
	 * True when some activity can handle a market details link for this app's own package.
	 */
	public static boolean canOpenMarket(Context ctx) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + ctx.getPackageName()));
		return hasActivityFor(ctx, intent);
	}

	public static boolean hasActivityFor(Context ctx, Intent intent) {
		PackageManager manager = ctx.getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only activities in CATEGORY_DEFAULT, the ones startActivity
		// could launch for this intent.
		List<ResolveInfo> resolves = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return isNotEmpty(resolves);
	}

	public static boolean isNotEmpty(Collection<?> col) {
		return !isEmpty(col);
	}

	public static boolean isEmpty(Collection<?> col) {
		return col == null || col.isEmpty();
	}

	public static boolean notBlank(String text) {
		return !isBlank(text);
	}

	/**
	 * Whitespace-only counts as blank: " " and "\t" are blank, " a " is not.
	 */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
	
	public static String getMessageOr(Throwable t, String defMessage) {
		String message = t.getMessage();
		return isBlank(message) ? defMessage : message;
	}

	public static void captureScreen(Activity act, File file) {
		Logger.debug("HadesLee", "MiscUtils.captureScreen....");
		DisplayMetrics dm = MyApplication.getInstance().getDisplayMetrics();
		// The bitmap has the full display size and is filled with an opaque light colour first, so
		// areas the window leaves transparent get that colour in the JPEG, which has no alpha.
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawARGB(0xFF, 0xE4, 0xF5, 0xFF);
		
		// Draws the activity's window hierarchy; the overlay is a separate window added through
		// WindowManager, so it does not appear in the picture.
		act.getWindow().getDecorView().draw(canvas);
		
		FileOutputStream out = null;
		try {
			// Opening truncates the previous capture; a failure is printed and may leave a partial
			// or empty file.
			out = new FileOutputStream(file);
            // JPEG, as the capture file's name says, at full quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * Null is ignored and close failures are logged, never rethrown, so it can be used in finally
	 * blocks.
	 */
	public static void closeQuietly(Closeable close) {
		if(close != null) {
			try {
				close.close();
			} catch (Exception e) {
				Logger.error("HadesLee", null, e);
			}
		}
	}

	// Covers the screen with a white overlay, captures it and fades the overlay out
	public static void doCaptureShare(Handler handler, Activity act, View view) {
		Logger.debug("HadesLee", "doCaptureShare...");
		// A one-element array lets the posted task and the fade thread share one mutable flag.
		final boolean[] done = new boolean[1];
		final View overlay = new View(act);
		overlay.setBackgroundColor(Color.WHITE);
		WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
		// Full-window application window; TRANSLUCENT lets the later alpha changes reveal the
		// activity beneath it.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, 
				WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING, PixelFormat.TRANSLUCENT);
		wm.addView(overlay, params);
		
		// Posting defers the capture to a later pass of the handler's queue instead of running it
		// inside this call.
		handler.post(new CaptureShareTask(act, done, handler, overlay, wm));
	}

	public enum OptionType {
		TF,
		Single,
		Multi
	}

}
