/*
 * Stand-in for xUtils 2's BitmapUtils (no registry serves xUtils): a small working replacement
 * with only display. The image (an http URL or a local path) is read and decoded on a background
 * thread and set on the ImageView on the main thread; a failed load leaves the view as it was.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {
    private static final int TIMEOUT = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored here, while xUtils uses it to place its disk cache, which this stub
     * does not have.
     */
    public BitmapUtils(Context context) {
    }

    public void display(ImageView container, String uri) {
        display(container, uri, null);
    }

    /**
     * xUtils keeps decoded images in memory and disk caches and loads them on a thread pool; here
     * each call starts its own thread and reads and decodes the image again.
     */
    public void display(final ImageView container, final String uri, final BitmapDisplayConfig config) {
        new Thread() {
            @Override
            public void run() {
                try {
                    byte[] data = read(uri);
                    BitmapSize maxSize = config == null ? null : config.getBitmapMaxSize();
                    final Bitmap bitmap = decode(data, maxSize);
                    if (bitmap == null) {
                        Log.w("BitmapUtils", "not an image: " + uri);
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            container.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    Log.w("BitmapUtils", "cannot load " + uri, e);
                }
            }
        }.start();
    }

    private static byte[] read(String uri) throws IOException {
        HttpURLConnection connection = null;
        InputStream in;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (connection.getResponseCode() >= 300) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Decodes at the smallest power-of-two reduction that fits maxSize, or at full size. */
    private static Bitmap decode(byte[] data, BitmapSize maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxSize != null && maxSize.getWidth() > 0 && maxSize.getHeight() > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sampleSize = 1;
            while (options.outWidth / sampleSize > maxSize.getWidth()
                    || options.outHeight / sampleSize > maxSize.getHeight()) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
