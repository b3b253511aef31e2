/*
 * Each loadImage cancels the view's previous request, maps the view to a new Request, and queues a
 * pool task that gets the bytes, from the memory cache or by reading the URI, and decodes them.
 * The outcome is posted to the main thread, where deliver applies it only if the view still maps
 * to that same Request, so a replaced request's late result is dropped. The requests map stays on
 * the main thread, while the byte cache is also read and written from pool threads.
 */
package com.uc108.ctimageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.LruCache;

import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads images (http(s), file, content and android.resource URIs; GIFs animated) into
 * {@link CtSimpleDraweView}s: fetched and decoded on the shared thread pool, the fetched bytes kept
 * in a memory cache, the result shown on the main thread. A newer request on a view replaces the
 * older one.
 */
public class HallImageLoader {
    /**
     * sizeOf counts array length, so the cache holds up to 8 * 1024 * 1024 = 8,388,608 bytes of
     * fetched data.
     */
    private static final int CACHE_BYTES = 8 * 1024 * 1024;
    private static final int TIMEOUT_MS = 15000;
    private static final HallImageLoader instance = new HallImageLoader();

    private final AtomicInteger nextId = new AtomicInteger();
    /** The request each view waits for; touched on the main thread only. */
    private final Map<CtSimpleDraweView, Request> requests = new WeakHashMap<>();
    private LruCache<String, byte[]> cache;

    private HallImageLoader() {
    }

    public static HallImageLoader getInstance() {
        return instance;
    }

    /** Sets up the memory cache; later calls keep it. */
    public synchronized void init() {
        if (cache == null) {
            cache = new LruCache<String, byte[]>(CACHE_BYTES) {
                @Override
                protected int sizeOf(String key, byte[] value) {
                    return value.length;
                }
            };
        }
    }

    /**
     * Loads uri into view; autoPlay starts an animated image. The listener (may be null) hears
     * onSubmit at once and onFinalImageSet or onFailure later, on the main thread.
     */
    public void loadImage(final CtSimpleDraweView view, final Uri uri, final boolean autoPlay,
                          CtControllerListener listener) {
        // Called on every load so the cache exists before the pool task reads it.
        init();
        // Cancelling first tells the old listener onRelease and removes the old Request, so its
        // late result fails the identity check in deliver.
        cancel(view);
        final Request request = new Request("ctimage_" + nextId.incrementAndGet(), listener);
        requests.put(view, request);
        view.lastSetPicture = uri.toString();
        if (listener != null) {
            listener.onSubmit(request.id, view);
        }
        ThreadManager.getInstance().addTask(new TaskBase() {
            @Override
            public void run() {
                Drawable drawable = null;
                Throwable error = null;
                // OutOfMemoryError is caught as well, so even an image too big to decode reaches
                // the listener as onFailure.
                try {
                    drawable = decode(fetch(view, uri));
                } catch (Exception | OutOfMemoryError e) {
                    error = e;
                }
                final Drawable result = drawable;
                final Throwable failure = error;
                ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(view, request, result, failure, autoPlay);
                    }
                });
            }
        });
    }

    /** Drops the view's pending request, telling its listener onRelease. */
    void cancel(CtSimpleDraweView view) {
        Request old = requests.remove(view);
        if (old != null && old.listener != null) {
            old.listener.onRelease(old.id);
        }
    }

    private void deliver(CtSimpleDraweView view, Request request, Drawable drawable, Throwable error,
                         boolean autoPlay) {
        // Compared by identity: after a newer load or a cancel the map holds another Request or
        // none, and this result is dropped with no listener call.
        if (requests.get(view) != request) {
            return;
        }
        requests.remove(view);
        CtControllerListener listener = request.listener;
        if (error != null) {
            LogUtil.d("image load failed: " + view.lastSetPicture + " " + error);
            if (listener != null) {
                listener.onFailure(request.id, error);
            }
            return;
        }
        view.setImageDrawable(drawable);
        Animatable animatable = drawable instanceof Animatable ? (Animatable) drawable : null;
        if (animatable != null && autoPlay) {
            animatable.start();
        }
        if (listener != null) {
            CtImageSize size = new CtImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            listener.onFinalImageSet(request.id, size, animatable);
        }
    }

    private byte[] fetch(CtSimpleDraweView view, Uri uri) throws IOException {
        String key = uri.toString();
        // The key is the full URI string; a hit skips all I/O, while two different strings for one
        // image are fetched separately.
        byte[] bytes = cache.get(key);
        if (bytes != null) {
            return bytes;
        }
        String scheme = uri.getScheme();
        InputStream in;
        // Only http and https go over the network; file, content, android.resource and any other
        // scheme are opened through the ContentResolver.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(key).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // A status of 400 or more fails the load; any lower code is read as the body.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + key);
            }
            in = connection.getInputStream();
        } else {
            in = view.getContext().getContentResolver().openInputStream(uri);
            // openInputStream may return null, which becomes a failure here.
            if (in == null) {
                throw new IOException("cannot open " + key);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copy(in, out);
            bytes = out.toByteArray();
        } finally {
            in.close();
        }
        // Raw bytes are cached rather than drawables, so every hit is decoded again.
        cache.put(key, bytes);
        return bytes;
    }

    /** An animated GIF becomes an Animatable drawable where the platform can decode one. */
    private static Drawable decode(byte[] bytes) throws IOException {
        // From Android P, ImageDecoder builds the drawable, which can be Animatable; earlier
        // versions decode one still bitmap, and a null bitmap means the bytes held no image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        return new BitmapDrawable(null, bitmap);
    }

    private static class Request {
        final String id;
        final CtControllerListener listener;

        Request(String id, CtControllerListener listener) {
            this.id = id;
            this.listener = listener;
        }
    }
}
