// Working replacement for the upload library's ImageUploadTask: an AsyncTask-like task that posts the
// params (String values as fields, File values as file parts) and the given image paths (parts
// "file0", "file1", ...) as multipart/form-data to the URL; get() gives the response text.
package com.yjw.upload;

import android.app.Activity;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class ImageUploadTask {

    private final Activity activity;
    private final String url;
    private Hashtable<String, ?> params;
    private FutureTask<String> future;
    private boolean cancelled;

    public ImageUploadTask(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void setParams(Hashtable<String, ?> params) {
        this.params = params;
    }

    public ImageUploadTask execute(final String... paths) {
        future = new FutureTask<String>(new Callable<String>() {
            public String call() throws Exception {
                return upload(paths);
            }
        });
        new Thread(future, "ImageUploadTask").start();
        return this;
    }

    /** Waits for the upload and gives the response text. */
    public String get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean cancel(boolean mayInterrupt) {
        cancelled = true;
        return future != null && future.cancel(mayInterrupt);
    }

    private String upload(String[] paths) throws Exception {
        RequestParams body = new RequestParams();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() instanceof File) {
                    body.addBodyParameter(e.getKey(), (File) e.getValue());
                } else if (e.getValue() != null) {
                    body.addBodyParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
                if (paths[i] != null) {
                    body.addBodyParameter("file" + i, new File(paths[i]));
                }
            }
        }
        String boundary = "----upload" + System.nanoTime();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            HttpUtils.writeMultipart(out, boundary, body);
            out.close();
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
