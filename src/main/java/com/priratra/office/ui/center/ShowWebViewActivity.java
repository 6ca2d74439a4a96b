/*
 * Previews a remote file whose address and type arrive as intent extras "url" and "type". PDFs are
 * rendered with the bundled PDF viewer: they are read from a local cache folder if present,
 * otherwise downloaded there first. Any other type is shown in the WebView: txt loads directly and
 * the rest go through an online document viewer. The busy flag is set through codingTo(true) while
 * a download or page load runs and cleared with codingTo(false) on completion or error by the
 * download, WebView and PDF callbacks.
 */
package com.priratra.office.ui.center;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.utils.L;
import com.priratra.utils.net.DownloadUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;

/**
 * 文件预览
 */
public class ShowWebViewActivity extends BaseActivity implements View.OnClickListener, OnLoadCompleteListener, OnDrawListener, OnErrorListener {

    private TextView mVehicleExaTvTitle;
    private ImageView mVehicleExaIvBack;
    private TextView mVehicleExaTvYcTitle;
    private WebView mShowView; //文件预览
    private PDFView pdfView;
    // PDF 文件的本地缓存目录
    public final String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WePartner/PDF/";

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_webview_show;
    }

    @Override
    protected void initView() {
        //标题
        mVehicleExaTvTitle = find(TextView.class, R.id.base_tv_title);
        mVehicleExaIvBack = find(ImageView.class, R.id.base_iv_back);
        //title name
        mVehicleExaTvYcTitle = find(TextView.class, R.id.vehicle_examine_tv_title_name);
        mShowView = find(WebView.class, R.id.web_wv_show);
        pdfView = find(PDFView.class, R.id.pdf_view);
    }

    @Override
    protected void initData() {
        mVehicleExaTvTitle.setText("文件预览");
        if (getIntent() != null) {
            // Both extras are read only when an intent exists, and the type check below compares
            // the exact strings, so mixed case such as "Pdf" falls through to the WebView branch.
            String url = getIntent().getStringExtra("url");
            String type = getIntent().getStringExtra("type");
            if (type.equals("pdf") || type.equals("PDF")) {
                pdfView.setVisibility(View.VISIBLE);
                mShowView.setVisibility(View.GONE);
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                File savedFile = new File(SDPath, fileName);
                // A file already in SDPath with the same name is reused without contacting the
                // network, even if the remote copy has since changed.
                if (savedFile.exists()) {
                    showPDF(savedFile);
                } else {
                    // The listener receives the saved file's path on success, which is then handed
                    // to showPDF just like a cached file.
                    DownloadUtil.getInstance().download(url, SDPath, new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String path) {
                            L.info("文件下载成功");
                            showPDF(new File(path));
                        }

                        @Override
                        public void onDownloading(int progress) {
                            // This runs on each progress report, so the busy flag is set again
                            // every time rather than once.
                            codingTo(true);
                        }

                        @Override
                        public void onDownloadFailed() {
                            L.error("文件下载失败");
                            codingTo(false);
                            toast("文件下载失败,请稍后重试");
                        }
                    });
                }
            } else {
                pdfView.setVisibility(View.GONE);
                mShowView.setVisibility(View.VISIBLE);
                WebSettings settings = mShowView.getSettings();
                settings.setJavaScriptEnabled(true);//支持js
                settings.setSupportZoom(true);
                settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                //设置可以支持缩放
                settings.setBuiltInZoomControls(true);
                // txt 直接打开，其他文档通过在线预览服务打开
                if (type.equals("txt") || type.equals("TXT")) {
                    mShowView.loadUrl(url);
                } else {
                    // The file url is appended as the src query value without any encoding.
                    mShowView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + url);
                }
                //所有链接都在WebView内打开，不跳转浏览器
                mShowView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loading the url here and returning true keeps every followed link inside
                        // this WebView.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Page start and finish bracket the busy flag, so it is cleared once the
                        // viewer page has loaded.
                        codingTo(true);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        codingTo(false);

                    }
                });
            }
        }
    }

    private void showPDF(File file) {
        // Pages are swiped horizontally starting at the first page, and this activity receives the
        // draw, load and error callbacks that clear the busy flag.
        pdfView.fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(true)
                .enableDoubletap(true)
                .defaultPage(0)
                .onDraw(this)
                .onLoad(this)
                .onError(this)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .load();
    }

    @Override
    protected void setOnClick() {
        mVehicleExaIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                // finish() is called before goBack(), so the activity is already closing when
                // goBack runs.
                finish();
                goBack();
                break;
        }
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
    }

    @Override
    public void loadComplete(int nbPages) {
        // The page count is ignored; finishing the load only clears the busy flag.
        codingTo(false);
    }

    @Override
    public void onError(Throwable t) {
        // A failed read of a cached or downloaded file clears the busy flag and tells the user to
        // retry.
        codingTo(false);
        toast("文件读取失败,请稍后重试");
    }
}
