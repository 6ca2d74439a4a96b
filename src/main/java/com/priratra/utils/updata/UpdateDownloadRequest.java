/*
 * A Runnable that does a blocking GET through HttpUtils on whatever thread runs it and writes the
 * body to localPath, reporting start, each change of whole-percentage progress, finish with the
 * byte count, or failure to its listener on that same thread. Because execute() blocks, run must
 * not be called on the main thread.
 */
package com.priratra.utils.updata;

import com.priratra.utils.net.HttpUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载一个更新文件到本地路径，通过 UpdateDownloadListener 报告进度（在下载线程回调）
 */
public class UpdateDownloadRequest implements Runnable {

    private String downloadUrl;

    private String localPath;

    private UpdateDownloadListener downloadListener;

    public UpdateDownloadRequest(String downloadUrl, String localPath, UpdateDownloadListener downloadListener) {
        this.downloadUrl = downloadUrl;
        this.localPath = localPath;
        this.downloadListener = downloadListener;
    }

    @Override
    public void run() {
        // onStarted fires before any network work, even when the request then fails.
        downloadListener.onStarted();
        // The response is closed by try-with-resources on every path, including a non-2xx status
        // thrown as IOException.
        try (Response response = HttpUtils.get(downloadUrl).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            long completeSize = 0;
            int last = -1;
            byte[] buf = new byte[4096];
            int len;
            try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(localPath)) {
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    completeSize += len;
                    // Unknown length (-1) keeps progress at 0; otherwise e.g. 512000 of 1024000
                    // bytes gives 50. Since last starts at -1 the first value is always reported.
                    int progress = total > 0 ? (int) (completeSize * 100 / total) : 0;
                    if (progress != last) {
                        last = progress;
                        downloadListener.onProgressChanged(progress, downloadUrl);
                    }
                }
            }
            // Called after the output stream closes, so the file is complete; completeSize is the
            // number of bytes actually written.
            downloadListener.onFinished(completeSize, downloadUrl);
        } catch (IOException e) {
            // Connection, HTTP status and file write errors all end here with no detail passed on.
            downloadListener.onFailure();
        }
    }
}
