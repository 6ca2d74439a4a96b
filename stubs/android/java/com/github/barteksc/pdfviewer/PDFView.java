// PDF 查看库的替身（渲染器）：一个普通 View，不画页面内容。fromFile(...).load() 读出页数：先用系统 PdfRenderer，
// 它不可用时数文件里的 "/Type /Page" 对象；在主线程回调 loadComplete(页数)，文件缺失或读不了时回调 onError。
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private int mPageCount;
    private int mCurrentPage;
    private OnDrawListener mOnDrawListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageCount > 0 && mOnDrawListener != null) {
            // Width and height here are the view's, not the page size the real library reports,
            // and the call happens only after a load has found pages.
            mOnDrawListener.onLayerDrawn(canvas, getWidth(), getHeight(), mCurrentPage);
        }
    }

    /** 页数：PdfRenderer 可用时用它，否则数页对象；不是 PDF 或读不了时抛出 IOException */
    private static int countPages(File file) throws IOException {
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            PdfRenderer renderer = new PdfRenderer(fd);
            int count = renderer.getPageCount();
            renderer.close();
            if (count > 0) {
                return count;
            }
        } catch (IOException | SecurityException e) {
            // A password-protected file makes PdfRenderer throw SecurityException, so it ends in
            // onError even when password() was set, whereas the real library opens it with that
            // password.
            throw new IOException("无法读取 PDF 文件: " + file, e);
        } catch (Throwable e) {
            // PdfRenderer 不可用（如没有本地库），改为数页对象
        } finally {
            fd.close();
        }
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        String text = new String(data, StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(text);
        int count = 0;
        while (m.find()) {
            count++;
        }
        if (!text.startsWith("%PDF-") || count == 0) {
            throw new IOException("不是可读的 PDF 文件: " + file);
        }
        return count;
    }

    public class Configurator {
        private final File mFile;
        private int mDefaultPage;
        private OnDrawListener mOnDraw;
        private OnLoadCompleteListener mOnLoad;
        private OnErrorListener mOnError;

        Configurator(File file) {
            mFile = file;
        }

        /** 替身不处理滑动、双击、批注、密码与滚动条，这些设置不起作用 */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(View handle) {
            return this;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            mOnDraw = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            mOnLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            mOnError = listener;
            return this;
        }

        public void load() {
            int pages = 0;
            Throwable error = null;
            try {
                // Pages are counted synchronously on the calling thread and only the callbacks are
                // posted, while the real library decodes the file in the background.
                pages = countPages(mFile);
            } catch (IOException e) {
                error = e;
            }
            final int count = pages;
            final Throwable fault = error;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mPageCount = count;
                    mCurrentPage = Math.min(mDefaultPage, Math.max(count - 1, 0));
                    mOnDrawListener = mOnDraw;
                    invalidate();
                    if (fault != null) {
                        if (mOnError != null) {
                            mOnError.onError(fault);
                        }
                    } else if (mOnLoad != null) {
                        mOnLoad.loadComplete(count);
                    }
                }
            });
        }
    }
}
