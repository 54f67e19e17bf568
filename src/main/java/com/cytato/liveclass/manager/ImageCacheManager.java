package com.cytato.liveclass.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Image cache of the live class, set up once by init: bitmaps kept in memory, or written in the
 * given format and quality to a folder of the app's cache directory, up to cacheSize bytes.
 */
public class ImageCacheManager {

    public enum CacheType {
        DISK,
        MEMORY
    }

    private static ImageCacheManager mInstance;

    /**
     * init creates only one of the memory cache and the folder, depending on the type; the other
     * stays null.
     */
    private LruCache<String, Bitmap> mMemoryCache;
    private File mDiskCacheDir;
    private int mCacheSize;
    private Bitmap.CompressFormat mCompressFormat;
    private int mQuality;

    public static synchronized ImageCacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new ImageCacheManager();
        }
        return mInstance;
    }

    /**
     * uniqueName names the folder under the cache directory (the callers pass the package code
     * path, which gives nested folders).
     */
    public void init(Context context, String uniqueName, int cacheSize, Bitmap.CompressFormat compressFormat, int quality, CacheType type) {
        // A second init replaces these settings and the cache of the type it is given.
        mCacheSize = cacheSize;
        mCompressFormat = compressFormat;
        mQuality = quality;
        if (type == CacheType.DISK) {
            // uniqueName may hold separators, which is why mkdirs rather than mkdir is used: it
            // creates every missing parent.
            mDiskCacheDir = new File(context.getCacheDir(), uniqueName);
            if (!mDiskCacheDir.exists()) {
                mDiskCacheDir.mkdirs();
            }
        } else {
            // sizeOf returns bytes, so cacheSize is a byte budget. A 100x100 ARGB_8888 bitmap
            // weighs 40000 of it.
            mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
    }
}
