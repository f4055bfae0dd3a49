/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Downloads images and keeps them in a memory cache and a disk cache under the app's cache dir.
 * Results reach the listener on the main thread.
 */
public final class ImageManager {

    public interface BitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapLoadFailed();
    }

    private static volatile ImageManager instance;

    private final File diskDir;
    private final LruCache<String, Bitmap> memory =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };

    private ImageManager(Context context) {
        diskDir = new File(context.getApplicationContext().getCacheDir(), "sgviva_images");
    }

    public static ImageManager with(Context context) {
        if (instance == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager(context);
                }
            }
        }
        return instance;
    }

    public void getBitmap(final String url, final BitmapLoadedListener listener) {
        if (TextUtils.isEmpty(url)) {
            ThreadPoolFactory.MainThreadRun(listener::onBitmapLoadFailed);
            return;
        }
        Bitmap cached = memory.get(url);
        if (cached != null) {
            ThreadPoolFactory.MainThreadRun(() -> listener.onBitmapLoaded(cached));
            return;
        }
        ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(() -> {
            Bitmap bitmap = load(url);
            if (bitmap != null) {
                memory.put(url, bitmap);
                ThreadPoolFactory.MainThreadRun(() -> listener.onBitmapLoaded(bitmap));
            } else {
                ThreadPoolFactory.MainThreadRun(listener::onBitmapLoadFailed);
            }
        });
    }

    /** Empties the memory cache and deletes the cached files. */
    public void clearCache() {
        memory.evictAll();
        File[] files = diskDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** From the disk cache, else downloaded into it; null when the download or decoding fails. */
    private Bitmap load(String url) {
        try {
            File file = new File(diskDir, md5(url));
            if (!file.exists()) {
                download(url, file);
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                file.delete();
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private void download(String url, File file) throws Exception {
        diskDir.mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        File partial = new File(diskDir, file.getName() + ".part");
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new java.io.IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!partial.renameTo(file)) {
                throw new java.io.IOException("cannot move " + partial + " to " + file);
            }
        } finally {
            partial.delete();
            connection.disconnect();
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
