/*
 * In-memory bitmap cache for Volley's ImageLoader, keyed by the string the loader passes in.
 */
package app.network2;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public final class BitmapLruCache implements ImageLoader.ImageCache {
    public final LruCache<String, Bitmap> cache;

    public BitmapLruCache(){
        // With no sizeOf override the limit counts entries, so at most ten bitmaps stay cached and
        // the least recently used goes first.
        this.cache = new LruCache<>(10);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
