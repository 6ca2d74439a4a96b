/*
 * Shows a web page in a WebView for the id passed under the link extra, with a back icon that
 * closes the screen. setOnClick installs a WebViewClient that shows a LemonBubble progress bubble
 * when the page navigates. The bubble is hidden again when loading finishes or fails.
 */
package com.priratra.office.ui.work;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.lemon.LemonBubble;

public class CommonWebActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mCommitIvBack;
    private TextView mCommitTvTitle;
    private WebView mCommitWebView;
    private String link = null;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_work_webview;
    }

    @Override
    protected void initView() {
        mCommitIvBack = find(ImageView.class, R.id.base_iv_back);
        mCommitTvTitle = find(TextView.class, R.id.base_tv_title);
        mCommitWebView = find(WebView.class, R.id.webweiew_vw);
        codingInit();
    }

    @Override
    protected void initData() {
        mCommitTvTitle.setText("公司动态");
        link = getIntent().getStringExtra("link");
        // The link extra is appended as the id query value, and the URL is passed through
        // HttpUtils.rewrite before loading.
        mCommitWebView.loadUrl(HttpUtils.rewrite("http://oa-test.example/api/detail/app_banner_detail?id=" + link));
    }

    @Override
    protected void setOnClick() {
        mCommitIvBack.setOnClickListener(this);
        mCommitWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Exceptions from the bubble are swallowed here and in both hide calls below, so
                // showing or hiding it cannot stop the page from loading.
                try {
                    LemonBubble.showBubbleInfo(CommonWebActivity.this, CenterUtils.getProgressBubbleInfo());
                } catch (Exception e) {
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    LemonBubble.hide();
                } catch (Exception e) {
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    LemonBubble.hide();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            default:
                break;
        }
    }
}
