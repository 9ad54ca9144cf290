// Working replacement for the upload library's ImageUploadTask: an AsyncTask-like task that posts the
// params (String values as fields, File values as file parts) and the given image paths (parts
// "file0", "file1", ...) as multipart/form-data to the URL (through HttpUtils, 30 s timeouts);
// get() gives the response text.
package com.yjw.upload;

import android.app.Activity;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class ImageUploadTask {

    private final String url;
    private Hashtable<String, ?> params;
    private FutureTask<String> future;

    public ImageUploadTask(Activity activity, String url) {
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
        return future != null && future.isCancelled();
    }

    public boolean cancel(boolean mayInterrupt) {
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
        return new HttpUtils(30000).sendSync(HttpRequest.HttpMethod.POST, url, body);
    }
}
