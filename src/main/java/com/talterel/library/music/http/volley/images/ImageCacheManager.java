/*
 * Acts as the ImageCache of a Volley ImageLoader. getBitmap checks memory first, then a file named
 * from the key's hash, and copies a decoded file into memory. putBitmap stores a fetched image in
 * both places. init sets up the folder, the memory cache and the loader, and must run after
 * RequestManager.init, because the loader takes the queue at that moment.
 */
package com.talterel.library.music.http.volley.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.talterel.library.music.http.volley.RequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image loader for network images: a memory cache of the given size in bytes, backed by files in
 * the cache folder that are written in the given format and quality.
 */
public class ImageCacheManager implements ImageLoader.ImageCache {

    private static ImageCacheManager instance;
    private LruCache<String, Bitmap> memoryCache;
    private File diskDir;
    private Bitmap.CompressFormat format;
    private int quality;
    private ImageLoader imageLoader;

    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    public void init(Context context, String uniqueName, int cacheSize, Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
        // The folder is images/<uniqueName> under the app's cache directory.
        diskDir = new File(new File(context.getCacheDir(), "images"), uniqueName);
        diskDir.mkdirs();
        // Capacity is counted in bytes, because sizeOf returns each bitmap's byte count. Example:
        // a size of 4 MB holds four 512x512 ARGB_8888 bitmaps of 1 MB each (512*512*4 bytes).
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        imageLoader = new ImageLoader(RequestManager.getRequestQueue(), this);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = memoryCache.get(url);
        // The disk is read only on a memory miss. A file that fails to decode gives null, and the
        // ImageLoader then fetches the image over the network.
        if (bitmap == null && diskFile(url).isFile()) {
            bitmap = BitmapFactory.decodeFile(diskFile(url).getAbsolutePath());
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        memoryCache.put(url, bitmap);
        // If writing fails, the file is deleted so a half-written image is never decoded later.
        try (FileOutputStream out = new FileOutputStream(diskFile(url))) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            diskFile(url).delete();
        }
    }

    private File diskFile(String url) {
        // The file name is the key's hashCode in hex; for example, a hash of 255 gives "ff".
        return new File(diskDir, Integer.toHexString(url.hashCode()));
    }
}
