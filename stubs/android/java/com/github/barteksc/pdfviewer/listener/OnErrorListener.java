// PDF 查看库的替身：文件缺失或读不了时回调。
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
