package cn.callalin.android.core.utils;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

import cn.callalin.android.core.config.AppContext;

/**
 * 获取配置好的ImageLoader实例。
 *
 */
public class ImageLoaderHelper {

    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();

            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(AppContext.getContext());
            builder.threadPoolSize(3);
            builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
            builder.tasksProcessingOrder(QueueProcessingType.LIFO);
            builder.memoryCache(new WeakMemoryCache());
            builder.defaultDisplayImageOptions(createDisplayOptions());

            File cacheDir;
            if (FileUtils.isExternalStorageMounted()) {
                cacheDir = new File(FileUtils.getExternalAppDir() + "/cache");
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    cacheDir = AppContext.getContext().getCacheDir();
                }
            } else {
                cacheDir = AppContext.getContext().getCacheDir();
            }

            builder.diskCache(new LimitedAgeDiscCache(cacheDir, 60 * 60 * 24 * 10L));
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(builder.build());
        }
        return imageLoader;
    }

    public static DisplayImageOptions createDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);

        return builder.build();
    }

    private static ImageLoader imageLoader;
}
