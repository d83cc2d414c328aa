/*
 * Runs SDK tasks on a cached thread pool owned by a lazily created singleton.
 */
package cn.callalin.android.sdk.advert.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告SDK的后台线程池；release后下次getInstance重新创建
 */
public final class TaskManager {
    private static TaskManager instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskManager() {
    }

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void release() {
        synchronized (TaskManager.class) {
            // Clears the slot only while it still holds this instance, so releasing an old
            // instance leaves a newer one in place.
            if (instance == this) {
                instance = null;
            }
        }
        // After this, the pool refuses further execute calls made on this same instance.
        executor.shutdown();
    }
}
