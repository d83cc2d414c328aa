/*
 * Shows a web page inside an activity that holds two WebViews. The upper one shows a bundled
 * offline page when offline mode is on. The lower one loads the base URL from the intent, with
 * common app parameters added. onCreate must run initFromIntent first, because it reads extras and
 * preferences, builds urlBuilder, creates handler and registers the share receiver; initViews,
 * applyOrientation and checkCallMode all depend on those fields. Pages reach the app through the
 * JavaScript interfaces and through command URIs passed to handleJsCommand, which does the action
 * and returns a callback script; work it posts to handler runs on the thread that created the
 * activity. Helper listeners, clients and runnables get this activity and share fields such as
 * webViewBottom, toolBar, useOfflineMode and handler. onResume reloads urlBuilder unless that is
 * suppressed, and onDestroy unregisters the receiver, reports duration, destroys both views and
 * releases the sound pool.
 */
package cn.callalin.android.core.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.core.R;
import cn.callalin.android.core.callphone.CallPhoneManager;
import cn.callalin.android.core.callphone.PhoneCallRequest;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.RemoteConfigReader;
import cn.callalin.android.core.ui.InputMethodLinearLayout;
import cn.callalin.android.core.ui.RevealAnimation;
import cn.callalin.android.core.ui.UiUtils;
import cn.callalin.android.core.utils.AppInfoBuilder;
import cn.callalin.android.core.utils.FileUtils;
import cn.callalin.android.core.utils.Logger;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.StatTracker;
import cn.callalin.android.core.webpage.WebPageParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTML5WebView extends CallalinActivity {
	/**
	 * Query parameter read by checkCallMode; the value "call" turns off the confirmation dialog in
	 * callPhone for this page.
	 */
	static final String PARAM_CALL_MODE = "mc-web-tel";
	/**
	 * When true, onResume does not reload urlBuilder into webViewBottom; set from outside through
	 * setSuppressReload.
	 */
	boolean suppressReload;

	/**
	 * Read from the "ProgressDelay" extra in initFromIntent, 0 when absent.
	 */
	long progressDelay;
	private String statisticsName;
	private String statisticsId;
	private boolean needStatistics;
	/**
	 * Set only on the first onResume when needStatistics is on, because it is written only while
	 * still 0, so the duration reported in onDestroy spans from first resume to destruction.
	 */
	private long startTime;

	/**
	 * Returns "" only when parsing throws; a missing key gives null from getQueryParameter, so
	 * callers must handle both.
	 */
	final String getQueryParam(String url, String key) {
		String value = "";
		try {
			Uri uri = Uri.parse(url);
			value = uri.getQueryParameter(key);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	/**
	 * Truncates milliseconds to whole seconds and picks a bucket label; e.g. 9,999 ms gives 9 s
	 * and the "5-10秒" label, and 60,000 ms gives 60 s and the last label. The event id is
	 * statisticsId with "-duration" appended.
	 */
	private void reportDuration(long duration) {
		int durationSeconds = (int) (duration / 1000);
		String durationStatus = "";
		if (durationSeconds < 5) {
			durationStatus = statisticsName + "(小于5秒)";
		} else if (durationSeconds < 10) {
			durationStatus = statisticsName + "(5-10秒)";
		} else if (durationSeconds < 30) {
			durationStatus = statisticsName + "(10-30秒)";
		} else if (durationSeconds < 60) {
			durationStatus = statisticsName + "(30-60秒)";
		} else {
			durationStatus = statisticsName + "(大于60秒)";
		}
		StatTracker.onEvent(this, statisticsId + "-duration", durationStatus);
	}

	/**
	 * Base URL plus common parameters, built once in initFromIntent and loaded into webViewBottom
	 * on each onResume.
	 */
	StringBuilder urlBuilder;
	/**
	 * While non-null, onActivityResult hands the file chooser result to it and the next onResume
	 * clears it instead of reloading the page.
	 */
	private ValueCallback<Uri> uploadCallback;

	/**
	 * Request code matched in onActivityResult to recognise the file chooser result.
	 */
	static final int REQ_FILE_CHOOSER = 2014;
	/**
	 * One-stream notification sound pool loaded in initFromIntent and released in onDestroy;
	 * captureSoundId is the id returned by load.
	 */
	SoundPool soundPool;
	int captureSoundId;

	String title;
	/**
	 * When non-empty, callPhone sends it as the call source with cid "openres" in place of the
	 * caller's source.
	 */
	private String phoneSource;
	String shareKey;

	/**
	 * Stores the URI path without its leading slash, e.g. "/abc" becomes "abc", but only for the
	 * single host compared here; an empty path makes substring throw and the exception is caught,
	 * leaving phoneSource unchanged.
	 */
	void parseSourceFromUri(Uri url) {
		try {
			String host = MiscUtils.getHost(url.toString());
			if ("tracker.example".equals(host)) {
				phoneSource = url.getPath().substring(1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 给WebView添加JS执行接口
	 */
	private void addJsInterfaces(WebView webView) {
		// The same activity object is exposed under two names so pages written against either name
		// reach the same methods.
		webView.addJavascriptInterface(this, "callalin");
		webView.addJavascriptInterface(this, "mcwebcore");
	}

	/**
	 * 截取当前窗口（去掉状态栏）保存为JPEG文件
	 */
	void saveScreenshot(File saveFile) {
		FileOutputStream fos = null;
		try {
			// Captures the decor view through its drawing cache, then crops off the status bar:
			// the bitmap starts at y equal to the status bar height and is that much shorter than
			// the screen height from the display metrics.
			View rootView = getWindow().getDecorView();
			rootView.setDrawingCacheEnabled(true);
			rootView.buildDrawingCache();
			DisplayMetrics dm = FileUtils.getDisplayMetrics();
			Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache(), 0, getStatusBarHeight(), dm.widthPixels, dm.heightPixels - getStatusBarHeight());
			// The cache is released once the cropped bitmap has been taken from it.
			rootView.destroyDrawingCache();
			fos = new FileOutputStream(saveFile);
			// JPEG at quality 80 written straight into the target file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);

			// Asks the media scanner to index the new file so gallery apps can find it.
			MediaScannerConnection.scanFile(this, new String[] { saveFile.getAbsolutePath() }, null, null);

			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on the failure path too, when compress or scanning throws before
			// the explicit close.
			FileUtils.closeQuietly(fos);
		}
	}

	/**
	 * Prefers "mc-web-orientation" and falls back to "orientation"; "portrait", "landscape" and
	 * "auto" (sensor) are applied, and any other value leaves the current orientation unchanged.
	 */
	private void applyOrientation(String url) {
		try {
			Uri uri = Uri.parse(url);
			String orientation = uri.getQueryParameter("mc-web-orientation");
			if (MiscUtils.isEmpty(orientation)) {
				orientation = uri.getQueryParameter("orientation");
			}
			if (MiscUtils.isNotEmpty(orientation)) {
				if ("portrait".equals(orientation)) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else if ("landscape".equals(orientation)) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else if ("auto".equals(orientation)) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Starts true and is cleared by checkCallMode when the page URL carries the call-mode
	 * parameter set to "call".
	 */
	private boolean needCallConfirm = true;

	/**
	 * With confirmation on, a request marked as needing confirmation goes to CallPhoneManager and
	 * then a non-cancelable dialog is shown, whose listeners get the phone and the original
	 * source. Without confirmation, the request is sent unmarked with the caller's source.
	 */
	void callPhone(final String phone, final String source, final String addition) {
		String message = "拨打电话：" + phone;
		MiscUtils.recordPageUrl(source);
		if (needCallConfirm) {
			String cid = "00000000-0000-0000-0000-000000000000";
			String cSource = source;
			// A source taken from a tracker URL overrides the page-supplied source and switches
			// the cid.
			if (MiscUtils.isNotEmpty(phoneSource)) {
				cid = "openres";
				cSource = phoneSource;
			}

			PhoneCallRequest call = new PhoneCallRequest(phone, cid, cSource, addition);
			call.setNeedConfirm(true);
			CallPhoneManager.getInstance().callPhone(call);

			Builder dialog = new Builder(HTML5WebView.this);
			dialog.setMessage(message);
			dialog.setPositiveButton("确定", new CallPhoneConfirmListener(this, phone, source));
			dialog.setNegativeButton("取消", new CallPhoneCancelListener(this, phone, source));
			dialog.setCancelable(false);
			dialog.create().show();
		} else {
			PhoneCallRequest call = new PhoneCallRequest(phone, "00000000-0000-0000-0000-000000000000", source, addition);
			call.setNeedConfirm(false);
			CallPhoneManager.getInstance().callPhone(call);
		}
	}

	/**
	 * Each button dismisses the dialog and then loads its script into webViewBottom, so pages pass
	 * "javascript:" URLs; an empty script only dismisses. The dialog is non-cancelable, so one of
	 * the two buttons must be pressed.
	 */
	void showConfirmDialog(String title, String message, final String positiveScript, final String negativeScript) {
		Builder confirmDialog = new Builder(this);
		confirmDialog.setIcon(android.R.drawable.ic_dialog_alert);
		confirmDialog.setMessage(message);
		confirmDialog.setTitle(title);
		confirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (MiscUtils.isNotEmpty(positiveScript)) {
					webViewBottom.loadUrl(positiveScript);
				}
			}
		});
		confirmDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (MiscUtils.isNotEmpty(negativeScript)) {
					webViewBottom.loadUrl(negativeScript);
				}
			}
		});
		Dialog dialog = confirmDialog.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Pairs labels and numbers by index and stops at the shorter list; e.g. three labels and two
	 * numbers give two entries. No pairs shows a toast and no dialog.
	 */
	void showPhoneListDialog(String title, String message, List<String> phoneTexts, List<String> phoneNumbers) {
		final List<PhoneEntry> entries = new ArrayList<PhoneEntry>();
		for (int i = 0; i < phoneTexts.size() && i < phoneNumbers.size(); i++) {
			String text = phoneTexts.get(i);
			String number = phoneNumbers.get(i);
			entries.add(new PhoneEntry(text, number));
		}

		if (MiscUtils.isEmpty(entries)) {
			Toast.makeText(this, "当前电话为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		final Dialog popDialog = new Dialog(this, R.style.core__dialog);
		View dialogView = View.inflate(this, R.layout.core__call_phone_dialog, null);
		popDialog.setContentView(dialogView);

		LinearLayout dialogLayout = (LinearLayout) dialogView.findViewById(R.id.call_phone_main);
		for (final PhoneEntry phone : entries) {
			View item = View.inflate(this, R.layout.core__green_button, null);
			TextView itemText = (TextView) item.findViewById(R.id.daijia_dialog_driver);
			TextView itemNumber = (TextView) item.findViewById(R.id.daijia_dialog_tv);
			itemText.setText(phone.label);
			itemNumber.setText(phone.phone);
			// The click listener gets the dialog so it can dismiss it.
			item.setOnClickListener(new PhoneItemClickListener(this, popDialog));
			dialogLayout.addView(item);
		}
		Button cancel = new Button(this);
		// Cancel button sized 240×40 dp with a 20 dp top margin; the text size is given in pixels
		// converted from 20 dp so it scales with density.
		LinearLayout.LayoutParams cancelParam = new LinearLayout.LayoutParams(MiscUtils.dpToPx(240), MiscUtils.dpToPx(40));
		cancelParam.topMargin = MiscUtils.dpToPx(20);
		cancel.setLayoutParams(cancelParam);
		cancel.setBackgroundResource(R.drawable.core__white_btn);
		cancel.setTextColor(0xff8e8e8e);
		cancel.setText("取消");
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, MiscUtils.dpToPx(20));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		dialogLayout.addView(cancel);

		popDialog.show();
	}

	/**
	 * Posts to handler so the view changes run on the thread that created the activity rather than
	 * the caller's thread.
	 */
	private void showWithTimeout(boolean toolbarOff, long timeout, String callbackScript) {
		handler.post(new ShowRunnable(this, toolbarOff, timeout));
	}

	final boolean isLandscape() {
		Configuration configuration = getResources().getConfiguration();
		return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	// 处理网页发来的协议指令，返回需回调执行的脚本
	String handleJsCommand(Uri uri) {
		// The URI path selects the command; the "callback" parameter is a script template whose
		// "$context" placeholder is replaced by a JSON object with a "value" key.
		String path = uri.getPath();
		String jsScript = uri.getQueryParameter("callback");

		// A version query returns the callback with context
		// {"value":"{\"callalin.version\":4.0}"}, or the plain string "1.0" when there is no
		// callback or JSON fails; other hostinfo names fall through to the generic handling below.
		if ("/hostinfo".equals(path)) {
			try {
				String type = uri.getQueryParameter("name");
				if ("callalin.version".equals(type)) {
					if (MiscUtils.isNotEmpty(jsScript)) {
						JSONObject version = new JSONObject();
						version.put(type, 4.0);
						JSONObject context = new JSONObject();
						context.put("value", version.toString());
						return jsScript.replace("$context", context.toString());
					}
					return "1.0";
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return "1.0";
			}
		}
		// For all other commands the callback receives {"value":"''"}; without a callback the
		// returned script is empty.
		if (MiscUtils.isNotEmpty(jsScript)) {
			JSONObject context = new JSONObject();
			try {
				context.put("value", "''");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsScript = jsScript.replace("$context", context.toString());
		} else {
			jsScript = "";
		}

		// The authority is checked before any path, so "approot.storage" URIs only ever store a
		// key/value pair in the named preference file and skip the path commands.
		if ("approot.storage".equals(uri.getAuthority())) {
			if ("/set".equals(path)) {
				String shareName = uri.getQueryParameter("key");
				String value = uri.getQueryParameter("value");
				MiscUtils.putPrefString("callalin_storage_share_name", shareName, value);
			}
		} else if ("/applet/install".equals(uri.getPath())) {
						// Install requests return no callback script.
						jsScript = "";
		} else if ("/show".equals(path)) {
			// A missing or non-numeric timeout makes parseLong throw NumberFormatException, so
			// timeout stays 0.
			String show = uri.getQueryParameter("toolbar");
			String timeoutParam = uri.getQueryParameter("timeout");
			boolean toolbarOff = Boolean.parseBoolean(show);
			long timeout = 0;
			try {
				timeout = Long.parseLong(timeoutParam);
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
			showWithTimeout(toolbarOff, timeout, jsScript);
		} else if ("/open".equals(path)) {
			String url = uri.getQueryParameter("url");
			String target = uri.getQueryParameter("target");
			String toolbar = uri.getQueryParameter("toolbar");
			boolean toolbarOff = Boolean.parseBoolean(toolbar);
			// "_blank" opens a new instance of this activity with the URL, title and toolbar flag,
			// and the asset page under "data/" is passed as the offline page only if assetExists
			// finds it; close=self then finishes the current page.
			if (target != null && "_blank".equals(target)) {
				String title = uri.getQueryParameter("title");
				String close = uri.getQueryParameter("close");
				String offlineUrl = uri.getQueryParameter("offline");
				offlineUrl = "file:///android_asset/data/" + offlineUrl;

				Intent intent = new Intent(this, HTML5WebView.class);
				intent.putExtra("baseURL", url);
				intent.putExtra("defaultTitle", title);
				intent.putExtra("showToolBar", toolbarOff);
				intent.putExtra("showProgress", true);
				if (assetExists(offlineUrl)) {
					intent.putExtra("defaultURL", offlineUrl);
				}
				startActivity(intent);
				if ("self".equals(close)) {
					finish();
				}
			} else {
				if (toolbarOff) {
					toolBar.setVisibility(View.GONE);
				} else {
					toolBar.setVisibility(View.GONE);
				}
				// A same-window open loads the new URL into the lower view.
				webViewBottom.loadUrl(url);
			}
		} else if ("/close".equals(path)) {
			finish();
		} else if ("/destory".equals(path)) {
			finish();
		} else if ("/setting".equals(path)) {
			// The title is kept in the field and shown, shortened, by updateTitle.
			title = uri.getQueryParameter("webview.title");
			if (MiscUtils.isNotEmpty(title)) {
				updateTitle(title);
			}
		} else if ("/changemode".equals(path)) {
			// The offline flag is stored per base URL and read again by initFromIntent on the next
			// start; an unknown mode leaves the flag as it was but still writes it.
			String mode = uri.getQueryParameter("mode");
			if ("online".equals(mode)) {
				if (useOfflineMode) {
					useOfflineMode = false;
				}
			} else if ("offline".equals(mode)) {
				if (!useOfflineMode) {
					useOfflineMode = true;
				}
			}
			MiscUtils.putPrefBoolean("html5_share", baseUrl, useOfflineMode);
		} else if ("/networkmode".equals(path)) {
			// Writes to the same preference key as changemode, so whichever command runs last
			// decides the stored flag.
			String mode = uri.getQueryParameter("mode");
			boolean networkFirst = "networkfirst".equals(mode);
			MiscUtils.putPrefBoolean("html5_share", baseUrl, networkFirst);
		} else if ("/toolbar".equals(path)) {
			// Dialog and toolbar commands are posted to handler so their UI work runs on the
			// activity's thread; the toast below runs directly and is skipped while the activity
			// is finishing.
			handler.post(new ToolbarRunnable(this, uri));
		} else if ("/callphone".equals(path)) {
			String title = uri.getQueryParameter("title");
			String message = uri.getQueryParameter("event");
			List<String> phoneTexts = uri.getQueryParameters("label");
			List<String> phoneNumbers = uri.getQueryParameters("phone");
			handler.post(new CallPhoneRunnable(this, title, message, phoneTexts, phoneNumbers));
		} else if ("/alert".equals(path)) {
			String message = uri.getQueryParameter("message");
			String title = uri.getQueryParameter("title");
			handler.post(new AlertRunnable(this, message, title));
		} else if ("/toast".equals(path)) {
			String message = uri.getQueryParameter("message");
			if (!this.isFinishing()) {
				UiUtils.toast(message);
			}
		} else if ("/dialog".equals(path)) {
			String message = uri.getQueryParameter("message");
			String positive = uri.getQueryParameter("action");
			String negative = uri.getQueryParameter("cancel");
			String title = uri.getQueryParameter("title");
			handler.post(new DialogRunnable(this, title, message, positive, negative));
		} else if ("/dialphone".equals(path)) {
			// Only logs the number and event.
			String message = uri.getQueryParameter("event");
			String phone = uri.getQueryParameter("phone");
			Logger.info("info", phone + "----" + message);
		}
		// The caller is expected to run the returned script; it may be empty.
		return jsScript;
	}

	final void hideBackButton() {
		findViewById(R.id.html_small_back_btn).setVisibility(View.GONE);
	}

	/**
	 * Once the parameter has turned confirmation off, nothing in this class turns it back on for
	 * this activity.
	 */
	private void checkCallMode(String url) {
		/**
		 * URL中带有mc-web-tel=call时拨打电话不弹确认对话框
		 */
		try {
			Uri uri = Uri.parse(url);
			String callMode = uri.getQueryParameter(PARAM_CALL_MODE);
			if ("call".equals(callMode)) {
				needCallConfirm = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final void showAlert(String message, String title) {
		Builder dialog = new Builder(this);
		dialog.setMessage(message);
		dialog.setTitle(title);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setCancelable(false);
		dialog.create().show();
	}

	/**
	 * Builds javascript:onCallalinShare("title","content","image","link") and runs it in the lower
	 * view; each value is inserted as-is between double quotes, and a null value appears as the
	 * text null.
	 */
	final void invokeShareCallback(String title, String content, String imageUrl, String linkUrl) {
		StringBuilder shareCall = new StringBuilder();
		shareCall.append("javascript:").append("onCallalinShare(");
		shareCall.append("\"").append(title).append("\"").append(",");
		shareCall.append("\"").append(content).append("\"").append(",");
		shareCall.append("\"").append(imageUrl).append("\"").append(",");
		shareCall.append("\"").append(linkUrl).append("\"").append(")");
		webViewBottom.loadUrl(shareCall.toString());
	}

	final void showBackButton() {
		findViewById(R.id.html_small_back_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.html_small_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Keeps the previous shareKey when the parameter is missing or empty.
	 */
	final void parseShareKey(String url) {
		try {
			Uri uri = Uri.parse(url);
			String key = uri.getQueryParameter("shareKey");
			if (MiscUtils.isNotEmpty(key)) {
				shareKey = key;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	final void captureShare(final String title, final String linkUrl) {
		Logger.info("WebCapture", "doCaptureShare...");
		final boolean[] finished = new boolean[1];
		final View finishView = new View(this);
		finishView.setBackgroundColor(Color.WHITE);
		final WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(finishView, new WindowManager.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING, PixelFormat.TRANSLUCENT));
		handler.post(new CaptureRunnable(this, finished, finishView, windowManager, title, linkUrl));
	}

	WebView webViewUp;
	WebView webViewBottom;

	boolean useOfflineMode;
	boolean changeTitle;

	ProgressBar progressBar;
	private TextView titleView;
	private String defaultUrl;
	LinearLayout toolBar;
	PopupWindow optionWindow;
	boolean showTopPanel;
	private FrameLayout webContainer;
	private boolean showToolBar;
	boolean showRefreshBtn;
	Handler handler;
	private String originalTitle;
	private int titleMaxLength;
	private boolean closeButtonDisabled;

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		// Wraps the inflated page in InputMethodLinearLayout so size changes, such as the soft
		// keyboard opening, reach LayoutSizeChangeListener.
		InputMethodLinearLayout layout = new InputMethodLinearLayout(this);
		layout.addView(View.inflate(this, R.layout.html5_web_view, null), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setOnSizeChangeListener(new LayoutSizeChangeListener(this));
		setContentView(layout);

		// The top panel is shown unless the intent explicitly turns it off.
		showTopPanel = getIntent().getBooleanExtra("showTopPanelNew", true);
		if (showTopPanel) {
			findViewById(R.id.top_panel).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.top_panel).setVisibility(View.GONE);
		}

		webContainer = (FrameLayout) findViewById(R.id.web_main);
		webViewBottom = (WebView) findViewById(R.id.web_view_bottom);
		webViewUp = (WebView) findViewById(R.id.web_view_up);

		// Both views get the JavaScript interfaces before any page loads, so scripts can call them
		// from the first page.
		addJsInterfaces(webViewUp);
		addJsInterfaces(webViewBottom);

		titleView = (TextView) findViewById(R.id.top_title);
		toolBar = (LinearLayout) findViewById(R.id.html_tool_bar);

		// Uses allowOnlineShare, which initFromIntent must already have read.
		MiscUtils.setupWebView(webViewBottom, allowOnlineShare);

		initProgressBar();

		webViewUp.setWebChromeClient(new ChromeClient(this));

		showToolBar = getIntent().getBooleanExtra("showToolBar", false);
		showRefreshBtn = getIntent().getBooleanExtra("showRefreshBtn", false);

		// Page parameters for the progress client, tied to baseUrl and the same preference file as
		// the mode commands.
		WebPageParams pageParams = new WebPageParams();
		pageParams.context = this;
		pageParams.url = baseUrl;
		pageParams.preferenceName = "html5_share";

		webViewBottom.setWebChromeClient(new ProgressChromeClient(this, pageParams, null, progressBar, null, findViewById(R.id.html_refresh_btn)));
		webViewBottom.setDownloadListener(new DownloadListenerBottom(this));
		webViewUp.getSettings().setJavaScriptEnabled(true);
		webViewUp.setVerticalScrollbarOverlay(true);
		webViewUp.setWebViewClient(new WebClient(this));
		webViewUp.setDownloadListener(new DownloadListenerUp(this));
		if (MiscUtils.isNotEmpty(title)) {
			updateTitle(title);
		}

		webViewBottom.setOnTouchListener(new TouchListener(this));
		webViewBottom.setWebViewClient(new WebClientBottom(this));

		// In offline mode with a bundled page, the upper view shows it; otherwise the lower view
		// is shown and the upper one is removed and destroyed, which makes refreshPage pick the
		// lower view by visibility.
		if (MiscUtils.isNotEmpty(defaultUrl) && useOfflineMode) {
			webViewUp.loadUrl(defaultUrl);
		} else {
			webViewBottom.setVisibility(View.VISIBLE);
			webContainer.removeView(webViewUp);
			webViewUp.destroy();
		}
		// Landscape pages drop the refresh button, toolbar and top panel, and show the small back
		// button instead.
		String showOrientation = getIntent().getStringExtra("showOrientation");
		if ("landscape".equals(showOrientation)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			findViewById(R.id.html_refresh_btn).setVisibility(View.GONE);
			findViewById(R.id.html_tool_bar).setVisibility(View.GONE);
			findViewById(R.id.top_panel).setVisibility(View.GONE);
			showBackButton();
		}
		initToolbarButtons();
		initOptionWindow();

		findViewById(R.id.btn_browser_back).setOnClickListener(new BackButtonListener(this));
		findViewById(R.id.btn_browser_close).setOnClickListener(new CloseButtonListener(this));
		findViewById(R.id.btn_browser_option).setOnClickListener(new OptionButtonListener(this));
	}

	private boolean assetExists(String offlineUrl) {
		boolean assetExists = false;
		AssetManager assets = getAssets();
		try {
			InputStream open = assets.open(offlineUrl.substring("file:///android_asset/".length()));
			if (open != null) {
				assetExists = true;
				open.close();
			}
		} catch (Exception ex) {
		}
		return assetExists;
	}

	/**
	 * Titles longer than titleMaxLength keep titleMaxLength − 1 characters plus "..."; with the
	 * default 8, a 10-character title shows 7 characters and the ellipsis.
	 */
	final void updateTitle(String title) {
		if (!MiscUtils.isEmpty(title)) {
			if (title.length() > titleMaxLength) {
				title = title.substring(0, titleMaxLength - 1) + "...";
			}
			titleView.setText(title);
		}
	}

	/**
	 * Finishes when the lower view has no history or keepInBrowser is set; otherwise it shows the
	 * close button once history exists, unless a blocked host disabled it, and goes back one page.
	 */
	final void goBackOrClose() {
		if (!webViewBottom.canGoBack() || keepInBrowser) {
			finish();
		} else {
			if (findViewById(R.id.btn_browser_close).getVisibility() != View.VISIBLE) {
				if (!closeButtonDisabled) {
					findViewById(R.id.btn_browser_close).setVisibility(View.VISIBLE);
				}
			}
			webViewBottom.goBack();
		}
	}

	/**
	 * The remote config value is read as a JSON array of host fragments; the first fragment
	 * contained in the URL host sets closeButtonDisabled, and nothing in this class clears it
	 * again. Parse errors or a URL without a host are caught and leave it unchanged.
	 */
	final void checkCloseDisabled(String url) {
		if (!closeButtonDisabled) {
			try {
				Uri uri = Uri.parse(url);
				String disabledHostString = String.valueOf(new RemoteConfigReader().getDisableCloseButtonList());
				JSONArray disabledHosts = new JSONArray(disabledHostString);
				for (int i = 0; i < disabledHosts.length(); i++) {
					String oneHost = disabledHosts.optString(i);
					if (uri.getHost().contains(oneHost)) {
						closeButtonDisabled = true;
						return;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Popup menu with share, copy and refresh actions; it is focusable and touchable outside so it
	 * acts as a dismissible overlay.
	 */
	private void initOptionWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.core__view_browser_option_window, null);
		optionWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		optionWindow.setBackgroundDrawable(new ColorDrawable());
		optionWindow.setOutsideTouchable(true);
		optionWindow.setFocusable(true);
		view.findViewById(R.id.btn_share).setOnClickListener(new ShareOptionListener(this));
		view.findViewById(R.id.btn_copy).setOnClickListener(new CopyOptionListener(this));
		view.findViewById(R.id.btn_refresh).setOnClickListener(new RefreshOptionListener(this));
	}

	/**
	 * The progress bar is hidden in offline mode, where the local page needs no loading indicator.
	 */
	private void initProgressBar() {
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);
		if (useOfflineMode) {
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	private void initFromIntent() {
		soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
		captureSoundId = soundPool.load(this, R.raw.capture, 1);

		// Created here, on the activity's thread, before initViews and any command can post to it.
		handler = new Handler();
		title = getIntent().getStringExtra("defaultTitle");
		// Defaults to 8 characters when the extra is absent.
		titleMaxLength = getIntent().getIntExtra("titleMaxLength", 8);
		originalTitle = title;
		baseUrl = getIntent().getStringExtra("baseURL");
		defaultUrl = getIntent().getStringExtra("defaultURL");

		// Offline mode is on when the intent asks for it or when the stored per-URL flag is true;
		// an unset flag counts as true. allowOnlineShare reads the same flag.
		useOfflineMode = getIntent().getBooleanExtra("useDefaultURL", false) || MiscUtils.getPrefBoolean("html5_share", baseUrl, true);
		allowOnlineShare = MiscUtils.getPrefBoolean("html5_share", baseUrl, true);
		showProgress = getIntent().getBooleanExtra("showProgress", false);
		changeTitle = getIntent().getBooleanExtra("change_title", false);
		progressDelay = getIntent().getLongExtra("ProgressDelay", 0);

		needStatistics = getIntent().getBooleanExtra("needStatistics", false);
		statisticsId = getIntent().getStringExtra("statisticsId");
		statisticsName = getIntent().getStringExtra("statisticsName");

		// Chooses which form AppInfoBuilder uses when appending the common parameters; defaults to
		// true.
		boolean hashParam = getIntent().getBooleanExtra("useHashConnectParams", true);

		parseShareKey(baseUrl);

		// Local "file:" URLs get no extra parameters; all others get the common app parameters
		// appended.
		urlBuilder = new StringBuilder(baseUrl);
		if (!urlBuilder.toString().startsWith("file:")) {
			if (hashParam) {
				AppInfoBuilder.appendCommonParams(urlBuilder, "4.3", null, false, null);
			} else {
				AppInfoBuilder.appendCommonParams(urlBuilder, "4.3", null, true, null);
			}
		}

		// Listens for the share protocol action and the four share result actions at priority
		// 1000; the receiver is unregistered first thing in onDestroy.
		shareReceiver = new ShareReceiver(this);
		IntentFilter intentFilter = new IntentFilter("share_protocol_action");
		intentFilter.setPriority(1000);
		intentFilter.addAction("intent_html_share_success");
		intentFilter.addAction("intent_html_share_error");
		intentFilter.addAction("intent_html_share_cancel");
		intentFilter.addAction("intent_html_share_channel");
		registerReceiver(shareReceiver, intentFilter);
	}

	final void playRevealAnimation() {
		// Reveal animation centred on the web container; AnimationEndListener gets this activity.
		RevealAnimation animation = new RevealAnimation(webContainer.getWidth() / 2, webContainer.getHeight() / 2, true);
		animation.setOnFinishListener(new AnimationEndListener(this));
		webContainer.startAnimation(animation);
	}

	private void initToolbarButtons() {
		if (getIntent().getBooleanExtra("showToolBar", false)) {
			toolBar.setVisibility(View.GONE);
		} else {
			toolBar.setVisibility(View.GONE);
		}

		// The floating refresh button appears only when the intent asks for it.
		if (getIntent().getBooleanExtra("showRefreshBtn", false)) {
			findViewById(R.id.html_refresh_btn).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.html_refresh_btn).setVisibility(View.GONE);
		}

		findViewById(R.id.btn_left).setOnClickListener(new LeftClickListener(this));
		findViewById(R.id.btn_right).setOnClickListener(new RightClickListener(this));
		findViewById(R.id.btn_refresh).setOnClickListener(new RefreshClickListener(this));
		findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.btn_share).setOnClickListener(new ShareClickListener(this));
		findViewById(R.id.html_refresh_btn).setOnClickListener(new HtmlRefreshClickListener(this));
	}

	/**
	 * Looks up the platform's status bar height dimension, used to crop screenshots.
	 */
	private int getStatusBarHeight() {
		Resources resources = Resources.getSystem();
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		return resources.getDimensionPixelSize(resourceId);
	}

	/**
	 * Acts on whichever view is visible; a true Boolean tag on the refresh button means a load is
	 * in progress, so the button stops it instead of reloading.
	 */
	final void refreshPage() {
		WebView curr = null;
		if (webViewBottom.getVisibility() == View.VISIBLE) {
			curr = webViewBottom;
		} else {
			curr = webViewUp;
		}
		Boolean refreshMode = (Boolean) findViewById(R.id.btn_refresh).getTag();
		if (refreshMode != null && refreshMode) {
			curr.stopLoading();
		} else {
			curr.reload();
		}
	}

	private String baseUrl;
	/**
	 * Marked volatile because these flags may be written and read on different threads, including
	 * JavaScript interface calls.
	 */
	volatile boolean showProgress;
	volatile boolean isLoading;
	volatile boolean isDestroyed;
	volatile boolean keepInBrowser;
	private volatile boolean allowOnlineShare;

	public void setSuppressReload(boolean suppress) {
		this.suppressReload = suppress;
	}

	@Override
	public String getStatName() {
		return originalTitle;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes null to the callback when the chooser was cancelled or returned no data.
		if ((requestCode == REQ_FILE_CHOOSER) && (uploadCallback != null)) {
			Uri result = null;
			if (resultCode == RESULT_OK && data != null) {
				result = data.getData();
			}
			uploadCallback.onReceiveValue(result);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initViews needs the handler, URLs, title and mode flags set by
		// initFromIntent, and the orientation and call-mode checks read baseUrl.
		super.onCreate(savedInstanceState);
		initFromIntent();
		initViews();
		applyOrientation(baseUrl);
		checkCallMode(baseUrl);
	}

	private ShareReceiver shareReceiver;

	@Override
	protected void onDestroy() {
		unregisterReceiver(shareReceiver);
		// Duration is reported only when statistics are requested and both id and name are
		// present.
		if (needStatistics && MiscUtils.isNotEmpty(statisticsId) && MiscUtils.isNotEmpty(statisticsName)) {
			long duration = System.currentTimeMillis() - startTime;
			StatTracker.onEventDuration(this, statisticsId, statisticsName, duration);
			reportDuration(duration);
		}
		// Wrapped in try because the upper view may already have been removed and destroyed in
		// initViews.
		try {
			webContainer.removeView(webViewBottom);
			webViewBottom.removeAllViews();
			webViewBottom.destroy();
			webContainer.removeView(webViewUp);
			webViewUp.removeAllViews();
			webViewUp.destroy();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		soundPool.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, so navigation and closing go through goBackOrClose.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrClose();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onPause() {
		super.onPause();

		// WebView.onPause exists only from Honeycomb, hence the version check.
		if (webViewBottom != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webViewBottom.onPause();
		}

		if (MiscUtils.isNotEmpty(originalTitle)) {
			StatTracker.onPageEnd(this, originalTitle);
		}
	}

	long lastTime;

	@Override
	protected void onResume() {
		super.onResume();
		Logger.warn("info", "onresume: " + suppressReload);

		if (webViewBottom != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webViewBottom.onResume();
		}

		// Returning from the file chooser clears the callback and skips the reload so the page
		// keeps its state; any other resume reloads unless suppressReload is set.
		if (uploadCallback != null) {
			uploadCallback = null;
		} else {
			if (webViewBottom != null && urlBuilder != null && !suppressReload) {
				webViewBottom.loadUrl(urlBuilder.toString());
			}
		}

		if (MiscUtils.isNotEmpty(originalTitle)) {
			StatTracker.onPageStart(this, originalTitle);
		}

		if (needStatistics) {
			// Only the first resume sets the start time, so pauses do not restart the duration.
			if (startTime == 0) {
				startTime = System.currentTimeMillis();
			}
		}
	}

}
