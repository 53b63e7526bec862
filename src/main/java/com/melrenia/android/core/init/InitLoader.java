/*
 * Performs startup setup by initializing RequestManager and then building the shared image cache
 * with both disk and memory layers. The order matters because ImageCacheManager.init reads
 * RequestManager's request queue.
 */
package com.melrenia.android.core.init;

import android.content.Context;
import android.graphics.Bitmap;

import com.melrenia.android.core.images.ImageCacheManager;
import com.melrenia.android.core.images.RequestManager;

public class InitLoader {

    /**
     * 1024 * 1024 * 50 bytes, that is 50 MB, for the disk cache.
     */
    private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 50;
    private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    /**
     * PNG is lossless, so Bitmap compression ignores this quality value.
     */
    private static int DISK_IMAGECACHE_QUALITY = 100;

    /**
     * 初始化参数
     * 1.图片加载 <p>
     **/
    public static void init(Context appContext) {
        RequestManager.init(appContext);
        createImageCache(appContext);
    }


    private static void createImageCache(Context context) {
        ImageCacheManager.getInstance().init(
                context,
                "volley_cache",
                DISK_IMAGECACHE_SIZE,
                DISK_IMAGECACHE_COMPRESS_FORMAT,
                DISK_IMAGECACHE_QUALITY,
                ImageCacheManager.CacheType.BOTH);
    }

}
