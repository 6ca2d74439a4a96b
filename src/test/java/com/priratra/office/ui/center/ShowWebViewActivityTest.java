/*
 * Checks how the leave-approval detail opens each kind of attachment, driving the app against an
 * in-process test server. It uploads two images, a PDF, a Word file and a zip, saves a leave
 * request listing them, then opens the detail screen for that flow. Tapping an image starts a
 * preview holding only the images. The PDF is downloaded and shown in the PDF view, or a toast
 * appears when the file is gone. The Word file is handed to an online viewer in the WebView, and
 * the zip only shows a toast.
 */
package com.priratra.office.ui.center;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.priratra.R;
import com.priratra.office.ui.work.timecard.ExamineApproveActivity;
import com.priratra.server.Server;
import com.priratra.view.PreviewImageViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowWebViewActivityTest {

    /**
     * Minimal PDF text. After download it is compared byte for byte, using ISO-8859-1 both ways so
     * that each character maps to exactly one byte.
     */
    private static final String PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n%%EOF\n";

    @Test
    public void attachmentsOfADetailOpenByTheirType() throws Exception {
        Server srv = startServer();
        String key = loginAs(APPLICANT);
        byte[] png = Files.readAllBytes(new File(image("a.png")).toPath());
        // Both image uploads reuse the same PNG bytes and differ only in name, so the detail must
        // pick its viewer from the file extension.
        String[] att = {upload(key, "a.png", png), upload(key, "b.jpg", png),
                upload(key, "plan.pdf", PDF.getBytes(StandardCharsets.ISO_8859_1)),
                upload(key, "report.docx", "docx".getBytes()), upload(key, "pack.zip", "zip".getBytes())};
        post("/api/attendance/leave", "platform=app&session_key=" + key + "&action=save&dept_id=3&type_id=2"
                + "&start_date=" + enc("2030-06-03 上午") + "&end_date=" + enc("2030-06-03 下午") + "&total_day=1"
                + "&content=" + enc("看病") + "&attachment=" + enc(Arrays.toString(att)) + "&receiver=&receiver_name=");
        // Takes the last key the flow map yields as the request just saved, reading it under the
        // store lock as the other store reads in these tests do.
        int id = 0;
        synchronized (srv.store) {
            for (int k : srv.store.flows.keySet()) {
                id = k;
            }
        }
        final ExamineApproveActivity detail = launch(ExamineApproveActivity.class,
                new Intent(app(), ExamineApproveActivity.class).putExtra("id", String.valueOf(id)));
        final GridView files = detail.findViewById(R.id.examine_approve_gv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return files.getAdapter() != null;
            }
        });
        // One grid cell per attachment: 2 images + PDF + docx + zip = 5.
        assertEquals(5, files.getAdapter().getCount());

        // 图片：只翻看图片，停在点中的那张
        clickRow(detail, R.id.examine_approve_gv, 1);
        Intent images = shadowOf(detail).getNextStartedActivity();
        // Clicking cell 1 (b.jpg) passes a list of the image paths only, leaving out the PDF and
        // the other files.
        assertEquals(Arrays.asList(path(att[0]), path(att[1])), images.getSerializableExtra("list"));
        PreviewImageViewActivity preview = launch(PreviewImageViewActivity.class, images);
        // The title is position plus one over the image count: cell 1 of 2 images gives "2 of 2",
        // and paging to item 0 gives "1 of 2".
        assertEquals("2 of 2", ((TextView) preview.findViewById(R.id.base_tv_title)).getText().toString());
        ViewPager pager = preview.findViewById(R.id.preview_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getChildAt(0) instanceof PhotoView);
        pager.setCurrentItem(0);
        idle();
        assertEquals("1 of 2", ((TextView) preview.findViewById(R.id.base_tv_title)).getText().toString());

        // PDF：下载到本机后由 PDFView 显示
        clickRow(detail, R.id.examine_approve_gv, 2);
        Intent pdf = shadowOf(detail).getNextStartedActivity();
        assertEquals("pdf", pdf.getStringExtra("type"));
        ShowWebViewActivity pdfShow = launch(ShowWebViewActivity.class, pdf);
        // The download is stored under the activity's SDPath, named after the last segment of the
        // server path.
        File saved = new File(pdfShow.SDPath, path(att[2]).substring(path(att[2]).lastIndexOf('/') + 1));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("priratra")) {
                    if (item.msg.equals("文件下载成功")) {
                        return true;
                    }
                }
                return false;
            }
        });
        idle();
        assertEquals(View.GONE, pdfShow.findViewById(R.id.notice_ll_spinner_loading).getVisibility());
        assertEquals(PDF, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1));
        assertEquals(View.VISIBLE, pdfShow.findViewById(R.id.pdf_view).getVisibility());
        assertEquals(View.GONE, pdfShow.findViewById(R.id.web_wv_show).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        // 服务器上已没有的 PDF：收起加载并提示
        String gone = path(att[2]).substring(0, path(att[2]).lastIndexOf('/') + 1) + "gone.pdf";
        ShowWebViewActivity missing = launch(ShowWebViewActivity.class, new Intent(pdf).putExtra("url", gone));
        waitForToast("文件下载失败,请稍后重试");
        assertEquals(View.GONE, missing.findViewById(R.id.notice_ll_spinner_loading).getVisibility());

        // Office 文件：交给在线预览地址（测试里 WebView 不加载任何东西）
        clickRow(detail, R.id.examine_approve_gv, 3);
        ShowWebViewActivity office = launch(ShowWebViewActivity.class, shadowOf(detail).getNextStartedActivity());
        WebView web = office.findViewById(R.id.web_wv_show);
        // The Office link is the viewer address followed by the raw attachment path, with no extra
        // encoding.
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=" + path(att[3]), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, office.findViewById(R.id.pdf_view).getVisibility());

        // 压缩包：不打开，只提示
        clickRow(detail, R.id.examine_approve_gv, 4);
        // For the zip no activity starts; only the toast appears.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("此类型文件暂不支持移动端查看及下载", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each attachment entry is the JSON object returned by upload; only its path field is read.
     */
    private static String path(String attachment) throws Exception {
        return new JSONObject(attachment).getString("path");
    }
}
