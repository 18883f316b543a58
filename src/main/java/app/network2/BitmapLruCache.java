package app.network2;

import android.graphics.Bitmap;

import collection.LruCache;

public final class BitmapLruCache implements com.android.volley.toolbox.b_2.b_3 {
    public final LruCache<String, Bitmap> cache;

    public BitmapLruCache(){
        // The capacity is 10, measured in LruCache's own size units.
        this.cache = new LruCache<>(10);
    }
}
