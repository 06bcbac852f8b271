/*
 * Loads images from URLs into ImageViews on a pool of five worker threads, with an in-memory cache
 * of soft-referenced scaled bitmaps. loadBitmap records which URL each view last asked for, then
 * either shows a cached bitmap at once or shows the placeholder and queues a download. The worker
 * decodes and scales the image, caches it and posts it to a Handler on the calling thread. That
 * Handler sets the image only if the view still wants that URL.
 */
package com.bradevik.android.ui.task;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum BitmapManager {
    INSTANCE;

    /**
     * Weak keys let views be collected. Each entry holds the URL the view last requested, so older
     * downloads for a reused view are dropped.
     */
    private Map<ImageView, String>          imageViews      = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * Keyed by URL alone, so a later request at a different size gets the bitmap at the size first
     * downloaded.
     */
    private final Map<String, SoftReference<Bitmap>> cache           = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
    private final ExecutorService           pool            = Executors.newFixedThreadPool(5);
    private Bitmap                          placeholder;

    public void setPlaceholder(Bitmap bmp) {
        placeholder = bmp;
    }

    /**
     * Returns null both when the URL was never cached and when its soft reference has been
     * cleared.
     */
    public Bitmap getBitmapFromCache(String url) {
        if (cache.containsKey(url)) {
            return cache.get(url).get();
        }
        return null;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one, normally the UI thread.
     */
    public void queueJob(final String url, final ImageView imageView, final int width, final int height) {
        /* Create handler in UI thread. */
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String tag = imageViews.get(imageView);
                if (tag != null && tag.equals(url)) {
                    // A null bitmap means the download or decode failed, so the placeholder is
                    // shown instead.
                    if (msg.obj != null) {
                        imageView.setImageBitmap((Bitmap) msg.obj);
                    } else {
                        imageView.setImageBitmap(placeholder);
                        Log.d(null, "fail " + url);
                    }
                }
            }
        };

        pool.submit(new Runnable() {
            public void run() {
                final Bitmap bmp = downloadBitmap(url, width, height);
                Message message = Message.obtain();
                message.obj = bmp;
                Log.d(null, "Item downloaded: " + url);

                handler.sendMessage(message);
            }
        });
    }

    public void loadBitmap(final String url, final ImageView imageView, final int width, final int height) {
        // Registered before the cache check so that a pending download for an older URL on this
        // view is ignored when it lands.
        imageViews.put(imageView, url);
        Bitmap bitmap = getBitmapFromCache(url);

        // check in UI thread, so no concurrency issues
        if (bitmap != null) {
            Log.d(null, "Item loaded from cache: " + url);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageBitmap(placeholder);
            queueJob(url, imageView, width, height);
        }
    }

    private Bitmap downloadBitmap(String url, int width, int height) {
        try {
            InputStream is = (InputStream) new URL(url).getContent();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
            if (bitmap == null) {
                return null;
            }
            // Scaled to exactly width by height regardless of the source aspect ratio, and only
            // this scaled copy is cached.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            cache.put(url, new SoftReference<Bitmap>(bitmap));
            return bitmap;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
