/*
 * Fetches one image per loadImage call on a new background thread. The worker downloads the URL
 * into a cache-folder file named by the URL's md5, decodes that file, and posts exactly one result
 * to the main thread through a Handler. The file name depends only on the URL, so loading the same
 * URL again downloads it again and overwrites the earlier file; the cache is never read first.
 */
package com.obsadex.sdk.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image from a URL: downloaded off the main thread into the app's cache folder, decoded,
 * and answered on the main thread.
 */
public class ImageUtil {

    public interface ImageCallback {
        void onSuccess(Bitmap bitmap, String imagePath);

        void onFail(String error);
    }

    private Context context;
    /**
     * A Handler on the main looper lets the worker thread deliver callbacks on the UI thread,
     * whatever thread called loadImage.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ImageUtil(Context context) {
        this.context = context;
    }

    public void loadImage(final String url, final ImageCallback callback) {
        // Md5's digest is shared: hash on the calling thread, not beside other callers.
        final String fileName = CommonUtil.Md5(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    File dir = new File(context.getCacheDir(), "bjsk_images");
                    // mkdirs returns false when the folder already exists; its result is ignored,
                    // and a real failure surfaces when the file can't be opened.
                    dir.mkdirs();
                    final File file = new File(dir, fileName);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Allows 15 s to connect and 15 s between reads; a timeout throws and ends in
                    // onFail.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    try {
                        int status = conn.getResponseCode();
                        // Any status outside 2xx, such as 404, fails before anything is written to
                        // the file.
                        if (status / 100 != 2) {
                            throw new Exception("HTTP " + status);
                        }
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        out.close();
                        in.close();
                    } finally {
                        conn.disconnect();
                    }
                    // The image is decoded from the saved file at full size, so the callback gets
                    // both the bitmap and the path it was read from.
                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(bitmap, file.getAbsolutePath());
                            }
                        });
                        // Returning here skips the failure post below, so only one callback is
                        // posted.
                        return;
                    }
                    error = "not an image: " + url;
                } catch (Exception e) {
                    // valueOf turns a null exception message into the text "null" rather than
                    // passing null to the callback.
                    error = String.valueOf(e.getMessage());
                }
                // Copied into a final local because the anonymous Runnable can only capture
                // effectively final variables.
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(message);
                    }
                });
            }
        }).start();
    }
}
