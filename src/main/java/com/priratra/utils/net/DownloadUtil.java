/*
 * Downloads a URL asynchronously with a GET from HttpUtils and streams the body into a file in
 * saveDir named after the last path segment of the URL. Progress, success and failure are all
 * posted to the main thread through one shared Handler, so listener methods can update views. A
 * network error, a non-2xx status or a write error deletes the partial file and reports failure.
 */
package com.priratra.utils.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载工具类：保存到 saveDir 下（文件名取地址最后一段），回调在主线程
 */
public class DownloadUtil {

    /**
     * Created eagerly as the single instance; its Handler is built on the main looper, so posts
     * land there whichever thread first touches the class.
     */
    private static DownloadUtil downloadUtil = new DownloadUtil();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static DownloadUtil getInstance() {
        return downloadUtil;
    }

    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        HttpUtils.get(url).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(saveDir);
                // The mkdirs result is ignored; if the directory cannot be made, opening the
                // output stream fails and the download takes the failure branch.
                dir.mkdirs();
                // Everything after the last slash, query string included, becomes the file name,
                // e.g. a URL ending in /b.apk?v=2 is saved as b.apk?v=2.
                final File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
                // try-with-resources closes the body on every path, including the HTTP error
                // thrown just below.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long sum = 0;
                    // Starts at -1 so the first computed percentage, even 0, is always posted.
                    int last = -1;
                    byte[] buf = new byte[4096];
                    int len;
                    try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // With unknown length contentLength is -1 and progress stays 0;
                            // otherwise e.g. 2048 of 8192 bytes gives 25, and only a change in the
                            // whole percentage is posted.
                            final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                            if (progress != last) {
                                last = progress;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                    }
                    // Posted after both streams close, so the file is complete when the listener
                    // receives its path.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(file.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    // 下载失败时删掉不完整的文件，下次重新下载
                    file.delete();
                    // Failure is posted only after the partial file is deleted.
                    postFailed(listener);
                }
            }
        });
    }

    private void postFailed(final OnDownloadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }

    public interface OnDownloadListener {
        //下载成功
        void onDownloadSuccess(String path);

        //下载进度
        void onDownloading(int progress);

        //下载失败
        void onDownloadFailed();
    }
}
