/*
 * A process-wide singleton that starts an update download on a cached thread pool. It first makes
 * sure the target directory and file exist, then submits one UpdateDownloadRequest built from the
 * URL, the path and the listener.
 */
package com.priratra.utils.updata;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class UpdateManager {

    private static UpdateManager updateManager = new UpdateManager();

    private UpdateDownloadRequest request;

    private ThreadPoolExecutor threadPoolExecutor;

    private UpdateManager() {
        threadPoolExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    }

    public static UpdateManager getInstance() {
        return updateManager;
    }


    /**
     * 开始下载
     * downloadUrl 下载路径地址
     * localPath  本地保存地址
     * downloadListener   更新监听
     */
    public void startDownloads(String downloadUrl, String localPath, UpdateDownloadListener downloadListener) {
        // Only the first call starts a download, because request is never cleared here and every
        // later call is ignored.
        if (request == null) {
            checkLocalFilePath(localPath);
            request = new UpdateDownloadRequest(downloadUrl, localPath, downloadListener);
            threadPoolExecutor.submit(request);
        }
    }

    private void checkLocalFilePath(String localPath) {
        // The path is split at its last "/": "/sdcard/app/a.apk" gives the directory
        // "/sdcard/app/" and the file name "a.apk".
        String dirName = localPath.substring(0, localPath.lastIndexOf("/") + 1);
        String fileName = localPath.substring(localPath.lastIndexOf("/") + 1);
        File file = new File(dirName);

        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(dirName, fileName);
        if (!file.exists()) {
            try {
                // An IOException is only printed, and the download is still submitted.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
