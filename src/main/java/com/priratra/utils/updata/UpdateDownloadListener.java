/*
 * Callbacks that report one update download starting, progressing, finishing or failing.
 */
package com.priratra.utils.updata;

public interface UpdateDownloadListener {

    //下载已开始
    void onStarted();
    //下载有进度更新
    void onProgressChanged(int progress, String downloadUrl);
    //下载已完成
    void onFinished(float completeSize, String downloadUrl);
    //下载失败
    void onFailure();

}
