/*
 * loadRoundImage sets the placeholder and tags the view with the url on the calling thread, then
 * downloads, decodes and rounds the picture on a LOADER thread and posts the result to MAIN. The
 * url tag is the only link between a view and a request: a view that was given a newer url keeps
 * that one, because the late result fails the tag check. Nothing is cached, so each call downloads
 * again.
 */
package com.obvotix.jiaxin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.mn.tiger.utility.DisplayUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the network into ImageViews.
 */
public class ImageUtils {
    /**
     * At most two downloads run at once; further calls queue behind them, and the threads live as
     * long as the process.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Shows the placeholder at once, then the picture at url with its corners rounded by radius
     * (dp), fetched off the main thread. The placeholder stays when the picture can't be had, and a
     * picture that arrives after the view was given another url is dropped.
     */
    public static void loadRoundImage(Context context, int radius, final String url, int placeholderRes,
                                      final ImageView imageView) {
        imageView.setImageResource(placeholderRes);
        // The tag marks the latest request for this view, and the delivery step compares against
        // it.
        imageView.setTag(url);
        // With a null or empty url only the placeholder shows. The tag still changes, so any
        // earlier load pending for this view is dropped.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The dp radius is turned into pixels here on the calling thread, before the task is
        // queued.
        final float radiusPx = DisplayUtils.dip2px(context, radius);
        LOADER.execute(() -> {
            Bitmap bitmap;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    // decodeStream returns null rather than throwing when the data is not a
                    // picture, hence the null check below.
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    // Runs after the stream has closed, whether decoding succeeded or failed.
                    connection.disconnect();
                }
            } catch (IOException e) {
                Log.w("ImageUtils", "can't load " + url, e);
                return;
            }
            if (bitmap == null) {
                return;
            }
            // Rounding runs on the loader thread, so the main thread only has to set the finished
            // bitmap.
            final Bitmap rounded = round(bitmap, radiusPx);
            MAIN.post(() -> {
                // Checked on the main thread, where setTag also runs, so the comparison sees the
                // view's latest url.
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(rounded);
                }
            });
        });
    }

    private static Bitmap round(Bitmap source, float radius) {
        // ARGB_8888 gives the output an alpha channel, so the cut corners stay transparent; the
        // size equals the source's.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader fills the rounded rectangle with the source's pixels; everything outside the
        // rounded corners is left transparent.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return output;
    }
}
