/*
 * Process-wide singleton that prepares the image loader once, under a lock.
 */
package cn.callalin.android.extra.init.core;

import android.app.Application;

import cn.callalin.android.core.utils.ImageLoaderHelper;

/**
 * 初始化附加组件（广告图片所用的图片加载器），只做一次
 */
public final class ExtraInitializer {
    private static final ExtraInitializer INSTANCE = new ExtraInitializer();
    private boolean initialized;

    private ExtraInitializer() {
    }

    public static ExtraInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * A null application leaves the flag false, so a later call can still initialize. The loader's
     * return value is discarded.
     */
    public synchronized void init(Application application) {
        if (!initialized && application != null) {
            ImageLoaderHelper.getImageLoader();
            initialized = true;
        }
    }
}
