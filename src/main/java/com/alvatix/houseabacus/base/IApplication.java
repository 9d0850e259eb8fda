/*
 * Application subclass that sets up process-wide services once at startup: Pgyer crash reporting,
 * the universal image loader, Umeng analytics, and JPush with two default tags. It stores itself
 * in a static field returned by getInstance, which the activity base uses to read the stored user.
 */
package com.alvatix.houseabacus.base;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pgyersdk.crash.PgyCrashManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.xutils.x;

public class IApplication extends Application {
	private IWXAPI api;
    private static IApplication instance;
	@Override
	public void onCreate() {
		super.onCreate();
        PgyCrashManager.register(this);
        initImageLoader();
        // xUtils
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志, 开启debug会影响性能.
        // Assigned partway through onCreate; getInstance returns null until this line has run.
        instance = this;
        // 友盟统计
        MobclickAgent.setDebugMode(false);
		// 极光推送
		JPushInterface.setDebugMode(false); 	// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush
        // LinkedHashSet keeps the tags unique and in insertion order. The null callback means the
        // result of tag registration is not observed.
        Set<String> tagSet = new LinkedHashSet<String>();
        tagSet.add("android");
        tagSet.add("noLogin");
        JPushInterface.setTags(this, tagSet, null);//根据自己的业务设置Tag and Alias
	}

    public static IApplication getInstance() {
        return instance;
    }

    /**
	 * 初始化ImageLoader
	 */
	private void initImageLoader() {
        // StorageUtils chooses the base location, and the images go in the FSP/imagecache/
        // subfolder.
        File cachDir = StorageUtils.getOwnCacheDirectory(
                getApplicationContext(), "FSP/imagecache/");
        // The disk cache in cachDir keeps to 50 MB and 100 files. Should it fail to open, the
        // loader makes its own with the same limits.
        DiskCache diskCache = null;
        // The disk cache keeps to 50 MB and 100 files. If it fails to open, diskCache stays null
        // and the builder is given null.
        try {
            diskCache = new LruDiskCache(cachDir, null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
		// Loader threads run at NORM_PRIORITY - 2, which is 3. Each image is cached in memory at
		// one size only, the memory cache is a 4 MB LRU, tasks run in FIFO order, and
		// writeDebugLogs turns on loader logging.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(getApplicationContext()))
				.imageDecoder(new BaseImageDecoder(true))
				.diskCacheSize(50 * 1024 * 1024)//总缓存的大小
                .diskCache(diskCache)//缓存存放位置
				.memoryCache(new LruMemoryCache(4 * 1024 * 1024))//内存缓存的大小
				.diskCacheFileCount(100)//缓存的文件数量
				.memoryCacheSizePercentage(13)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		// Runs in Application.onCreate so the loader is configured before any activity asks it to
		// display an image.
		ImageLoader.getInstance().init(configuration);// 全局初始化此配置
	}
}
