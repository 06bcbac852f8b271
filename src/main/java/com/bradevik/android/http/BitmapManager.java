/*
 * Loads images from URLs into ImageViews on a pool of five threads and keeps up to ten recent
 * bitmaps behind soft references. loadBitmap records which URL each view now wants, then either
 * shows a cached bitmap at once or shows the placeholder and queues a download. A worker decodes
 * and may scale the image, caches it and posts it through a Handler to the thread that queued the
 * job, where it is applied only if the view still wants that URL.
 */
package com.bradevik.android.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum BitmapManager {
    INSTANCE;

    private static final String TAG = "BitmapManager";

    /**
     * Weak keys let discarded views drop out; the value is the URL each view last asked for.
     */
    private Map<ImageView, String> imageViews = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());

    private int cacheSize = 10;
    private final Map<String, SoftReference<Bitmap>> cache =
        new HashMap<String, SoftReference<Bitmap>>();
    private final ExecutorService pool = Executors.newFixedThreadPool(5);
    private int placeholderResId;
    /**
     * URLs in most-recent-first order; its length bounds the cache at cacheSize entries.
     */
    private ArrayList<String> trackCache = new ArrayList<String>();

    public void setPlaceholderResId(int resId) {
        this.placeholderResId = resId;
    }

    public Bitmap getBitmapFromCache(String url) {
        synchronized (cache) {
            if (cache.containsKey(url)) {
                // The soft reference may have been cleared, so a cached key can still give null,
                // which loadBitmap treats as a miss.
                return cache.get(url).get();
            }

            return null;
        }
    }

    /**
     * The Handler is built with no argument, so it binds to the calling thread's Looper; this
     * method must run on a thread that has one, such as the UI thread.
     */
    public void queueJob(final String url, final ImageView imageView, final int width,
            final int height) {
        /* Create handler in UI thread. */
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String tag = imageViews.get(imageView);
                // If the view was bound to another URL after the job was queued, as with a
                // recycled list row, this result is ignored.
                if (tag != null && tag.equals(url)) {
                    if (msg.obj != null) {
                        imageView.setImageBitmap((Bitmap) msg.obj);
                    } else {
                        if (placeholderResId > 0) {
                            imageView.setImageResource(placeholderResId);
                        }
                        Log.d(TAG, "fail " + url);
                    }
                }
            }
        };
        pool.submit(new Runnable() {
            public void run() {
                final Bitmap bmp = downloadBitmap(url, width, height);
                Message message = Message.obtain();
                message.obj = bmp;
                Log.d(TAG, "Item downloaded: " + url);
                handler.sendMessage(message);
            }
        });
    }

    public void loadBitmap(String url, ImageView imageView, int width, int height,
            int placeholderResId) {
        // Only a positive id replaces the shared placeholder, which the handler reads when a
        // failed download arrives.
        if (placeholderResId > 0) {
            this.placeholderResId = placeholderResId;
        }

        imageViews.put(imageView, url);

        Bitmap bitmap = getBitmapFromCache(url);

        if (bitmap != null) {
            Log.d(TAG, "Item loaded from cache: " + url);
            imageView.setImageBitmap(bitmap);
        } else {
            if (placeholderResId > 0) {
                imageView.setImageResource(placeholderResId);
            }

            queueJob(url, imageView, width, height);
        }
    }

    private Bitmap downloadBitmap(String url, int width, int height) {
        try {
            URL aURL = new URL(url);
            InputStream in = (InputStream) aURL.getContent();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // Undecodable data is neither cached nor scaled.
            if (bitmap == null) {
                return null;
            }

            // Scaling happens only when both sizes are nonzero, and the scaled bitmap is cached,
            // so a later request for this URL at another size gets this size from cache.
            if (width != 0 && height != 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }

            synchronized (cache) {
                // A URL already cached only moves to the front; its stored reference is kept,
                // though the new bitmap is still returned.
                if (cache.containsKey(url)) {
                    trackCache.remove(url);
                    trackCache.add(0, url);
                } else {
                    trackCache.add(0, url);
                    cache.put(url, new SoftReference<Bitmap>(bitmap));
                }

                // Example: the eleventh distinct URL makes the list 11 long, so the last, oldest
                // URL is removed from both the list and the cache.
                while (trackCache.size() > cacheSize) {
                    String keyToDelete = trackCache.remove(trackCache.size() - 1);
                    cache.remove(keyToDelete);
                }
            }

            return bitmap;
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException : ",e);
        } catch (IOException e) {
        	Log.e(TAG, "IOException : ",e);
        }
        // A null here makes the handler show the placeholder.
        return null;
    }
}
