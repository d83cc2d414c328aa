/*
 * Keeps a static reference to itself, registers itself as the AppContext config provider and holds
 * a one-stream SoundPool with a single loaded sound. onApplicationCreate stores the instance and
 * calls initOnce, which sets up the sound and an empty drawable cache. playSound relies on that
 * setup having run.
 */
package cn.callalin.cxdr.android.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.config.ConfigProvider;
import cn.callalin.android.core.config.CallalinApplication;
import cn.callalin.android.core.utils.Logger;
import cn.callalin.cxdr.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends CallalinApplication implements ConfigProvider {
	/**
	 * Set in onApplicationCreate and cleared in onTerminate; getInstance returns null before the
	 * first and after the second.
	 */
	private static MyApplication instance;
	/**
	 * Weak references let cached drawables be collected once nothing else holds them.
	 */
	private Map<String, WeakReference<Drawable>> drawableCache;
	private volatile boolean initialized;
	private SoundPool soundPool;
	private int soundId;
	private static int sessionId = 1;

	/**
	 * Because the method is synchronized, concurrent callers run the setup at most once; later
	 * calls do nothing.
	 */
	public synchronized void initOnce() {
		if (!initialized) {
			initialized = true;
			initSound();
			initCache();
		}
	}

	private void initSound() {
		AppContext.setConfigProvider(this);
		// 声音
		soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
		// SoundPool loads asynchronously, and the returned id becomes playable once loading
		// completes.
		soundId = soundPool.load(this, R.raw.capture, 1);
	}

	private void initCache() {
		drawableCache = new HashMap<String, WeakReference<Drawable>>();
	}

	public DisplayMetrics getDisplayMetrics() {
		DisplayMetrics dismetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dismetrics);
		return dismetrics;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		instance = null;
	}

	public void playSound() {
		// Plays at full volume on both channels with priority 1, no loop (0) and normal rate 1.0.
		// play returns a stream id, or 0 on failure, and that value is logged.
		int stream = soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
		Log.d("andy", stream + "");
	}

	@Override
	public String getConfigValue() {
		return null;
	}

	@Override
	protected void onApplicationCreate() {
		Logger.info("HadesLee", "@@@@@@@@@@@@@@@@@Application.onCreate...");
		// Assigned before initOnce, so getInstance already works during setup.
		instance = this;
		instance.initOnce();
	}

	@Override
	protected void onApplicationStart() {

	}

	@Override
	protected void onApplicationReady() {
	}

}
