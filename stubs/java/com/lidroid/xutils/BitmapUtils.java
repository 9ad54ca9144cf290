// Working replacement for xUtils' BitmapUtils: shows the loading image, loads the URL (http/https or a
// file path) with BitmapFactory on a worker thread, then sets it (or the failed image) on the main looper.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Unlike xUtils, this keeps no memory or disk cache: each display call starts its own thread and
 * reads the image again, and only the newest request for a view is applied.
 */
public class BitmapUtils {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /** The latest URI asked for each view, so an older load does not overwrite a newer one. */
    private final Map<View, String> latest = new WeakHashMap<View, String>();

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public void display(ImageView view, String uri) {
        display(view, uri, null);
    }

    public <T extends View> void display(final T view, final String uri,
            final BitmapLoadCallBack<T> callBack) {
        if (loadingImage != 0 && view instanceof ImageView) {
            ((ImageView) view).setImageResource(loadingImage);
        }
        latest.put(view, uri);
        new Thread(new Runnable() {
            public void run() {
                final Bitmap bitmap = load(uri);
                mainHandler.post(new Runnable() {
                    public void run() {
                        // The URIs are compared by reference, so a later display with an equal URL
                        // held in another String object also discards this result.
                        if (latest.get(view) != uri) {
                            return; // the view shows another URL by now
                        }
                        if (bitmap != null) {
                            if (callBack != null) {
                                callBack.onLoadCompleted(view, uri, bitmap, displayConfig, BitmapLoadFrom.URI);
                            } else if (view instanceof ImageView) {
                                ((ImageView) view).setImageBitmap(bitmap);
                            }
                        } else {
                            Drawable failed = loadFailedImage == 0 ? null
                                    : context.getResources().getDrawable(loadFailedImage);
                            if (callBack != null) {
                                callBack.onLoadFailed(view, uri, failed);
                            } else if (view instanceof ImageView) {
                                ((ImageView) view).setImageDrawable(failed);
                            }
                        }
                    }
                });
            }
        }, "BitmapUtils").start();
    }

    private Bitmap load(String uri) {
        if (uri == null || uri.length() == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = bitmapConfig;
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try {
                    if (conn.getResponseCode() / 100 != 2) {
                        return null;
                    }
                    InputStream in = conn.getInputStream();
                    try {
                        return BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        in.close();
                    }
                } finally {
                    conn.disconnect();
                }
            }
            InputStream in = new BufferedInputStream(new FileInputStream(uri));
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
